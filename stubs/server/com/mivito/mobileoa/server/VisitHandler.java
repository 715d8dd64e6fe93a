// Stand-in for the app's backend, which can't be had: the app's VisitService paths.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * VisitService (missing from the app; these paths are this server's, for the app's VisitService
 * to match). All take the headers {@code username} and {@code token}:
 * <pre>
 * getVisitOwn  POST api/v1/sale/visit/own          {visitDate}                     → List&lt;VisitInfo&gt;
 * visitCreate  POST api/v1/sale/visit/create       {production, hospital, doctor, visitDate?, content?, category, assist?} → Result&lt;VisitInfo&gt;
 * getNum       POST api/v1/sale/visit/num          {doctor:{id}}                   → Size
 * getManage    POST api/v1/sale/visit/manage       {startDate}                     → List&lt;VisitStatInfo&gt;
 * getList      POST api/v1/sale/visit/list         {ids?, production?, hospital?, doctor?, startDate?, endDate?, status?, page, size} → Result&lt;VisitInfo&gt;
 * missVisit    POST api/v1/sale/visit/miss/{id}    {message, coordinate}           → Result&lt;VisitInfo&gt;
 * arrive       POST api/v1/sale/visit/arrive/{id}  {message, coordinate}           → Result&lt;VisitInfo&gt;
 * leave        POST api/v1/sale/visit/leave/{id}   {message, coordinate}           → Result&lt;VisitInfo2&gt;
 * deleteVisit  GET  api/v1/sale/visit/delete/{id}                                  → Result&lt;VisitInfo&gt;
 * getVisit     GET  api/v1/sale/visit/{id}                                         → VisitInfo
 * </pre>
 * VisitInfo {id, category 0 planned / 1 on the spot, status, visitDate "yyyy-MM-dd", content,
 * summary, message, arriveDate/leaveDate ms, arrive/leave coordinates, production, hospital,
 * doctor, belongTo, assist, personInfos}. Status: 0 waiting, 1 visiting (arrived), 2 visited
 * (left, with summary), 3 missed (message and summary = the reason), -1 past (still waiting after
 * its day). Leaving also publishes a 拜访 report (category 4, "summary*拜访name:id*"). getNum
 * counts my finished visits to the doctor; getManage gives, for the day of startDate, one
 * VisitStatInfo {category, num, sum, sale} per person of my team and visit category.
 */
final class VisitHandler extends Handler {
    VisitHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
        s.post("api/v1/sale/visit/create", this::create);
        s.post("api/v1/sale/visit/own", this::own);
        s.post("api/v1/sale/visit/num", c -> {
            int doctor = Lists.nestedId(c.body(), "doctor");
            JSONObject size = new JSONObject();
            size.put("size", visits().stream().filter(v -> Lists.getInt(v, "doctor.id") == doctor
                    && Lists.getInt(v, "belongTo.id") == c.userId() && v.getIntValue("status") == 2).count());
            return size;
        });
        s.post("api/v1/sale/visit/manage", this::manage);
        s.post("api/v1/sale/visit/list", this::list);
        s.post("api/v1/sale/visit/miss/{id}", c -> step(c, 3, "已提交失访"));
        s.post("api/v1/sale/visit/arrive/{id}", c -> step(c, 1, "签到成功"));
        s.post("api/v1/sale/visit/leave/{id}", c -> step(c, 2, "签退成功"));
        s.get("api/v1/sale/visit/delete/{id}", c -> {
            JSONObject v = own(c, "visits", c.paramInt("id"), "拜访不存在");
            check(v.getIntValue("status") <= 0, "已开始的拜访不能删除");
            store.remove("visits", v.getIntValue("id"));
            return done("删除成功", v);
        });
        s.get("api/v1/sale/visit/{id}", c -> {
            JSONObject v = visit(c);
            check(store.team(c.user()).contains(Lists.getInt(v, "belongTo.id")) || Lists.getInt(v, "assist.id") == c.userId(),
                    "无权查看该拜访");
            return v;
        });
    }

    /** All visits, after marking waiting ones of past days as past (-1). */
    private List<JSONObject> visits() {
        long today = Lists.dayStart(System.currentTimeMillis());
        List<JSONObject> all = store.table("visits");
        for (JSONObject v : all) {
            long day = Lists.time(v.get("visitDate"));
            if (v.getIntValue("status") == 0 && day >= 0 && day < today) {
                v.put("status", -1);
            }
        }
        return all;
    }

    private JSONObject visit(Call c) {
        visits();
        return store.require("visits", c.paramInt("id"), "拜访不存在");
    }

    private Object create(Call c) {
        JSONObject b = c.body();
        int doctor = Lists.nestedId(b, "doctor");
        check(doctor != 0, "请选择拜访客户");
        int category = b.getIntValue("category");
        check(category != 0 || !Lists.empty(b.getString("visitDate")), "请选择拜访时间");
        JSONObject v = new JSONObject(true);
        v.put("category", category);
        v.put("status", 0);
        String date = b.getString("visitDate");
        v.put("visitDate", Lists.empty(date) ? Lists.format(System.currentTimeMillis(), Lists.DATE)
                : Lists.format(Lists.time(date), Lists.DATE));
        v.put("content", b.getString("content"));
        if (Lists.nestedId(b, "production") != 0) {
            v.put("production", store.production(Lists.nestedId(b, "production")));
        }
        JSONObject d = store.doctor(doctor);
        v.put("doctor", d);
        v.put("hospital", Lists.nestedId(b, "hospital") != 0 ? store.hospital(Lists.nestedId(b, "hospital")) : d.get("hospital"));
        v.put("belongTo", store.person(c.userId()));
        List<JSONObject> persons = new ArrayList<>();
        int assist = Lists.nestedId(b, "assist");
        if (assist != 0) {
            v.put("assist", store.person(assist));
            persons.add(store.person(assist));
            store.notify(assist, c.user().getString("name") + "邀请您协助拜访" + d.getString("name"), null);
        }
        v.put("personInfos", persons);
        store.add("visits", v);
        return done("提交成功", v);
    }

    /** Body {visitDate}: my visits (or those I assist) on that day. */
    private Object own(Call c) {
        long t = Lists.time(c.body().get("visitDate"));
        long day = Lists.dayStart(t < 0 ? System.currentTimeMillis() : t);
        return Lists.filter(c.body())
                .where(v -> Lists.getInt(v, "belongTo.id") == c.userId() || Lists.getInt(v, "assist.id") == c.userId())
                .where(v -> Lists.time(v.get("visitDate")) >= day && Lists.time(v.get("visitDate")) < day + Lists.DAY)
                .apply(visits(), Lists.oldestFirst("id"));
    }

    private Object manage(Call c) {
        long t = Lists.time(c.body().get("startDate"));
        long day = Lists.dayStart(t < 0 ? System.currentTimeMillis() : t);
        List<JSONObject> today = Lists.filter(c.body())
                .where(v -> Lists.time(v.get("visitDate")) >= day && Lists.time(v.get("visitDate")) < day + Lists.DAY)
                .apply(visits(), null);
        List<JSONObject> out = new ArrayList<>();
        for (int id : store.team(c.user())) {
            JSONObject sale = store.user(store.find("staff", id));
            sale.remove("token");
            for (int category = 0; category <= 1; category++) {
                final int cat = category;
                long n = today.stream().filter(v -> Lists.getInt(v, "belongTo.id") == id && v.getIntValue("category") == cat).count();
                if (n > 0 || (cat == 0 && today.stream().noneMatch(v -> Lists.getInt(v, "belongTo.id") == id))) {
                    JSONObject row = new JSONObject(true);
                    row.put("category", cat);
                    row.put("num", String.valueOf(n));
                    row.put("sum", n);
                    row.put("sale", sale);
                    out.add(row);
                }
            }
        }
        return out;
    }

    private Object list(Call c) {
        Set<Integer> team = store.team(c.user());
        return Lists.paged(Lists.filter(c.body())
                .where(v -> team.contains(Lists.getInt(v, "belongTo.id")))
                .in("ids", "belongTo.id").id("production").id("hospital").id("doctor")
                .range("startDate", "endDate", "visitDate").eq("status")
                .apply(visits(), Lists.newestFirst("visitDate")), c.body());
    }

    /** Miss (3, from waiting or past), arrive (1, from waiting) or leave (2, from visiting). */
    private Object step(Call c, int status, String msg) {
        JSONObject v = visit(c);
        check(Lists.getInt(v, "belongTo.id") == c.userId(), "只能操作自己的拜访");
        int now = v.getIntValue("status");
        check(status == 3 ? now <= 0 : status == 1 ? now == 0 : now == 1, "当前拜访状态不能进行该操作");
        String message = c.body().getString("message");
        JSONObject at = coordinate(c.body());
        long time = System.currentTimeMillis();
        v.put("status", status);
        if (status == 1) {
            v.put("arriveDate", time);
            v.put("arrive", at);
            return done(msg, v);
        }
        check(!Lists.empty(message), status == 3 ? "请填写失访原因" : "请填写拜访总结");
        v.put("summary", message);
        v.put("message", message);
        if (status == 3) {
            v.put("missCoordinate", at);
            return done(msg, v);
        }
        v.put("leaveDate", time);
        v.put("leave", at);
        DailyHandler.publish(store, c.user(), 4, message + "*拜访" + Lists.get(v, "doctor.name") + ":" + v.getIntValue("id") + "*",
                false, at == null ? null : at.getString("name"), "Android", null);
        JSONObject info = new JSONObject();
        info.put("message", message);
        return done(msg, info);
    }
}
