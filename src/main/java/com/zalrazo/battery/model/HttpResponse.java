/*
 * Holds an HTTP status code and the raw body bytes that ApiConnection produced.
 */
package com.zalrazo.battery.model;

public class HttpResponse {
    private int code;
    private byte[] body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return this.code;
    }

    public byte[] getBody() {
        return this.body;
    }

    @Override
    public String toString() {
        // The byte array prints as its type and hash, not as its contents.
        return "Response{code=" + this.code + ", result='" + this.body + '\'' + '}';
    }
}
