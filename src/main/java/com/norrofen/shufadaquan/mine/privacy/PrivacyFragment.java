/*
 * Shows the privacy policy page in a WebView whose background matches the fragment's theme color,
 * with a progress bar passed by reference to the site client.
 */
package com.norrofen.shufadaquan.mine.privacy;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufazidian.R;

import app.webview.SiteWebViewClient;

public class PrivacyFragment extends BaseViewFragment {

    public ProgressBar progressBar;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_privacy_policy;
    }

    @Override
    public final void setupViews(View rootView) {
        setTitle(getString(R.string.privacy_policy));

        progressBar = rootView.findViewById(R.id.progress_bar);

        WebView webView = rootView.findViewById(R.id.privacy_webview);
        int color = getContext().getColor(R.color.fragment_background);
        // Masks the color to its 24 RGB bits, so 0xFF202020 becomes "#202020".
        String colorStr = String.format("#%06X", (0xFFFFFF & color)); // Exclude alpha
        webView.setBackgroundColor(color);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client receives the fragment, its activity, the hex color string and the value 4.
        webView.setWebViewClient(new SiteWebViewClient(this, getActivity(), colorStr, 4));
        webView.loadUrl(getString(R.string.privacy_url));
    }
}
