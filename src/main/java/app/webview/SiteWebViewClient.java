/*
 * One WebViewClient subclass serves five embedded-site screens, chosen by the mode given at
 * construction. Modes 0 to 3 cast fragment to one of four external-site fragments and target to a
 * ProgressBar. Any higher mode treats fragment as a PrivacyFragment and target as a CSS color
 * string. Finished pages get their spinner hidden and injected JavaScript that restyles or hides
 * page parts. Link clicks in modes 0 to 3 stay in the same WebView, and requests whose URL
 * contains a listed substring get an empty response.
 */
package app.webview;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.external_site.HandianFragment;
import com.norrofen.shufadaquan.external_site.ShicimingjuFragment;
import com.norrofen.shufadaquan.external_site.ShufaxinshangFragment;
import com.norrofen.shufadaquan.external_site.ZiyuanFragment;
import com.norrofen.shufadaquan.mine.privacy.PrivacyFragment;

import com.norrofen.shufadaquan.mine.privacy.SecureWebViewClient;

public final class SiteWebViewClient extends SecureWebViewClient {
    /**
     * Selects the behavior in every callback. A target or fragment of the wrong class for the mode
     * throws ClassCastException.
     */
    public final int mode;
    public final BaseViewFragment fragment;
    public final Object target;

    public SiteWebViewClient(BaseViewFragment fragment, FragmentActivity fragmentActivity, Object target, int mode) {
        super(fragmentActivity);
        this.mode = mode;
        this.fragment = fragment;
        this.target = target;
    }

    @Override // app.web.BaseWebViewClient, android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        switch (this.mode) {
            case 0:
                ((ProgressBar) this.target).setVisibility(View.GONE);
                return;
            case 1:
                ((ProgressBar) this.target).setVisibility(View.GONE);
                return;
            case 2:
                ((ProgressBar) this.target).setVisibility(View.GONE);
                // Caps each image at its container's width with proportional height, so images fit
                // the screen.
                webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()");
                // Hides the element with id area_bottomMenu after each load.
                webView.loadUrl("javascript:function hideFooter(){document.querySelector('#area_bottomMenu').style.display=\"none\";}hideFooter();");
                return;
            case 3:
                ((ProgressBar) this.target).setVisibility(View.GONE);
                // Hides the carousel and donation elements by id after each load.
                webView.loadUrl("javascript:function hideHeader(){document.querySelector('#etymologyCarousel').style.display=\"none\";}hideHeader();");
                webView.loadUrl("javascript:function hideText(){document.querySelector('#etymologyTopDonation').style.display=\"none\";}hideText();");
                return;
            default:
                // The base class handles the finish first, then the privacy page is restyled.
                super.onPageFinished(webView, url);
                PrivacyFragment privacyFragment = (PrivacyFragment) this.fragment;
                String backgroundColor = (String) this.target;
                privacyFragment.getClass();
                // The color string is inserted as given. Setting it with the important priority
                // lets it win over the page's own background, and 12 px side padding is added.
                webView.evaluateJavascript("(function(){document.documentElement.style.setProperty('background-color','" + backgroundColor + "','important');document.body.style.setProperty('background-color','" + backgroundColor + "','important');document.body.style.setProperty('padding','0 12px','important');})()", null);
                // Hides the progress bar shown in onPageStarted for mode 4.
                privacyFragment.progressBar.setVisibility(View.GONE);
                return;
        }
    }

    @Override // app.web.BaseWebViewClient, android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.mode) {
            case 0:
                // Loading the URL here and returning true keeps navigation inside this WebView.
                webView.loadUrl(webResourceRequest.getUrl().toString());
                return true;
            case 1:
                webView.loadUrl(webResourceRequest.getUrl().toString());
                return true;
            case 2:
                webView.loadUrl(webResourceRequest.getUrl().toString());
                return true;
            case 3:
                webView.loadUrl(webResourceRequest.getUrl().toString());
                return true;
            default:
                // Other modes leave the decision to SecureWebViewClient.
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    // Requests to ad and tracking hosts get an empty response.
    @Override // android.webkit.WebViewClient
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        boolean contains;
        switch (this.mode) {
            case 0:
                Log.e("zdd", "start to filter ads...");
                String handianUrl = webResourceRequest.getUrl().toString();
                ((HandianFragment) this.fragment).getClass();
                // Matching is by substring on the full URL, so a listed host anywhere in the URL,
                // even in a query string, counts.
                String[] handianBlockedHosts = {"hm.baidu.com", "adservice.google.com", "pagead2.googlesyndication.com", "www.googletagservices.com", "static.googleadsserving.cn"};
                // The bound 5 equals the list's length and must change with it.
                for (int i = 0; i < 5; i++) {
                    contains = handianUrl.contains(handianBlockedHosts[i]);
                    if (contains) {
                        Log.e("zdd", "filter url: " + handianUrl);
                        // A response with null MIME type, encoding and data gives the WebView no
                        // content for that request.
                        return new WebResourceResponse(null, null, null);
                    }
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            case 1:
                String shicimingjuUrl = webResourceRequest.getUrl().toString();
                ((ShicimingjuFragment) this.fragment).getClass();
                // Six entries, the last a URL prefix rather than a host; the loop bound 6 must
                // match this length.
                String[] shicimingjuBlockedHosts = {"hm.baidu.com", "pos.baidu.com", "bdimg.share.baidu.com", "eclick.baidu.com", "wn.pos.baidu.com", "https://weidian.com/"};
                for (int i = 0; i < 6; i++) {
                    contains = shicimingjuUrl.contains(shicimingjuBlockedHosts[i]);
                    if (contains) {
                        Log.e("zdd", "filter url: " + shicimingjuUrl);
                        return new WebResourceResponse(null, null, null);
                    }
                }
                // Modes 1 to 3 log every unblocked URL; mode 0 logs only blocked ones.
                Log.e("zdd", "url: " + shicimingjuUrl);
                return super.shouldInterceptRequest(webView, webResourceRequest);
            case 2:
                String shufaxinshangUrl = webResourceRequest.getUrl().toString();
                ((ShufaxinshangFragment) this.fragment).getClass();
                String[] shufaxinshangBlockedHosts = {"hm.baidu.com", "pos.baidu.com", "bdimg.share.baidu.com", "eclick.baidu.com", "wn.pos.baidu.com", "https://weidian.com/"};
                for (int i = 0; i < 6; i++) {
                    contains = shufaxinshangUrl.contains(shufaxinshangBlockedHosts[i]);
                    if (contains) {
                        Log.e("zdd", "filter url: " + shufaxinshangUrl);
                        return new WebResourceResponse(null, null, null);
                    }
                }
                Log.e("zdd", "url: " + shufaxinshangUrl);
                return super.shouldInterceptRequest(webView, webResourceRequest);
            case 3:
                String ziyuanUrl = webResourceRequest.getUrl().toString();
                ((ZiyuanFragment) this.fragment).getClass();
                String[] ziyuanBlockedHosts = {"hm.baidu.com", "pos.baidu.com", "bdimg.share.baidu.com", "eclick.baidu.com", "wn.pos.baidu.com", "https://weidian.com/"};
                for (int i = 0; i < 6; i++) {
                    contains = ziyuanUrl.contains(ziyuanBlockedHosts[i]);
                    if (contains) {
                        Log.e("zdd", "filter url: " + ziyuanUrl);
                        return new WebResourceResponse(null, null, null);
                    }
                }
                Log.e("zdd", "url: " + ziyuanUrl);
                return super.shouldInterceptRequest(webView, webResourceRequest);
            default:
                return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    }

    @Override // app.web.BaseWebViewClient, android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        switch (this.mode) {
            // Only mode 4 shows the progress bar when a load starts; other modes just call the
            // base class.
            case 4:
                super.onPageStarted(webView, url, bitmap);
                ((PrivacyFragment) this.fragment).progressBar.setVisibility(View.VISIBLE);
                return;
            default:
                super.onPageStarted(webView, url, bitmap);
                return;
        }
    }
}
