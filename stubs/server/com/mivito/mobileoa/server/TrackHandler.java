package com.mivito.mobileoa.server;

/** Placeholder, filled in later. */
final class TrackHandler extends Handler {
    TrackHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
    }
}
