package com.mivito.mobileoa.server;

/** Placeholder, filled in later. */
final class MissionHandler extends Handler {
    MissionHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
    }
}
