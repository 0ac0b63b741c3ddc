package com.belravan.stubserver;

/** Paths of the app's core: device tokens, remote logs, session events. */
public class CoreRoutes implements StubServer.Module {

    @Override
    public void register(StubServer server) {
    }
}
