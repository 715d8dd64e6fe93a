// Stand-in for the app's backend, which can't be had: the app's TrackService paths.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

/**
 * TrackService: the day's planned position slots and the position reports against them.
 * init answers today's slots of the caller, made on first ask from the caller's seeded times of
 * day ({@code pathPlans}: {belongId, times: ["HH:mm"…]}; none seeded, no slots), each {id,
 * planDate "yyyy-MM-dd HH:mm", times: its number in the day}. create (body {id: slot id,
 * coordinate}) stores a report against the caller's slot and answers {"msg", "data": report}.
 */
final class TrackHandler extends Handler {
    TrackHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
        s.get("api/v1/sale/path/init", this::init);
        s.post("api/v1/sale/path/create", this::report);
    }

    private Object init(Call c) {
        long today = Lists.dayStart(System.currentTimeMillis());
        List<JSONObject> plans = todays(c, today);
        if (plans.isEmpty()) {
            int times = 0;
            for (JSONObject seed : store.table("pathPlans")) {
                if (seed.getIntValue("belongId") != c.userId()) {
                    continue;
                }
                for (Object time : seed.getJSONArray("times")) {
                    String[] hm = time.toString().split(":");
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(today);
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                    JSONObject p = new JSONObject(true);
                    p.put("belongId", c.userId());
                    p.put("planDate", cal.getTimeInMillis());
                    p.put("times", ++times);
                    store.add("plans", p);
                }
            }
            plans = todays(c, today);
        }
        JSONArray out = new JSONArray();
        for (JSONObject p : plans) {
            JSONObject r = new JSONObject(true);
            r.put("id", p.getIntValue("id"));
            r.put("planDate", Lists.format(p.getLongValue("planDate"), "yyyy-MM-dd HH:mm"));
            r.put("times", p.getIntValue("times"));
            out.add(r);
        }
        return out;
    }

    private List<JSONObject> todays(Call c, long today) {
        return store.table("plans").stream().filter(p -> p.getIntValue("belongId") == c.userId())
                .filter(p -> p.getLongValue("planDate") >= today && p.getLongValue("planDate") < today + Lists.DAY)
                .sorted(Lists.oldestFirst("planDate")).collect(Collectors.toList());
    }

    private Object report(Call c) {
        JSONObject coordinate = coordinate(c.body());
        check(coordinate != null, "没有获取到位置");
        JSONObject plan = store.find("plans", c.body().getIntValue("id"));
        check(plan != null && plan.getIntValue("belongId") == c.userId(), "没有该行程");
        JSONObject p = PathHandler.report(store, c.user(), c.body().getLongValue("id"), coordinate);
        return done("上传成功", p);
    }
}
