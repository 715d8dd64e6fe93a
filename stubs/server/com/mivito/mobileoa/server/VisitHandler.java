package com.mivito.mobileoa.server;

/** Placeholder, filled in later. */
final class VisitHandler extends Handler {
    VisitHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
    }
}
