package com.mivito.mobileoa.server;

/** Placeholder, filled in later. */
final class FaceHandler extends Handler {
    FaceHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
    }
}
