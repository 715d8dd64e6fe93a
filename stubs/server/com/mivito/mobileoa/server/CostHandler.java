package com.mivito.mobileoa.server;

/** Placeholder, filled in later. */
final class CostHandler extends Handler {
    CostHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
    }
}
