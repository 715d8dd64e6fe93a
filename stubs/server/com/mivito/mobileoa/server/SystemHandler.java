// Stand-in for the app's backend, which can't be had: the app's SystemService paths.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * SystemService: notices (list by category, delete), the customer base (hospitals, doctors and
 * their products, doctor profile completion and visit summaries), distributors, the org tree and
 * the people in it.
 * <p>
 * Hospital lists cover the hospitals of the caller and their subordinates (staff
 * {@code hospitalIds}); product pickers list the caller's products (staff {@code productionIds});
 * a doctor belongs to one hospital and promotes some products.
 */
final class SystemHandler extends Handler {
    SystemHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
        s.post("api/v1/notice", this::notices);
        s.post("api/v1/notice/delete", this::deleteNotices);
        s.get("api/v1/select/{userId}", c -> productionsOf(store.require("staff", c.paramInt("userId"), "人员不存在")));
        s.get("api/v1/productions", c -> productions(p -> !p.getBooleanValue("competition")));
        s.get("api/v1/productions/competition", c -> productions(p -> p.getBooleanValue("competition")));
        s.get("api/v1/select/{userId}/{productionId}/{hospitalId}", c -> doctors(c.paramInt("hospitalId"),
                d -> Lists.ints(d.getJSONArray("productionIds")).contains(c.paramInt("productionId"))));
        s.get("api/v1/select/{sid}/competition/{hid}", c -> doctors(c.paramInt("hid"),
                d -> Lists.ints(d.getJSONArray("productionIds")).stream().anyMatch(this::isCompetition)));
        s.get("api/v1/hospitals/{id}/doctors", c -> doctors(c.paramInt("id"), d -> true));
        s.post("api/v1/hospitals/list/v2", this::hospitals);
        s.post("api/v1/doctors/list/v2", this::doctorPage);
        s.get("api/v1/doctors/{id}", c -> store.doctor(c.paramInt("id")));
        s.post("api/v1/doctors/complete/{id}", this::completeDoctor);
        s.post("api/v1/doctors/summary", this::doctorSummary);
        s.get("api/v1/distri", c -> store.table("distributors"));
        s.post("api/v1/distribution", c -> Lists.filter(c.body()).eq("province").eq("city")
                .apply(store.table("distributors"), null));
        s.get("api/v1/org/myTree", c -> store.orgTree(c.user().getIntValue("orgId")));
        s.get("api/v1/org/tree", c -> store.orgTree(store.rootOrg()));
        s.get("api/v1/sales", c -> store.persons(store.table("staff")));
        s.get("api/v1/org/{id}/sales", c -> store.persons(store.staffIn(java.util.Collections.singleton(c.paramInt("id")))));
        s.get("api/v1/sale/myMember", c -> store.persons(store.subordinates(c.user())));
    }

    /** Body {category, page, size}: my notices, newest first; reading the to-do list clears the unread count. */
    private Object notices(Call c) {
        JSONObject body = c.body();
        List<JSONObject> mine = Lists.filter(body).eq("category")
                .where(n -> n.getIntValue("userId") == c.userId())
                .apply(store.table("notices"), Lists.newestFirst("createDate"));
        if (body.getIntValue("category") == 0) {
            c.user().put("msgNum", 0);
        }
        return Lists.paged(mine, body);
    }

    /** Body [id, …]: deletes those of my notices. */
    private Object deleteNotices(Call c) {
        int n = 0;
        for (int id : Lists.ints(c.bodyArray())) {
            JSONObject notice = store.find("notices", id);
            if (notice != null && notice.getIntValue("userId") == c.userId() && store.remove("notices", id)) {
                n++;
            }
        }
        return Lists.result("删除成功" + n + "条", null, null);
    }

    private boolean isCompetition(int productionId) {
        JSONObject p = store.find("productions", productionId);
        return p != null && p.getBooleanValue("competition");
    }

    private List<JSONObject> productions(Predicate<JSONObject> which) {
        return store.table("productions").stream().filter(which).collect(Collectors.toList());
    }

    private List<JSONObject> productionsOf(JSONObject staff) {
        Set<Integer> ids = Lists.ints(staff.getJSONArray("productionIds"));
        return productions(p -> ids.contains(p.getIntValue("id")));
    }

    private List<JSONObject> doctors(int hospitalId, Predicate<JSONObject> which) {
        return store.table("doctors").stream()
                .filter(d -> d.getIntValue("hospitalId") == hospitalId).filter(which)
                .map(d -> store.doctor(d.getIntValue("id"))).collect(Collectors.toList());
    }

    /** Hospital ids covered by the caller and their subordinates. */
    private Set<Integer> covered(JSONObject me) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (int staffId : store.team(me)) {
            ids.addAll(Lists.ints(store.find("staff", staffId).getJSONArray("hospitalIds")));
        }
        return ids;
    }

    /** Body {productionId?, hospitalName?, hospitalLevel?, province?, city?, page, size}. */
    private Object hospitals(Call c) {
        JSONObject body = c.body();
        Set<Integer> covered = covered(c.user());
        int productionId = body.getIntValue("productionId");
        List<JSONObject> found = Lists.filter(body)
                .where(h -> covered.contains(h.getIntValue("id")))
                .where(h -> productionId == 0 || Lists.ints(h.getJSONArray("productionIds")).contains(productionId))
                .text("hospitalName", "name").text("hospitalLevel", "level")
                .text("province", "address.provincial").text("city", "address.city")
                .apply(store.table("hospitals"), null);
        return Lists.paged(found.stream().map(h -> store.hospital(h.getIntValue("id"))).collect(Collectors.toList()), body);
    }

    /** Body {doctorName?, office?, page, size}: doctors of the covered hospitals. */
    private Object doctorPage(Call c) {
        Set<Integer> covered = covered(c.user());
        List<JSONObject> found = Lists.filter(c.body())
                .where(d -> covered.contains(d.getIntValue("hospitalId")))
                .text("doctorName", "name").text("office")
                .apply(store.table("doctors"), null);
        return Lists.paged(found.stream().map(d -> store.doctor(d.getIntValue("id"))).collect(Collectors.toList()), c.body());
    }

    private static final String[] PROFILE = {"birthday", "email", "address", "school", "card", "social",
            "researchField", "literature", "specialty", "qualification", "position"};

    /** Body: any non-empty profile field; they are written onto the doctor. */
    private Object completeDoctor(Call c) {
        JSONObject doctor = store.require("doctors", c.paramInt("id"), "医生不存在");
        JSONObject body = c.body();
        for (String k : PROFILE) {
            if (!Lists.empty(body.getString(k))) {
                doctor.put(k, body.getString(k));
            }
        }
        return done("信息完善成功", store.doctor(doctor.getIntValue("id")));
    }

    /** Body {doctor:{id}, page, size}: the finished visits to that doctor as Dynmic rows. */
    private Object doctorSummary(Call c) {
        int doctorId = Lists.nestedId(c.body(), "doctor");
        List<JSONObject> rows = Lists.filter(c.body())
                .where(v -> Lists.getInt(v, "doctor.id") == doctorId && v.getIntValue("status") == 2)
                .apply(store.table("visits"), Lists.newestFirst("leaveDate")).stream().map(v -> {
                    JSONObject d = new JSONObject(true);
                    d.put("belongTo", v.get("belongTo"));
                    d.put("summary", v.getString("summary"));
                    d.put("visitDate", v.getLongValue("leaveDate"));
                    return d;
                }).collect(Collectors.toList());
        return Lists.paged(rows, c.body());
    }
}
