package com.belravan.stubserver;

/**
 * The stand-in's shared state: what more than one area reads (accounts, tokens, profiles, groups,
 * members). Each area keeps what only it uses in its own Module.
 */
public class State {

    private final StubServer server;

    State(StubServer server) {
        this.server = server;
    }

    synchronized void reset() {
    }
}
