package com.mivito.mobileoa.server;

/** Placeholder, filled in later. */
final class SystemHandler extends Handler {
    SystemHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
    }
}
