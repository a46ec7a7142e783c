/*
 * Answers a connectivity check from anywhere, with no caller context needed, by using the
 * application context. Any piece missing along the way gives false.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrofen.shufadaquan.main.MyApplication;

/** Whether the device has a connected network, asked of the application's ConnectivityManager. */
public final class NetworkChecker {
    private NetworkChecker() {
    }

    public static boolean isAvailable() {
        Context context = MyApplication.getAppContext();
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is active but not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }
}
