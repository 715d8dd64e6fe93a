package com.mivito.mobileoa.server;

/** Placeholder, filled in later. */
final class DailyHandler extends Handler {
    DailyHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
    }
}
