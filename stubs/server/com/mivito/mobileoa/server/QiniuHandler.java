package com.mivito.mobileoa.server;

/** Placeholder, filled in later. */
final class QiniuHandler extends Handler {
    QiniuHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
    }
}
