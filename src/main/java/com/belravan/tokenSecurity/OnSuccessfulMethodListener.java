package com.belravan.tokenSecurity;

/** What to do once a token was refreshed. */
public interface OnSuccessfulMethodListener {
    void run();
}
