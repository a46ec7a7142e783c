/*
 * A checked exception, so every caller of a method that throws it must catch it or declare it.
 */
package com.norrofen.shufadaquan.main;

/** Thrown by CryptoUtils when a file cannot be decrypted; the cause is the underlying error. */
public class CryptoException extends Exception {
    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
