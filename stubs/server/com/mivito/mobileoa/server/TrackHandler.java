package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

/**
 * TrackService: the day's planned position slots and the position reports against them.
 * init answers today's slots of the caller, made on first ask: every 30 minutes from 08:00 to
 * 18:00, each {id, planDate "yyyy-MM-dd HH:mm", times}. create (body {id: slot id,
 * coordinate}) stores a report and answers {"msg", "data": report}.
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
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(today);
            cal.set(Calendar.HOUR_OF_DAY, 8);
            for (int times = 1; times <= 21; times++) {
                JSONObject p = new JSONObject(true);
                p.put("belongId", c.userId());
                p.put("planDate", cal.getTimeInMillis());
                p.put("times", times);
                store.add("plans", p);
                cal.add(Calendar.MINUTE, 30);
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
        JSONObject p = PathHandler.report(store, c.user(), c.body().getLongValue("id"), coordinate);
        return done("上传成功", p);
    }
}
