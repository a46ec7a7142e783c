/*
 * Returns a device id string. It is taken from a secure system setting when that setting has a
 * value. Otherwise a random UUID is generated once and reused from app preferences stored under
 * prefKey.
 */
package ads.nativeview;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.UUID;

public abstract class DeviceIdProvider {
    public static final String prefKey;

    static {
        prefKey = StringFog.decrypt("", "");
    }

    // Falls back to a random id kept in preferences when the secure setting is missing.
    public static String getDeviceId(final Context context) {
        String uuid2;
        final String string = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), StringFog.decrypt("", ""));
        String s;
        // Only a null setting triggers the fallback, so an empty string from the setting is
        // returned as it is.
        if ((uuid2 = string) == null) {
            Logger2.log(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
            final SharedPreferences sharedPreferences = context.getSharedPreferences(StringFog.decrypt("", ""), 0);
            s = sharedPreferences.getString(prefKey, null);
            // TextUtils.isEmpty treats null and an empty stored value alike, so either one is
            // replaced by a new UUID.
            if (TextUtils.isEmpty(s)) {
                final String string2 = UUID.randomUUID().toString();
                // commit writes synchronously, so the new id is already saved before it is
                // returned and later calls read back the same value.
                sharedPreferences.edit().putString(prefKey, string2).commit();
                s = string2;
            }
            uuid2 = s;
        }
        return uuid2;
    }
}
