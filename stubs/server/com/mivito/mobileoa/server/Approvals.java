// Stand-in for the app's backend, which can't be had: the approval flow of trips and cost claims.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The approval flow shared by trips and cost claims. A submission starts at status 0 and waits
 * on the approving org ({@code organization}, see {@link Store#approvalOrg}). Someone of that
 * org who ranks above the owner may: complete (99, approved), success (90, approved and passed
 * up to the parent org), or back (-1, rejected). Each decision appends a ProcessInfo step
 * {status, message, organization, auditDate, current, auditSale}; while it waits, the shown list
 * ends with a pending step {status 0, organization}. The owner may edit or delete it while it is
 * pending (0) or rejected (-1); an edit submits it again.
 */
final class Approvals {
    private final Store store;
    private final String table;
    private final String stepsKey;
    private final String noun;
    private final String type;

    /**
     * @param stepsKey the field the app reads the steps from (auditInfos, costInfos)
     * @param type     the notice data type that opens the record (trip, cost)
     */
    Approvals(Store store, String table, String stepsKey, String noun, String type) {
        this.store = store;
        this.table = table;
        this.stepsKey = stepsKey;
        this.noun = noun;
        this.type = type;
    }

    /** Stores a new submission by the caller and tells the approvers. */
    JSONObject submit(Call c, JSONObject rec) {
        rec.put("status", 0);
        rec.put("category", 0);
        rec.put("createDate", Lists.now());
        rec.put("belongTo", store.person(c.userId()));
        rec.put(stepsKey, new JSONArray());
        store.add(table, rec);
        waitOn(c.user(), rec, store.approvalOrg(c.user()));
        return render(rec);
    }

    private void waitOn(JSONObject owner, JSONObject rec, int org) {
        rec.put("organization", store.org(org));
        store.notifyOrg(org, owner, owner.getString("name") + "提交了" + noun + "申请，请审批", type + "," + rec.getIntValue("id"));
    }

    /** The owner's pending or rejected record, for edit or delete. */
    JSONObject editable(Call c, int id) {
        JSONObject rec = store.require(table, id, noun + "不存在");
        Handler.check(Lists.getInt(rec, "belongTo.id") == c.userId(), "只能修改自己的" + noun);
        int status = rec.getIntValue("status");
        Handler.check(status == 0 || status == -1, "审批中或已批准的" + noun + "不能修改");
        return rec;
    }

    /** After an edit: pending again, waiting on the approving org. */
    JSONObject resubmit(Call c, JSONObject rec) {
        rec.put("status", 0);
        waitOn(c.user(), rec, store.approvalOrg(c.user()));
        return render(rec);
    }

    boolean canApprove(JSONObject me, JSONObject rec) {
        int status = rec.getIntValue("status");
        JSONObject owner = store.find("staff", Lists.getInt(rec, "belongTo.id"));
        return (status == 0 || status == 90) && owner != null
                && Lists.getInt(rec, "organization.id") == me.getIntValue("orgId")
                && owner.getIntValue("id") != me.getIntValue("id")
                && (me.getIntValue("position") > owner.getIntValue("position") || me.getIntValue("orgId") != owner.getIntValue("orgId"));
    }

    /** Records waiting on me, and those I decided on. */
    List<JSONObject> operated(JSONObject me) {
        return store.table(table).stream().filter(r -> canApprove(me, r) || r.getJSONArray(stepsKey).stream()
                .anyMatch(s -> Lists.getInt((JSONObject) s, "auditSale.id") == me.getIntValue("id")))
                .collect(Collectors.toList());
    }

    /** {"size": n}: how many wait on me. */
    JSONObject pending(Call c) {
        JSONObject size = new JSONObject();
        size.put("size", store.table(table).stream().filter(r -> canApprove(c.user(), r)).count());
        return size;
    }

    /** A decision (99 complete, 90 pass up, -1 back) with the body's message; answers the Result. */
    JSONObject decide(Call c, int status) {
        JSONObject rec = store.require(table, c.paramInt("id"), noun + "不存在");
        Handler.check(canApprove(c.user(), rec), "您无权审批该" + noun);
        JSONObject step = new JSONObject(true);
        step.put("status", status);
        step.put("message", c.body().getString("message"));
        step.put("organization", store.org(c.user().getIntValue("orgId")));
        step.put("auditDate", Lists.now());
        step.put("current", c.userId());
        step.put("auditSale", store.person(c.userId()));
        rec.getJSONArray(stepsKey).add(step);
        rec.put("status", status);
        JSONObject owner = store.find("staff", Lists.getInt(rec, "belongTo.id"));
        if (status == 90) {
            int up = store.parent(c.user().getIntValue("orgId"));
            waitOn(owner, rec, up == 0 ? c.user().getIntValue("orgId") : up);
        }
        String word = status == 99 ? "已批准" : status == 90 ? "已通过并上报" : "被驳回";
        store.notify(owner.getIntValue("id"), "您的" + noun + "申请" + word, type + "," + rec.getIntValue("id"));
        return Handler.done("审批成功", render(rec));
    }

    /** The JSON the app reads: the record with its steps, plus the pending step while it waits. */
    JSONObject render(JSONObject rec) {
        JSONObject r = Store.copy(rec);
        int status = r.getIntValue("status");
        if (status == 0 || status == 90) {
            JSONObject waiting = new JSONObject(true);
            waiting.put("status", 0);
            waiting.put("organization", r.get("organization"));
            r.getJSONArray(stepsKey).add(waiting);
        }
        return r;
    }

    List<JSONObject> render(List<JSONObject> recs) {
        return recs.stream().map(this::render).collect(Collectors.toList());
    }
}
