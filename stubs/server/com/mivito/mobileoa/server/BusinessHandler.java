package com.mivito.mobileoa.server;

/** Placeholder, filled in later. */
final class BusinessHandler extends Handler {
    BusinessHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
    }
}
