/*
 * Shows a web page, whose address newInstance stores in the fragment arguments, in a WebView built
 * by onCreateView. Page start and finish callbacks, layered on SecureWebViewClient, show and hide
 * a progress bar, and the action bar title is set while the view is built.
 */
package com.norrofen.shared.ui.privacy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.norrofen.shared.ui.webview.SecureWebViewClient;
import com.norrofen.shared_ui.R;

public class PrivacyFragment extends Fragment {

    /**
     * Bundle key used by both newInstance and onCreateView; the two must agree for the address to
     * be found.
     */
    private static final String ARG_PRIVACY_URL = "privacy_url";
    private ProgressBar progressBar;

    /**
     * The address lives in the arguments Bundle rather than a field, so it is restored when the
     * system recreates the fragment.
     */
    public static PrivacyFragment newInstance(String privacyUrl) {
        PrivacyFragment fragment = new PrivacyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PRIVACY_URL, privacyUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);

        // Set the title in ActionBar
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.privacy_policy);
        }

        // Initialize the ProgressBar
        progressBar = view.findViewById(R.id.progress_bar);

        // Initialize the WebView
        WebView webView = view.findViewById(R.id.privacy_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The subclass keeps the SSL error dialog from SecureWebViewClient and calls super before
        // toggling the progress bar.
        webView.setWebViewClient(new SecureWebViewClient(getActivity()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

        // Load the URL
        String url = getArguments() != null ? getArguments().getString(ARG_PRIVACY_URL) : "";
        webView.loadUrl(url);

        return view;
    }
}
