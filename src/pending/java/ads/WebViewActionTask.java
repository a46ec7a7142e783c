/*
 * Runs one of three static calls on z_2 with the stored host and web view, chosen by mode: 0 calls
 * b, 1 calls c, and any other value calls a.
 */
package ads;

import android.webkit.WebView;

import com.vungle.ads.internal.ui.z_2;

public final class WebViewActionTask implements Runnable
{
    public final z_2 host;
    public final WebView webView;
    public final int mode;

    public WebViewActionTask(z_2 host, WebView webView, int mode)
    {
        this.mode = mode;
        this.host = host;
        this.webView = webView;
    }

    @Override
    public final void run()
    {
        switch (mode) {
            case 0:
                z_2.b(host, webView);
                break;
            case 1:
                z_2.c(host, webView);
                break;
            default:
                z_2.a(host, webView);
                break;
        }
    }
}
