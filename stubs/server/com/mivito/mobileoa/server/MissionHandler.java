// Stand-in for the app's backend, which can't be had: the app's MissionService paths.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.function.Predicate;

/**
 * MissionService: tasks handed from one person to others. MissionInfo {id, title, content,
 * priority 0 normal / 1 urgent, planCompleteDate, createDate, status, feedback, belongTo (the
 * sender), to and personInfo (the receiver)}. Status: 0 waiting, 1 accepted, 99 done,
 * 3 rejected, -2 cancelled, -1 past (a waiting or accepted task whose planCompleteDate has
 * passed). create makes one task per receiver and answers {"msg", "data":[MissionInfo…]};
 * task/to answers Size {"size": tasks waiting on me}.
 */
final class MissionHandler extends Handler {
    MissionHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
        s.post("api/v1/sale/task/create", this::create);
        s.post("api/v1/sale/task/assign", c -> Lists.paged(filter(c).id("to")
                .where(t -> Lists.getInt(t, "belongTo.id") == c.userId())
                .apply(tasks(), Lists.newestFirst("createDate")), c.body()));
        s.post("api/v1/sale/task/to2", c -> Lists.paged(filter(c).id("belongTo")
                .where(t -> Lists.getInt(t, "to.id") == c.userId())
                .apply(tasks(), Lists.newestFirst("createDate")), c.body()));
        s.get("api/v1/sale/task/to", c -> {
            JSONObject size = new JSONObject();
            size.put("size", tasks().stream().filter(t -> Lists.getInt(t, "to.id") == c.userId()
                    && t.getIntValue("status") == 0).count());
            return size;
        });
        s.get("api/v1/sale/task/accept/{id}", c -> change(c, true, t -> t.getIntValue("status") == 0, 1, "已接受任务", "接受了任务"));
        s.post("api/v1/sale/task/reject/{id}", c -> change(c, true, t -> t.getIntValue("status") == 0, 3, "已拒绝任务", "拒绝了任务"));
        s.post("api/v1/sale/task/complete/{id}", c -> change(c, true, t -> t.getIntValue("status") == 1, 99, "任务已完成", "完成了任务"));
        s.get("api/v1/sale/task/cancel/{id}", c -> change(c, false, this::open, -2, "任务已撤销", "撤销了任务"));
        s.get("api/v1/sale/task/remind/{id}", c -> change(c, false, this::open, null, "已提醒", "提醒您尽快处理任务"));
        s.get("api/v1/sale/task/{id}", c -> {
            JSONObject t = task(c);
            check(Lists.getInt(t, "belongTo.id") == c.userId() || Lists.getInt(t, "to.id") == c.userId()
                    || store.team(c.user()).contains(Lists.getInt(t, "to.id")), "无权查看该任务");
            return t;
        });
    }

    private boolean open(JSONObject t) {
        return t.getIntValue("status") == 0 || t.getIntValue("status") == 1;
    }

    /** All tasks, after marking the overdue ones past (-1). */
    private java.util.List<JSONObject> tasks() {
        long now = System.currentTimeMillis();
        java.util.List<JSONObject> all = store.table("tasks");
        for (JSONObject t : all) {
            long plan = Lists.time(t.get("planCompleteDate"));
            if (open(t) && plan >= 0 && plan < now) {
                t.put("status", -1);
            }
        }
        return all;
    }

    private JSONObject task(Call c) {
        tasks();
        return store.require("tasks", c.paramInt("id"), "任务不存在");
    }

    /** Body {title?, content?, beginDate?, endDate? (on createDate), status?, page, size}. */
    private Lists.Filter filter(Call c) {
        return Lists.filter(c.body()).text("title").text("content")
                .range("beginDate", "endDate", "createDate").eq("status");
    }

    /** Body {priority, title, content, planCompleteDate, tos:[{id, name, telephone}]}. */
    private Object create(Call c) {
        JSONObject b = c.body();
        check(!Lists.empty(b.getString("title")), "任务名称不能为空");
        check(b.getJSONArray("tos") != null && !b.getJSONArray("tos").isEmpty(), "请选择接收人");
        JSONArray made = new JSONArray();
        for (int to : Lists.ints(b.getJSONArray("tos"))) {
            JSONObject t = new JSONObject(true);
            t.put("title", b.getString("title"));
            t.put("content", b.getString("content"));
            t.put("priority", b.getIntValue("priority"));
            t.put("planCompleteDate", b.getString("planCompleteDate"));
            t.put("createDate", Lists.now());
            t.put("startDate", t.getString("createDate"));
            t.put("endDate", b.getString("planCompleteDate"));
            t.put("status", 0);
            t.put("belongTo", store.person(c.userId()));
            t.put("to", store.person(to));
            t.put("personInfo", store.person(to));
            store.add("tasks", t);
            store.notify(to, c.user().getString("name") + "给您交办了任务：" + t.getString("title"), "task," + t.getIntValue("id"));
            made.add(t);
        }
        JSONObject r = new JSONObject(true);
        r.put("msg", "发布成功");
        r.put("data", made);
        return r;
    }

    /**
     * A step on a task: by its receiver ({@code byReceiver}) or its sender, allowed only in the
     * given states; a null status keeps it (remind). The other side gets a notice.
     */
    private Object change(Call c, boolean byReceiver, Predicate<JSONObject> allowed, Integer status, String msg, String told) {
        JSONObject t = task(c);
        check(Lists.getInt(t, byReceiver ? "to.id" : "belongTo.id") == c.userId(), "您无权操作该任务");
        check(allowed.test(t), "当前任务状态不能进行该操作");
        if (status != null) {
            t.put("status", status);
        }
        if (c.body().containsKey("feedback")) {
            t.put("feedback", c.body().getString("feedback"));
        }
        int other = Lists.getInt(t, byReceiver ? "belongTo.id" : "to.id");
        store.notify(other, c.user().getString("name") + told + "：" + t.getString("title"), "task," + t.getIntValue("id"));
        return done(msg, t);
    }
}
