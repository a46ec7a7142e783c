/*
 * Holds two string constants, each decoded once when the class is first initialized.
 */
package ads.nativeview;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class StringConstants {
    public static final String keyPrimary;
    public static final String keySecondary;

    static {
        keyPrimary = StringFog.decrypt("", "");
        keySecondary = StringFog.decrypt("", "");
    }
}
