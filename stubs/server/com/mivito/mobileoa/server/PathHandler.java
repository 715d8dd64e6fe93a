package com.mivito.mobileoa.server;

/** Placeholder, filled in later. */
final class PathHandler extends Handler {
    PathHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
    }
}
