/*
 * Handles each SSL certificate error by showing a dialog on the supplied activity; pressing Close
 * cancels the pending load through the handler.
 */
package com.norrofen.shared.ui.webview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

public class SecureWebViewClient extends WebViewClient {
    private final FragmentActivity activity;

    public SecureWebViewClient(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The handler is left waiting until the button is pressed, and proceed is not called
        // anywhere here.
        new AlertDialog.Builder(activity)
                .setTitle("SSL Certificate Error")
                .setMessage("The SSL certificate is not trusted.")
                .setPositiveButton("Close", (dialog, which) -> handler.cancel())
                .show();
    }
}
