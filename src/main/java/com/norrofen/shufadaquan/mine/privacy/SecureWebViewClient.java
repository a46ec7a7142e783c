/*
 * Handles SSL certificate errors in a WebView by showing a dialog on the given activity instead of
 * loading the page; pressing Close cancels the request through the handler.
 */
package com.norrofen.shufadaquan.mine.privacy;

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
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        new AlertDialog.Builder(activity)
                .setTitle("SSL Certificate Error")
                .setMessage("The SSL certificate is not trusted.")
                .setPositiveButton("Close", (dialog, which) -> handler.cancel())
                .show();

    }
}
