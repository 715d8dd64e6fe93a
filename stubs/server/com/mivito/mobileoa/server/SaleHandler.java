// Stand-in for the app's backend, which can't be had: the app's SaleService paths.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SaleService: the caller's sales records. Category 0 购进 (to a hospital), 1 纯销 and 2 竞销 (to a
 * doctor; 2 for competing products). SaleInfo {id, category, count, price (number, absent when
 * not given), pss (distributor), uploadDate "yyyy-MM-dd", production, hospital, doctor,
 * belongTo}. count sums my records of a category in a date range per product and hospital
 * (category 0) or product and doctor: a JSONArray of [count, production, hospital|doctor],
 * largest first.
 */
final class SaleHandler extends Handler {
    SaleHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
        s.post("api/v1/sale/counts/create", c -> done("上报成功", store.add("sales", fill(c, new JSONObject(true)))));
        s.post("api/v1/sale/counts/modify", c -> done("修改成功",
                fill(c, own(c, "sales", c.body().getIntValue("id"), "销售记录不存在"))));
        s.post("api/v1/sale/counts/delete/{id}", c -> {
            JSONObject rec = own(c, "sales", c.paramInt("id"), "销售记录不存在");
            store.remove("sales", rec.getIntValue("id"));
            return done("删除成功", rec);
        });
        s.post("api/v1/sale/counts/own", c -> Lists.paged(mine(c).id("hospital").id("doctor").id("production")
                .text("pss").apply(store.table("sales"), Lists.newestFirst("uploadDate")), c.body()));
        s.post("api/v1/sale/counts/count", this::count);
    }

    private Lists.Filter mine(Call c) {
        return Lists.filter(c.body()).where(r -> Lists.getInt(r, "belongTo.id") == c.userId())
                .eq("category").range("beginDate", "endDate", "uploadDate");
    }

    /** Body {category, count, hospital:{id}, production:{id}, doctor:{id}?, pss?, uploadDate, price?}. */
    private JSONObject fill(Call c, JSONObject rec) {
        JSONObject b = c.body();
        check(b.getIntValue("count") > 0, "数量必须大于0");
        check(Lists.time(b.get("uploadDate")) >= 0, "请选择上报时间");
        check(Lists.nestedId(b, "production") != 0 && Lists.nestedId(b, "hospital") != 0, "请选择产品和客户");
        rec.put("category", b.getIntValue("category"));
        rec.put("count", b.getIntValue("count"));
        rec.put("price", Lists.empty(b.getString("price")) ? null : b.getDouble("price"));
        rec.put("pss", b.getString("pss"));
        rec.put("uploadDate", Lists.format(Lists.time(b.get("uploadDate")), Lists.DATE));
        rec.put("production", store.production(Lists.nestedId(b, "production")));
        rec.put("hospital", store.hospital(Lists.nestedId(b, "hospital")));
        rec.put("doctor", Lists.nestedId(b, "doctor") == 0 ? null : store.doctor(Lists.nestedId(b, "doctor")));
        rec.put("belongTo", store.person(c.userId()));
        return rec;
    }

    /** Body {category, beginDate, endDate}. */
    private Object count(Call c) {
        String by = c.body().getIntValue("category") == 0 ? "hospital" : "doctor";
        Map<String, JSONArray> rows = new LinkedHashMap<>();
        List<JSONObject> found = mine(c).where(r -> r.get(by) != null).apply(store.table("sales"), null);
        for (JSONObject r : found) {
            String key = Lists.getInt(r, "production.id") + "/" + Lists.getInt(r, by + ".id");
            JSONArray row = rows.computeIfAbsent(key, k -> {
                JSONArray a = new JSONArray();
                a.add(0);
                a.add(r.get("production"));
                a.add(r.get(by));
                return a;
            });
            row.set(0, row.getIntValue(0) + r.getIntValue("count"));
        }
        JSONArray out = new JSONArray();
        rows.values().stream().sorted((a, b) -> b.getIntValue(0) - a.getIntValue(0)).forEach(out::add);
        return out;
    }
}
