// Stand-in for the app's backend, which can't be had: the base of the per-service handlers.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Base of the per-service handlers: each registers its routes on the server and works on the
 * shared store. Also holds small helpers the handlers share.
 */
public abstract class Handler {
    protected final Store store;

    protected Handler(Store store) {
        this.store = store;
    }

    /** Registers this handler's routes. */
    protected abstract void register(StubServer server);

    /** A Result holding a message and one record. */
    protected static JSONObject done(String msg, JSONObject data) {
        return Lists.result(msg, data, null);
    }

    /** A 500 with a plain-text message unless the condition holds. */
    protected static void check(boolean ok, String message) {
        if (!ok) {
            throw new Call.Fail(500, message);
        }
    }

    /** The record of a table that belongs to the caller (belongTo.id), else a 500. */
    protected JSONObject own(Call c, String table, int id, String missing) {
        JSONObject r = store.require(table, id, missing);
        check(Lists.getInt(r, "belongTo.id") == c.userId(), "只能操作自己的记录");
        return r;
    }

    /** The coordinate object the app sends ({name, latitude, longitude}), or null. */
    protected static JSONObject coordinate(JSONObject body) {
        JSONObject in = body.getJSONObject("coordinate");
        if (in == null) {
            return null;
        }
        JSONObject c = new JSONObject(true);
        c.put("name", in.getString("name"));
        c.put("latitude", in.get("latitude"));
        c.put("longitude", in.get("longitude"));
        return c;
    }
}
