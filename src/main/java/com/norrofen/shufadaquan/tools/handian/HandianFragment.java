/*
 * Displays a web page in a WebView, taking the screen title and the page address from the fragment
 * arguments "title" and "url". JavaScript is enabled, and page navigation is handled by
 * SecureWebViewClient.
 */
package com.norrofen.shufadaquan.tools.handian;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.mine.privacy.SecureWebViewClient;

public class HandianFragment extends BaseViewFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tools_general_webview;
    }

    @Override
    public void setupViews(View view) {
        // The arguments must be set before this runs; otherwise getArguments() returns null and
        // these calls throw NullPointerException.
        setTitle(getArguments().getString("title"));

        WebView webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SecureWebViewClient(getActivity()));
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getArguments().getString("url"));
    }

}
