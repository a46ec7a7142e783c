/*
 * Shows an external web page the same way as the other fragments in this package: setupViews()
 * takes "url" and "title" from the arguments, sets the title, loads the page with JavaScript on,
 * and hands page events to a SiteWebViewClient whose last argument is 1.
 */
package com.norrofen.shufadaquan.external_site;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.webview.SiteWebViewClient;

import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufazidian.R;

public class ShicimingjuFragment extends BaseViewFragment {

    public WebView webView;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @Override
    public final void setupViews(View view) {
        // getArguments() has to be non-null here, or this line throws.
        String hanziCanvasUrl = getArguments().getString("url");
        setTitle(getArguments().getString("title"));

        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        webView = view.findViewById(R.id.webView);
        webView.loadUrl(hanziCanvasUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SiteWebViewClient(this, getActivity(), progressBar, 1));
    }

}
