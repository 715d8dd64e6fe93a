// Stand-in for the app's backend, which can't be had: the app's PathService paths.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * PathService: tracks of the caller's team, worked out from the stored position reports
 * ({@code paths}: {id, belongId, planId, createDate ms, coordinate}; written by TrackService
 * check-ins and attendance check-ins) and the day's planned slots ({@code plans}, see
 * {@link TrackHandler}).
 * <ul>
 * <li>nowTime: bare text {@code {"data": now ms}}.</li>
 * <li>last: PathInfo per person {saleId, userName, avatar, org, distance (m, today),
 * createDate (ms of the last report, absent when none), coordinate}.</li>
 * <li>count: {@code {"normal":[PathInfo], "unComplete":[…], "error":[…]}} for the day of startDate:
 * error = no report at all, unComplete = fewer reports than planned slots already due.</li>
 * <li>summary/{id}: PathSummaryInfo {action 起/行/停/异常, startDate ms, minute, location}.</li>
 * <li>track/{id}: {@code {"distance": m, "pathInfos":[PathRecordInfo {id, belongId, planDate,
 * times, createDate "yyyy-MM-dd HH:mm:ss" (shown as is in the point list), coordinate}]}} for the day
 * of startDate.</li>
 * </ul>
 */
final class PathHandler extends Handler {
    /** A gap longer than this between two reports is "异常". */
    private static final long GAP = 30 * 60 * 1000L;
    /** Moving farther than this between two reports is "行". */
    private static final double MOVE_METRES = 200;

    PathHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
        s.get("api/v1/sale/path/nowTime", c -> {
            JSONObject r = new JSONObject();
            r.put("data", System.currentTimeMillis());
            return new Call.Text(200, r.toJSONString());
        });
        s.post("api/v1/sale/path/last", this::last);
        s.post("api/v1/sale/path/count", this::count);
        s.post("api/v1/sale/path/summary/{id}", this::summary);
        s.post("api/v1/sale/path/track/{id}", this::track);
    }

    /** Stores one position report of a staff member. */
    static JSONObject report(Store store, JSONObject staff, long planId, JSONObject coordinate) {
        JSONObject p = new JSONObject(true);
        p.put("belongId", staff.getIntValue("id"));
        p.put("planId", planId);
        p.put("createDate", System.currentTimeMillis());
        p.put("coordinate", coordinate);
        return store.add("paths", p);
    }

    private long day(Call c) {
        long t = Lists.time(c.body().get("startDate"));
        return Lists.dayStart(t < 0 ? System.currentTimeMillis() : t);
    }

    private List<JSONObject> points(int staffId, long day) {
        return store.table("paths").stream()
                .filter(p -> p.getIntValue("belongId") == staffId)
                .filter(p -> p.getLongValue("createDate") >= day && p.getLongValue("createDate") < day + Lists.DAY)
                .sorted(Lists.oldestFirst("createDate")).collect(Collectors.toList());
    }

    private int member(Call c) {
        int id = c.paramInt("id");
        check(store.team(c.user()).contains(id), "无权查看该人员轨迹");
        return id;
    }

    private JSONObject pathInfo(int staffId, long day) {
        JSONObject staff = store.find("staff", staffId);
        List<JSONObject> pts = points(staffId, day);
        JSONObject r = new JSONObject(true);
        r.put("saleId", staffId);
        r.put("userName", staff.getString("name"));
        r.put("avatar", staff.getString("avatar"));
        r.put("org", store.org(staff.getIntValue("orgId")).getString("name"));
        r.put("distance", distance(pts));
        if (!pts.isEmpty()) {
            JSONObject lastPoint = pts.get(pts.size() - 1);
            r.put("createDate", lastPoint.getLongValue("createDate"));
            r.put("coordinate", lastPoint.get("coordinate"));
        }
        return r;
    }

    /** Body {ids: null | [id…]}: the people named (within my team), else my whole team. */
    private Object last(Call c) {
        Set<Integer> team = store.team(c.user());
        Set<Integer> ids = Lists.ints(c.body().getJSONArray("ids"));
        long today = Lists.dayStart(System.currentTimeMillis());
        return team.stream().filter(id -> ids.isEmpty() || ids.contains(id))
                .map(id -> pathInfo(id, today)).collect(Collectors.toList());
    }

    private Object count(Call c) {
        long day = day(c);
        long now = System.currentTimeMillis();
        JSONArray normal = new JSONArray(), unComplete = new JSONArray(), error = new JSONArray();
        for (int id : store.team(c.user())) {
            int reports = points(id, day).size();
            long due = store.table("plans").stream().filter(p -> p.getIntValue("belongId") == id)
                    .filter(p -> p.getLongValue("planDate") >= day && p.getLongValue("planDate") < day + Lists.DAY
                            && p.getLongValue("planDate") <= now).count();
            (reports == 0 ? error : reports < due ? unComplete : normal).add(pathInfo(id, day));
        }
        JSONObject r = new JSONObject(true);
        r.put("normal", normal);
        r.put("unComplete", unComplete);
        r.put("error", error);
        return r;
    }

    /** Consecutive report intervals of one kind (停 stay, 行 move, 异常 gap) make one entry; the first stay is 起. */
    private Object summary(Call c) {
        List<JSONObject> pts = points(member(c), day(c));
        List<JSONObject> out = new ArrayList<>();
        for (int i = 1; i < pts.size(); i++) {
            JSONObject a = pts.get(i - 1), b = pts.get(i);
            long from = a.getLongValue("createDate"), to = b.getLongValue("createDate");
            String action = to - from > GAP ? "异常" : metres(a, b) > MOVE_METRES ? "行" : "停";
            JSONObject last = out.isEmpty() ? null : out.get(out.size() - 1);
            if (last == null || !last.getString("action").equals(action)) {
                last = segment(action, from, Lists.get(a, "coordinate.name"));
                out.add(last);
            }
            last.put("minute", (int) ((to - last.getLongValue("startDate")) / 60000));
        }
        if (!out.isEmpty() && "停".equals(out.get(0).getString("action"))) {
            out.get(0).put("action", "起");
        } else if (!pts.isEmpty()) {
            out.add(0, segment("起", pts.get(0).getLongValue("createDate"), Lists.get(pts.get(0), "coordinate.name")));
        }
        return out;
    }

    private static JSONObject segment(String action, long start, Object location) {
        JSONObject seg = new JSONObject(true);
        seg.put("action", action);
        seg.put("startDate", start);
        seg.put("minute", 0);
        seg.put("location", location);
        return seg;
    }

    private Object track(Call c) {
        int id = member(c);
        List<JSONObject> pts = points(id, day(c));
        List<JSONObject> infos = new ArrayList<>();
        for (JSONObject p : pts) {
            JSONObject plan = store.find("plans", p.getIntValue("planId"));
            JSONObject r = new JSONObject(true);
            r.put("id", p.getIntValue("id"));
            r.put("belongId", id);
            r.put("planDate", plan == null ? p.getLongValue("createDate") : plan.getLongValue("planDate"));
            r.put("times", plan == null ? 0 : plan.getIntValue("times"));
            r.put("createDate", Lists.format(p.getLongValue("createDate"), Lists.DATE_TIME));
            r.put("coordinate", p.get("coordinate"));
            infos.add(r);
        }
        JSONObject r = new JSONObject(true);
        r.put("distance", distance(pts));
        r.put("pathInfos", infos);
        return r;
    }

    private static double distance(List<JSONObject> pts) {
        double m = 0;
        for (int i = 1; i < pts.size(); i++) {
            m += metres(pts.get(i - 1), pts.get(i));
        }
        return Math.round(m);
    }

    /** Great-circle distance between two reports' coordinates, 0 when either lacks one. */
    static double metres(JSONObject a, JSONObject b) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(String.valueOf(Lists.get(a, "coordinate.latitude"))));
            double lat2 = Math.toRadians(Double.parseDouble(String.valueOf(Lists.get(b, "coordinate.latitude"))));
            double dLng = Math.toRadians(Double.parseDouble(String.valueOf(Lists.get(b, "coordinate.longitude")))
                    - Double.parseDouble(String.valueOf(Lists.get(a, "coordinate.longitude"))));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
