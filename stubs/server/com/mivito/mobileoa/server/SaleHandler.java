package com.mivito.mobileoa.server;

/** Placeholder, filled in later. */
final class SaleHandler extends Handler {
    SaleHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
    }
}
