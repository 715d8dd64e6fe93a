// Stand-in for the app's backend, which can't be had: the app's CheckService paths.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;

/**
 * CheckService: attendance check-ins. A check-in stores {id, createDate "yyyy-MM-dd HH:mm:ss",
 * coordinate, belongTo} and also counts as a position report of the day's track. Lists filter
 * on createDate between startDate and endDate.
 */
final class CheckHandler extends Handler {
    CheckHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
        s.post("api/v1/sale/kq/create", this::checkIn);
        s.post("api/v1/sale/kq/ownTop", c -> Lists.page(mine(c).apply(store.table("checks"),
                Lists.newestFirst("createDate")), c.body()));
        s.post("api/v1/sale/kq/own", c -> Lists.page(mine(c).apply(store.table("checks"),
                Lists.oldestFirst("createDate")), c.body()));
        s.post("api/v1/sale/kq/xs", this::underRecords);
        s.post("api/v1/sales/xs", c -> store.persons(store.subordinates(c.user())));
    }

    /** Body {coordinate:{longitude, latitude, name}}. */
    private Object checkIn(Call c) {
        JSONObject coordinate = coordinate(c.body());
        check(coordinate != null, "没有获取到位置");
        JSONObject rec = new JSONObject(true);
        rec.put("createDate", Lists.now());
        rec.put("coordinate", coordinate);
        rec.put("belongTo", store.person(c.userId()));
        store.add("checks", rec);
        PathHandler.report(store, c.user(), 0, coordinate);
        return done("打卡成功", rec);
    }

    private Lists.Filter mine(Call c) {
        return Lists.filter(c.body()).range("startDate", "endDate", "createDate")
                .where(r -> Lists.getInt(r, "belongTo.id") == c.userId());
    }

    /** Body {startDate, endDate, ids}: my subordinates' check-ins (only those named in ids). */
    private Object underRecords(Call c) {
        Set<Integer> team = store.team(c.user());
        return Lists.filter(c.body()).range("startDate", "endDate", "createDate")
                .in("ids", "belongTo.id")
                .where(r -> team.contains(Lists.getInt(r, "belongTo.id")) && Lists.getInt(r, "belongTo.id") != c.userId())
                .apply(store.table("checks"), Lists.oldestFirst("createDate"));
    }
}
