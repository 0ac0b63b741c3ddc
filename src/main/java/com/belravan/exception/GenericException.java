package com.belravan.exception;

/** A failure without an answer the app can read (connection lost, unreadable reply). */
public class GenericException extends Exception {

    public GenericException(String message, Throwable cause) {
        super(message, cause);
    }
}
