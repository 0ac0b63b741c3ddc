package com.belravan.exception;

import com.belravan.model.APIError;

/** A failure the server explained: its error "code" and "message". */
public class GeneralException extends Exception {

    private final APIError error;

    public GeneralException(APIError error) {
        super(error.getMessage());
        this.error = error;
    }

    public APIError getError() {
        return error;
    }
}
