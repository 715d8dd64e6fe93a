package com.mivito.mobileoa.server;

/** Placeholder, filled in later. */
final class AnalyzeHandler extends Handler {
    AnalyzeHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
    }
}
