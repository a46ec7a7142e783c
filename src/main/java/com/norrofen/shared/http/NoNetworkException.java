/*
 * Extends IOException, so error paths that already catch IOException on network calls also catch
 * this.
 */
package com.norrofen.shared.http;

import java.io.IOException;

/**
 * Raised before a request is sent when the device has no usable network connection.
 */
public class NoNetworkException extends IOException {
    public NoNetworkException() {
        super("No network connection");
    }
}
