// Stand-in for the app's backend, which can't be had: the app's AnalyzeService paths.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * AnalyzeService: reports summed from the stored sales (购进 = category 0, 纯销 = category 1) and
 * finished visits of the chosen people ({@code saleIds} and {@code orgIds}, else the caller's
 * team), narrowed by {@code hospitalIds}, {@code productionIds} and the months
 * {@code startDate}..{@code endDate} ("yyyy-MM", both included). Answers AnalyzeInfo, numbers as
 * strings: invoicing {x: months, purchase, sale, stock (running purchase − sale)}; the share and
 * count reports {x: labels, num}; amount buckets are "0~100", "100~500", "500~1000",
 * "1000~5000" and the open "5000"; visit buckets "1".."5" (5 = five or more). rate (body
 * {saleType, date: year}) gives {rate: % of the yearly targets (seed {@code targets}), year: this
 * year − last year, yearRate %, month: this month − the month before, monthRate %}.
 * hospitals/page and productions/page list the chosen people's hospitals and products.
 */
final class AnalyzeHandler extends Handler {
    private static final int[] BOUNDS = {0, 100, 500, 1000, 5000};

    AnalyzeHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
        s.post("api/v1/report/invoicing", this::invoicing);
        s.post("api/v1/report/hospitalPercent", c -> buckets(sumBy(sales(c, 1, true), "hospital")));
        s.post("api/v1/report/productionPercent", c -> {
            Map<String, Long> byName = new LinkedHashMap<>();
            sumBy(sales(c, 1, true), "production").forEach((id, n) ->
                    byName.merge(store.production(id).getString("name"), n, Long::sum));
            return info(byName);
        });
        s.post("api/v1/report/doctorNumInOffice", c -> info(countBy(doctors(c), "office")));
        s.post("api/v1/report/doctorNumInPosition", c -> info(countBy(doctors(c), "title")));
        s.post("api/v1/report/doctorNumInSale", c -> buckets(sumBy(sales(c, 1, true), "doctor")));
        s.post("api/v1/report/doctorNumInVisit", this::visits);
        s.post("api/v1/report/rate", this::rate);
        s.post("api/v1/report/yearAndMonthRate", this::rate);
        s.post("api/v1/hospitals/page", c -> Lists.paged(Lists.filter(c.body()).text("query", "name")
                .where(h -> owned(c, "hospitalIds").contains(h.getIntValue("id"))).apply(store.table("hospitals"), null)
                .stream().map(h -> store.hospital(h.getIntValue("id"))).collect(Collectors.toList()), c.body()));
        s.post("api/v1/productions/page", c -> Lists.paged(Lists.filter(c.body()).text("query", "name")
                .where(p -> owned(c, "productionIds").contains(p.getIntValue("id"))).apply(store.table("productions"), null), c.body()));
    }

    /** Union of a staff id list ({@code hospitalIds} or {@code productionIds}) over the chosen people. */
    private Set<Integer> owned(Call c, String key) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (int id : store.scope(c.body(), c.user())) {
            ids.addAll(Lists.ints(store.find("staff", id).getJSONArray(key)));
        }
        return ids;
    }

    /** The chosen people's sales of a category, narrowed by hospitals, products and (optionally) months. */
    private List<JSONObject> sales(Call c, int category, boolean months) {
        Set<Integer> people = store.scope(c.body(), c.user());
        Lists.Filter f = Lists.filter(c.body()).where(r -> r.getIntValue("category") == category)
                .where(r -> people.contains(Lists.getInt(r, "belongTo.id")))
                .in("hospitalIds", "hospital.id").in("productionIds", "production.id");
        return (months ? f.range("startDate", "endDate", "uploadDate") : f).apply(store.table("sales"), null);
    }

    /** Sum of counts per id of a nested entity (records without it are left out). */
    private static Map<Integer, Long> sumBy(List<JSONObject> sales, String entity) {
        Map<Integer, Long> out = new LinkedHashMap<>();
        for (JSONObject r : sales) {
            if (r.get(entity) != null) {
                out.merge(Lists.getInt(r, entity + ".id"), (long) r.getIntValue("count"), Long::sum);
            }
        }
        return out;
    }

    private static Map<String, Long> countBy(Collection<JSONObject> rows, String field) {
        Map<String, Long> out = new LinkedHashMap<>();
        rows.forEach(r -> out.merge(String.valueOf(r.get(field)), 1L, Long::sum));
        return out;
    }

    private static JSONObject info(Map<String, Long> counts) {
        JSONObject r = new JSONObject(true);
        r.put("x", new ArrayList<>(counts.keySet()));
        r.put("num", counts.values().stream().map(String::valueOf).collect(Collectors.toList()));
        return r;
    }

    /** How many of the amounts fall in each amount bucket. */
    private static JSONObject buckets(Map<Integer, Long> amounts) {
        Map<String, Long> out = new LinkedHashMap<>();
        for (int i = 0; i < BOUNDS.length; i++) {
            int lo = BOUNDS[i];
            boolean last = i == BOUNDS.length - 1;
            int hi = last ? Integer.MAX_VALUE : BOUNDS[i + 1];
            out.put(last ? String.valueOf(lo) : lo + "~" + hi,
                    amounts.values().stream().filter(n -> n > 0 && n >= lo && n < hi).count());
        }
        return info(out);
    }

    /** Doctors of the chosen hospitals (else the chosen people's) who promote a chosen product. */
    private List<JSONObject> doctors(Call c) {
        Set<Integer> hospitals = Lists.ints(c.body().getJSONArray("hospitalIds"));
        Set<Integer> where = hospitals.isEmpty() ? owned(c, "hospitalIds") : hospitals;
        Set<Integer> products = Lists.ints(c.body().getJSONArray("productionIds"));
        return store.table("doctors").stream().filter(d -> where.contains(d.getIntValue("hospitalId")))
                .filter(d -> products.isEmpty() || Lists.ints(d.getJSONArray("productionIds")).stream().anyMatch(products::contains))
                .collect(Collectors.toList());
    }

    private Object visits(Call c) {
        Set<Integer> people = store.scope(c.body(), c.user());
        List<JSONObject> done = Lists.filter(c.body()).where(v -> v.getIntValue("status") == 2)
                .where(v -> people.contains(Lists.getInt(v, "belongTo.id")))
                .in("hospitalIds", "hospital.id").in("productionIds", "production.id")
                .range("startDate", "endDate", "visitDate").apply(store.table("visits"), null);
        Map<Integer, Long> perDoctor = done.stream().collect(Collectors.groupingBy(v -> Lists.getInt(v, "doctor.id"), Collectors.counting()));
        Map<String, Long> out = new LinkedHashMap<>();
        for (int n = 1; n <= 5; n++) {
            final int times = n;
            out.put(String.valueOf(n), perDoctor.values().stream().filter(k -> times == 5 ? k >= 5 : k == times).count());
        }
        return info(out);
    }

    private Object invoicing(Call c) {
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        long start = Lists.time(c.body().get("startDate")), end = Lists.time(c.body().get("endDate"));
        to.setTimeInMillis(end < 0 ? System.currentTimeMillis() : end);
        from.setTimeInMillis(start < 0 ? to.getTimeInMillis() : start);
        from.set(Calendar.DAY_OF_MONTH, 1);
        if (start < 0) {
            from.add(Calendar.MONTH, -5);
        }
        Function<JSONObject, String> month = r -> Lists.format(Lists.time(r.get("uploadDate")), "yyyy-MM");
        Map<String, Long> in = sales(c, 0, true).stream().collect(Collectors.groupingBy(month, Collectors.summingLong(r -> r.getIntValue("count"))));
        Map<String, Long> out = sales(c, 1, true).stream().collect(Collectors.groupingBy(month, Collectors.summingLong(r -> r.getIntValue("count"))));
        List<String> x = new ArrayList<>(), purchase = new ArrayList<>(), sale = new ArrayList<>(), stock = new ArrayList<>();
        long left = 0;
        if (from.after(to)) {
            from.setTimeInMillis(to.getTimeInMillis());
        }
        String last = Lists.format(to.getTimeInMillis(), "yyyy-MM");
        for (Calendar m = (Calendar) from.clone(); x.size() < 120; m.add(Calendar.MONTH, 1)) {
            String key = Lists.format(m.getTimeInMillis(), "yyyy-MM");
            long p = in.getOrDefault(key, 0L), s = out.getOrDefault(key, 0L);
            left += p - s;
            x.add(key);
            purchase.add(String.valueOf(p));
            sale.add(String.valueOf(s));
            stock.add(String.valueOf(left));
            if (key.equals(last)) {
                break;
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("x", x);
        r.put("purchase", purchase);
        r.put("sale", sale);
        r.put("stock", stock);
        return r;
    }

    /** Body {saleType, date: "yyyy" (or startDate), …}. */
    private Object rate(Call c) {
        JSONObject b = c.body();
        Calendar now = Calendar.getInstance();
        long when = Lists.time(b.containsKey("date") ? b.get("date") : b.get("startDate"));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(when < 0 ? now.getTimeInMillis() : when);
        int year = at.get(Calendar.YEAR);
        int month = year == now.get(Calendar.YEAR) ? now.get(Calendar.MONTH) : Calendar.DECEMBER;
        List<JSONObject> sales = sales(c, b.getIntValue("saleType"), false);
        long thisYear = sum(sales, year, -1), lastYear = sum(sales, year - 1, -1);
        long thisMonth = sum(sales, year, month);
        long lastMonth = month == Calendar.JANUARY ? sum(sales, year - 1, Calendar.DECEMBER) : sum(sales, year, month - 1);
        Set<Integer> people = store.scope(b, c.user());
        Set<Integer> products = Lists.ints(b.getJSONArray("productionIds"));
        long target = store.table("targets").stream().filter(t -> people.contains(t.getIntValue("saleId")))
                .filter(t -> products.isEmpty() || products.contains(t.getIntValue("productionId")))
                .mapToLong(t -> t.getLongValue("count")).sum();
        JSONObject r = new JSONObject(true);
        r.put("rate", percent(thisYear, target));
        r.put("year", String.valueOf(thisYear - lastYear));
        r.put("yearRate", percent(thisYear - lastYear, lastYear));
        r.put("month", String.valueOf(thisMonth - lastMonth));
        r.put("monthRate", percent(thisMonth - lastMonth, lastMonth));
        return r;
    }

    private static String percent(long part, long whole) {
        return whole == 0 ? "0.00" : String.format("%.2f", part * 100.0 / whole);
    }

    /** Sum of counts uploaded in a year (month −1) or in one month of it. */
    private static long sum(List<JSONObject> sales, int year, int month) {
        Calendar cal = Calendar.getInstance();
        return sales.stream().filter(r -> {
            cal.setTimeInMillis(Lists.time(r.get("uploadDate")));
            return cal.get(Calendar.YEAR) == year && (month < 0 || cal.get(Calendar.MONTH) == month);
        }).mapToLong(r -> r.getIntValue("count")).sum();
    }
}
