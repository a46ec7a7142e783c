/*
 * Shows a web page in an embedded WebView. setupViews takes the title and url from the arguments,
 * attaches a client that shows the progress bar from page start to page finish, and then loads the
 * url. onDestroyView destroys the WebView before the fragment's view is torn down.
 */
package com.norrofen.shufadaquan.tools;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufazidian.R;

/**
 * A web page inside the app: the "title" argument goes to the toolbar and the "url" argument is
 * loaded, with a spinner while a page loads. Copybook and calligrapher descriptions and the site
 * list open it.
 */
public class WebviewFragment extends BaseViewFragment {
    public WebView webView;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @Override
    public final void setupViews(View view) {
        Bundle args = getArguments();
        setTitle(args.getString("title"));
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient is set, so links clicked inside the page load in this WebView. Each new
        // page fires onPageStarted and then onPageFinished, so the spinner shows again for every
        // page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // INVISIBLE keeps the bar's layout space, unlike GONE.
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
        webView.loadUrl(args.getString("url"));
    }

    @Override
    public void onDestroyView() {
        // webView is null when setupViews never ran, so the check keeps destroy from being called
        // on nothing.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }
}
