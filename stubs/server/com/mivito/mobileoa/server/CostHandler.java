// Stand-in for the app's backend, which can't be had: the app's CostService paths.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * CostService: cost claims and their approval ({@link Approvals}, steps in {@code costInfos}).
 * CostInfo {id, name (project), description (way), goal, cost, remark, hospital, doctor,
 * production, status, createDate, belongTo, organization, costInfos}. The approver may change
 * the amount when deciding (body {message, cost}). count answers Size {"size": claims waiting
 * on me}.
 */
final class CostHandler extends Handler {
    private final Approvals approvals;

    CostHandler(Store store) {
        super(store);
        approvals = new Approvals(store, "costs", "costInfos", "费用", "cost");
    }

    @Override
    protected void register(StubServer s) {
        s.post("api/v1/sale/cost/create", c -> done("提交成功", approvals.submit(c, fill(new JSONObject(true), c.body()))));
        s.post("api/v1/sale/cost/modify", c -> done("修改成功",
                approvals.resubmit(c, fill(approvals.editable(c, c.body().getIntValue("id")), c.body()))));
        s.get("api/v1/sale/cost/delete/{id}", c -> {
            JSONObject rec = approvals.editable(c, c.paramInt("id"));
            store.remove("costs", rec.getIntValue("id"));
            return done("删除成功", rec);
        });
        s.post("api/v1/sale/cost/complete/{id}", c -> decide(c, 99));
        s.post("api/v1/sale/cost/success/{id}", c -> decide(c, 90));
        s.post("api/v1/sale/cost/back/{id}", c -> approvals.decide(c, -1));
        s.get("api/v1/sale/cost/count", approvals::pending);
        s.get("api/v1/sale/cost/{id}", c -> approvals.render(store.require("costs", c.paramInt("id"), "费用不存在")));
        s.post("api/v1/sale/cost/own", c -> list(c, store.table("costs"), true));
        s.post("api/v1/sale/cost/operate", c -> list(c, approvals.operated(c.user()), false));
    }

    private Object decide(Call c, int status) {
        String cost = c.body().getString("cost");
        JSONObject rec = store.require("costs", c.paramInt("id"), "费用不存在");
        if (!Lists.empty(cost) && approvals.canApprove(c.user(), rec)) {
            rec.put("cost", cost);
        }
        return approvals.decide(c, status);
    }

    /** Body {name?, hospital:{id}?, doctor:{id}?, production:{id}?, description?, goal?, cost, remark?}. */
    private JSONObject fill(JSONObject rec, JSONObject body) {
        check(!Lists.empty(body.getString("cost")), "费用金额不能为空");
        for (String k : new String[]{"name", "description", "goal", "remark"}) {
            if (!Lists.empty(body.getString(k))) {
                rec.put(k, body.getString(k));
            }
        }
        rec.put("cost", body.getString("cost"));
        int h = Lists.nestedId(body, "hospital"), d = Lists.nestedId(body, "doctor"), p = Lists.nestedId(body, "production");
        if (h != 0) {
            rec.put("hospital", store.hospital(h));
        }
        if (d != 0) {
            rec.put("doctor", store.doctor(d));
        }
        if (p != 0) {
            rec.put("production", store.production(p));
        }
        return rec;
    }

    /** Body {name?, hospital?, doctor?, production?, description?, goal?, status?, page, size}. */
    private Object list(Call c, List<JSONObject> from, boolean own) {
        return Lists.paged(approvals.render(Lists.filter(c.body())
                .where(r -> !own || Lists.getInt(r, "belongTo.id") == c.userId())
                .text("name").id("hospital").id("doctor").id("production")
                .text("description").text("goal").eq("status")
                .apply(from, Lists.newestFirst("createDate"))), c.body());
    }
}
