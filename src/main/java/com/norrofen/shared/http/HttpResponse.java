/*
 * Generic over the payload type T, with public fields and no constructor logic.
 */
package com.norrofen.shared.http;

/**
 * Envelope of every backend REST answer: code 0 means success, message explains a failure and
 * data carries the payload.
 */
public class HttpResponse<T> {
    public int code;
    public String message;
    public T data;
}
