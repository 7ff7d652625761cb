/*
 * Mutable holder pairing an integer code with a message; both fields are public.
 */
package com.daldato.lockscreen.net;

public final class IntStringPair {
    public int code;
    public String message;

    public IntStringPair(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
