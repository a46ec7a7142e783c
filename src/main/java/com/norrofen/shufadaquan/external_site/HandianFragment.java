/*
 * Displays an external web page: setupViews() reads the "url" and "title" arguments, sets the
 * title, loads the URL into the layout's WebView with JavaScript enabled, and attaches a
 * SiteWebViewClient built from this fragment, its activity, the progress bar and the value 0.
 */
package com.norrofen.shufadaquan.external_site;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.webview.SiteWebViewClient;

import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufazidian.R;

public class HandianFragment extends BaseViewFragment {

    public WebView webView;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @Override
    public final void setupViews(View view) {
        // Both values come from the arguments Bundle, which must be set before the view is built.
        String hanziCanvasUrl = getArguments().getString("url");

        setTitle(getArguments().getString("title"));

        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        webView = view.findViewById(R.id.webView);
        webView.loadUrl(hanziCanvasUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SiteWebViewClient(this, getActivity(), progressBar, 0));
    }
}
