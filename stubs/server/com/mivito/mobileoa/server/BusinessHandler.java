// Stand-in for the app's backend, which can't be had: the app's BusinessService paths.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * BusinessService: trip applications and their approval ({@link Approvals}, steps in
 * {@code auditInfos}). BusinessInfo {id, start, dest, startDate, endDate "yyyy-MM-dd HH:mm",
 * content, travelMode 0 car / 1 train / 2 plane, startAreaId, endAreaId, status, createDate,
 * belongTo, organization, auditInfos}. count answers {"size": trips waiting on me}.
 */
final class BusinessHandler extends Handler {
    private static final String[] FIELDS = {"start", "dest", "content", "startDate", "endDate", "startAreaId", "endAreaId"};
    private final Approvals approvals;

    BusinessHandler(Store store) {
        super(store);
        approvals = new Approvals(store, "trips", "auditInfos", "出差", "trip");
    }

    @Override
    protected void register(StubServer s) {
        s.post("api/v2/sale/trip/create", c -> done("提交成功", approvals.submit(c, fill(new JSONObject(true), c.body()))));
        s.post("api/v2/sale/trip/modify", c -> done("修改成功",
                approvals.resubmit(c, fill(approvals.editable(c, c.body().getIntValue("id")), c.body()))));
        s.get("api/v1/sale/trip/delete/{id}", c -> {
            JSONObject rec = approvals.editable(c, c.paramInt("id"));
            store.remove("trips", rec.getIntValue("id"));
            return done("删除成功", rec);
        });
        s.post("api/v1/sale/trip/complete/{id}", c -> approvals.decide(c, 99));
        s.post("api/v1/sale/trip/success/{id}", c -> approvals.decide(c, 90));
        s.post("api/v1/sale/trip/back/{id}", c -> approvals.decide(c, -1));
        s.get("api/v1/sale/trip/count", approvals::pending);
        s.get("api/v1/sale/trip/{id}", c -> approvals.render(store.require("trips", c.paramInt("id"), "出差不存在")));
        s.post("api/v2/sale/trip/own", c -> list(c, store.table("trips"), true));
        s.post("api/v2/sale/trip/operate", c -> list(c, approvals.operated(c.user()), false));
    }

    /**
     * Body {start, dest, content, startDate, endDate, travelMode, startAreaId, endAreaId}. An edit
     * sends empty area ids unless the places were picked again: the stored ones are kept then.
     */
    private JSONObject fill(JSONObject rec, JSONObject body) {
        check(!Lists.empty(body.getString("start")) && !Lists.empty(body.getString("dest")), "出发地和目的地不能为空");
        for (String k : FIELDS) {
            if (!Lists.empty(body.getString(k)) || !rec.containsKey(k)) {
                rec.put(k, body.getString(k));
            }
        }
        rec.put("travelMode", body.getIntValue("travelMode"));
        return rec;
    }

    /** Body {start?, dest?, content?, startDate?, endDate?, travelMode?, status?, page, size}. */
    private Object list(Call c, List<JSONObject> from, boolean own) {
        return Lists.paged(approvals.render(Lists.filter(c.body())
                .where(r -> !own || Lists.getInt(r, "belongTo.id") == c.userId())
                .text("start").text("dest").text("content")
                .range("startDate", "", "startDate").range("", "endDate", "endDate")
                .eq("travelMode").eq("status")
                .apply(from, Lists.newestFirst("createDate"))), c.body());
    }
}
