/*
 * Shows a page in a WebView with JavaScript on and keeps every followed link inside the same
 * WebView. Requests whose URL contains any listed fragment get an empty response. The address and
 * title come from the fragment's arguments, and onBackPressed walks back through the WebView's
 * history before leaving the screen.
 */
package com.norrofen.shufadaquan.external_site;

import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.mine.privacy.SecureWebViewClient;

public class GuozhanFragmentWeb extends BaseViewFragment {
    private WebView webView;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void setupViews(View view) {
        // Arguments with a "url" entry must be set; without arguments, getArguments() returns null
        // and this line throws.
        String url = getArguments().getString("url");
        String title = getArguments().getString("title");
        setTitle(title);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        webView = view.findViewById(R.id.webView);

        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SecureWebViewClient(getActivity()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The base result is ignored: each navigation is loaded here, and returning true
                // stops the system from handling the link elsewhere.
                super.shouldOverrideUrlLoading(view, request);
                view.loadUrl(request.getUrl().toString());
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (!isAdsUrl(url)) {
                    Log.e("zdd", "url: " + url);
                    return super.shouldInterceptRequest(view, request);
                } else {
                    // Block ad/tracking requests with an empty response
                    Log.e("zdd", "filter url: " + url);
                    return new WebResourceResponse(null, null, null);
                }
            }

        });
    }

    public void onBackPressed() {
        // Steps back through the WebView's own history first; only when there is no history left
        // is this fragment popped from the parent back stack.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getParentFragmentManager().popBackStack();
        }
    }

    /**
     * Matches a listed fragment anywhere in the URL, including the query string. For example, a
     * URL made of one of the listed paths followed by a file name returns true, but the bare site
     * root does not.
     */
    private boolean isAdsUrl(String url) {
        String[] adsUrls = new String[]{"hm.baidu.com", "www.sfzj123.com/images/shop", "www.sfzj123.com/images//kg", "www.sfzj123.com/images//system"};
        for (int i = 0; i < adsUrls.length; i++) {
            if (url.contains(adsUrls[i])) {
                return true;
            }
        }
        return false;
    }

}
