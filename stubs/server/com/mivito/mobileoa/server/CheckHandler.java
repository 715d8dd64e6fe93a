package com.mivito.mobileoa.server;

/** Placeholder, filled in later. */
final class CheckHandler extends Handler {
    CheckHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
    }
}
