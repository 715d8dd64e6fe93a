// Stand-in for the app's backend, which can't be had: the app's DailyService paths.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * DailyService: reports (日报 0, 周报 1, 月报 2, 分享 3, 拜访 4), their comments and the weekly
 * count per person.
 * <p>
 * Mentions are read from the content tags " {@name:id}" (a person) and " {#org:id}" (an org):
 * mentioned people become the report's personInfos and get a notice. A report is visible to its
 * author, to everyone when {@code open}, to the people and orgs it mentions, and to the author's
 * superiors. A report's comments are stored apart ({@code comments}) and shown newest first.
 */
final class DailyHandler extends Handler {
    private static final Pattern PERSON_TAG = Pattern.compile("\\{@([^:{}]*):(\\d+)\\}");
    private static final Pattern ORG_TAG = Pattern.compile("\\{#([^:{}]*):(\\d+)\\}");

    DailyHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
        s.post("api/v1/report/create", this::create);
        s.post("api/v1/report", this::hall);
        s.post("api/v1/report/atme", c -> Lists.paged(render(Lists.filter(c.body()).where(r -> mentions(r, c.user()))
                .apply(store.table("reports"), Lists.newestFirst("publishedDate"))), c.body()));
        s.post("api/v1/report/comment", c -> Lists.paged(comments(k -> k.getIntValue("sid") == c.userId()), c.body()));
        s.post("api/v1/report/comment_me", c -> Lists.paged(comments(k -> k.getIntValue("sid") != c.userId()
                && (k.getIntValue("tid") == c.userId() || Lists.getInt(report(k), "belongTo.id") == c.userId())), c.body()));
        s.post("api/v1/report/count", this::count);
        s.get("api/v1/report/{id}", this::detail);
        s.get("api/v1/report/delete/{id}", this::delete);
        s.post("api/v1/report/comment/create", this::comment);
        s.get("api/v1/sales/leader", c -> store.leaders(c.user()).stream().map(l -> {
            JSONObject u = store.user(l);
            u.remove("token");
            return u;
        }).collect(Collectors.toList()));
    }

    /** Stores a report by a staff member; also used for the visit summaries (category 4). */
    static JSONObject publish(Store store, JSONObject staff, int category, String content, boolean open,
                              String place, String device, JSONArray pics) {
        JSONObject r = new JSONObject(true);
        r.put("category", category);
        r.put("content", content);
        r.put("belongTo", store.person(staff.getIntValue("id")));
        r.put("publishedDate", System.currentTimeMillis());
        r.put("sendingPlace", place);
        r.put("deviceName", device);
        r.put("open", open);
        r.put("pics", pics == null ? new JSONArray() : pics);
        List<JSONObject> mentioned = new ArrayList<>();
        for (int id : tags(PERSON_TAG, content)) {
            if (store.find("staff", id) != null) {
                mentioned.add(store.person(id));
            }
        }
        r.put("personInfos", mentioned);
        r.put("mentionOrgs", tags(ORG_TAG, content));
        store.add("reports", r);
        for (JSONObject p : mentioned) {
            if (p.getIntValue("id") != staff.getIntValue("id")) {
                store.notify(p.getIntValue("id"), staff.getString("name") + "在汇报中提到了你", "report," + r.getIntValue("id"));
            }
        }
        return r;
    }

    private static Set<Integer> tags(Pattern p, String content) {
        Set<Integer> ids = new LinkedHashSet<>();
        Matcher m = p.matcher(content == null ? "" : content);
        while (m.find()) {
            ids.add(Integer.valueOf(m.group(2)));
        }
        return ids;
    }

    /** Body {content, category, deviceName, sendingPlace, open, pics?}. */
    private Object create(Call c) {
        JSONObject b = c.body();
        check(!Lists.empty(b.getString("content")), "汇报内容不能为空");
        JSONObject r = publish(store, c.user(), b.getIntValue("category"), b.getString("content"),
                b.getBooleanValue("open"), b.getString("sendingPlace"), b.getString("deviceName"), b.getJSONArray("pics"));
        return done("发布成功", render(r));
    }

    private boolean mentions(JSONObject r, JSONObject me) {
        return Lists.ints(r.getJSONArray("personInfos")).contains(me.getIntValue("id"))
                || Lists.ints(r.getJSONArray("mentionOrgs")).contains(me.getIntValue("orgId"));
    }

    private boolean visible(JSONObject r, JSONObject me) {
        int author = Lists.getInt(r, "belongTo.id");
        return author == me.getIntValue("id") || r.getBooleanValue("open") || mentions(r, me)
                || store.team(me).contains(author);
    }

    /** Body {page, size, category?, oids?, ids?, content?, beginDate?, endDate?}: the report hall. */
    private Object hall(Call c) {
        List<JSONObject> found = Lists.filter(c.body()).where(r -> visible(r, c.user()))
                .eq("category").in("oids", "belongTo.organization.id").in("ids", "belongTo.id")
                .text("content").range("beginDate", "endDate", "publishedDate")
                .apply(store.table("reports"), Lists.newestFirst("publishedDate"));
        return Lists.paged(render(found), c.body());
    }

    private List<JSONObject> render(List<JSONObject> reports) {
        return reports.stream().map(this::render).collect(Collectors.toList());
    }

    /** The DailyInfo JSON: the stored report with its comments. */
    private JSONObject render(JSONObject report) {
        JSONObject r = Store.copy(report);
        r.put("comments", store.table("comments").stream()
                .filter(k -> k.getIntValue("reportId") == report.getIntValue("id"))
                .sorted(Lists.newestFirst("createDate")).collect(Collectors.toList()));
        return r;
    }

    private JSONObject report(JSONObject comment) {
        JSONObject r = store.find("reports", comment.getIntValue("reportId"));
        return r == null ? new JSONObject() : r;
    }

    /** CommentInfo rows, newest first, each with a short copy of its report. */
    private List<JSONObject> comments(java.util.function.Predicate<JSONObject> which) {
        return store.table("comments").stream().filter(which).sorted(Lists.newestFirst("createDate")).map(k -> {
            JSONObject out = Store.copy(k);
            JSONObject r = report(k);
            JSONObject brief = new JSONObject(true);
            for (String f : new String[]{"id", "category", "content", "belongTo"}) {
                brief.put(f, r.get(f));
            }
            out.put("report", brief);
            return out;
        }).collect(Collectors.toList());
    }

    private JSONObject find(Call c) {
        JSONObject r = store.find("reports", c.paramInt("id"));
        check(r != null, "当前日报不存在");
        return r;
    }

    private Object detail(Call c) {
        JSONObject r = find(c);
        check(visible(r, c.user()), "无权查看该日报");
        return render(r);
    }

    private Object delete(Call c) {
        JSONObject r = find(c);
        check(Lists.getInt(r, "belongTo.id") == c.userId(), "只能删除自己的日报");
        store.remove("reports", r.getIntValue("id"));
        store.table("comments").stream().filter(k -> k.getIntValue("reportId") == r.getIntValue("id"))
                .forEach(k -> store.remove("comments", k.getIntValue("id")));
        return done("删除成功", r);
    }

    /** Body {sid, sname, avatar, tid?, tname?, report:{id}, content}; the sender is the caller. */
    private Object comment(Call c) {
        JSONObject b = c.body();
        JSONObject r = store.find("reports", Lists.nestedId(b, "report"));
        check(r != null, "当前日报不存在");
        check(!Lists.empty(b.getString("content")), "评论内容不能为空");
        JSONObject k = new JSONObject(true);
        k.put("reportId", r.getIntValue("id"));
        k.put("sid", c.userId());
        k.put("sname", c.user().getString("name"));
        k.put("avatar", c.user().getString("avatar"));
        if (b.containsKey("tid")) {
            k.put("tid", b.getIntValue("tid"));
            k.put("tname", b.getString("tname"));
        }
        k.put("content", b.getString("content"));
        k.put("createDate", System.currentTimeMillis());
        store.add("comments", k);
        Set<Integer> told = new LinkedHashSet<>();
        told.add(Lists.getInt(r, "belongTo.id"));
        if (b.containsKey("tid")) {
            told.add(b.getIntValue("tid"));
        }
        told.addAll(tags(PERSON_TAG, b.getString("content")));
        told.remove(c.userId());
        for (int id : told) {
            if (store.find("staff", id) != null) {
                store.notify(id, c.user().getString("name") + "评论了汇报", "report," + r.getIntValue("id"));
            }
        }
        return done("评论成功", comments(x -> x.getIntValue("id") == k.getIntValue("id")).get(0));
    }

    /**
     * Body {beginDate, oids?, ids?}: for each person (ids, the oids' people, else my team) and each
     * of the 7 days from beginDate, the number of reports they published and comments they wrote:
     * StatisticalInfo {id, name, count, day "yyyy-MM-dd"}, grouped by person.
     */
    private Object count(Call c) {
        JSONObject b = c.body();
        JSONObject scope = new JSONObject();
        scope.put("saleIds", b.getJSONArray("ids"));
        scope.put("orgIds", b.getJSONArray("oids"));
        if (b.getJSONArray("ids") == null && b.getJSONArray("oids") == null) {
            scope.clear();
        }
        long start = Lists.dayStart(Math.max(0, Lists.time(b.get("beginDate"))));
        List<JSONObject> reports = store.table("reports");
        List<JSONObject> comments = store.table("comments");
        List<JSONObject> out = new ArrayList<>();
        for (int id : store.scope(scope, c.user())) {
            JSONObject staff = store.find("staff", id);
            if (staff == null) {
                continue;
            }
            for (int d = 0; d < 7; d++) {
                long from = start + d * Lists.DAY;
                JSONObject row = new JSONObject(true);
                row.put("id", id);
                row.put("name", staff.getString("name"));
                row.put("count", reports.stream().filter(r -> Lists.getInt(r, "belongTo.id") == id
                        && r.getLongValue("publishedDate") >= from && r.getLongValue("publishedDate") < from + Lists.DAY).count()
                        + comments.stream().filter(k -> k.getIntValue("sid") == id
                        && k.getLongValue("createDate") >= from && k.getLongValue("createDate") < from + Lists.DAY).count());
                row.put("day", Lists.format(from, Lists.DATE));
                out.add(row);
            }
        }
        return out;
    }
}
