package ads.nativeview;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class BaseHelper extends ArgumentReader {
    // decrypted once at class load; the results are not kept
    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public BaseHelper(final int n) {
        super(n);
    }
}
