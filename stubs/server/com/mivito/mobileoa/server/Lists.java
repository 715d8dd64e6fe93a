// Stand-in for the app's backend, which can't be had: filtering and paging of stored lists.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Shared list work for every handler: a filter built from the app's request keys, paging by
 * page/size, the {@code Result} wrapper, dotted field access and lenient date handling.
 */
public final class Lists {
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE = "yyyy-MM-dd";
    private static final String[] FORMATS = {DATE_TIME, "yyyy-MM-dd HH:mm", DATE, "yyyy-MM", "yyyy"};
    /** Calendar field that is the precision of each entry of FORMATS. */
    private static final int[] UNITS = {Calendar.SECOND, Calendar.MINUTE, Calendar.DATE, Calendar.MONTH, Calendar.YEAR};

    private Lists() {
    }

    /** {"msg":…, "data":…, "content":[…]}: the app's Result wrapper. */
    public static JSONObject result(String msg, Object data, List<?> content) {
        JSONObject r = new JSONObject(true);
        r.put("msg", msg);
        if (data != null) {
            r.put("data", data);
        }
        r.put("content", content == null ? new JSONArray() : content);
        return r;
    }

    /** A Result holding one page of the records, as list queries answer. */
    public static JSONObject paged(List<JSONObject> all, JSONObject body) {
        return result("查询成功", null, page(all, body));
    }

    /** The page the body asks for ({@code page} from 1); everything when it sends no {@code size}. */
    public static List<JSONObject> page(List<JSONObject> all, JSONObject body) {
        int size = body.containsKey("size") ? body.getIntValue("size") : 0;
        int page = Math.max(1, body.containsKey("page") ? body.getIntValue("page") : 1);
        if (size <= 0) {
            return new ArrayList<>(all);
        }
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A record field by dotted path, e.g. "hospital.id"; null when any step is missing. */
    public static Object get(JSONObject rec, String path) {
        Object cur = rec;
        for (String part : path.split("\\.")) {
            if (!(cur instanceof JSONObject)) {
                return null;
            }
            cur = ((JSONObject) cur).get(part);
        }
        return cur;
    }

    public static int getInt(JSONObject rec, String path) {
        Object v = get(rec, path);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? 0 : Integer.parseInt(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The id of a nested {key:{id:…}} in a request body, or 0 when absent. */
    public static int nestedId(JSONObject body, String key) {
        JSONObject o = body.getJSONObject(key);
        return o == null ? 0 : o.getIntValue("id");
    }

    /** The ints of a JSON array (ids, or objects with an id); empty when absent. */
    public static Set<Integer> ints(JSONArray array) {
        Set<Integer> out = new HashSet<>();
        if (array != null) {
            for (Object o : array) {
                if (o instanceof JSONObject) {
                    out.add(((JSONObject) o).getIntValue("id"));
                } else if (o != null) {
                    out.add(Integer.valueOf(o.toString()));
                }
            }
        }
        return out;
    }

    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ---------------------------------------------------------------- dates

    public static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    public static String now() {
        return format(System.currentTimeMillis(), DATE_TIME);
    }

    /** Milliseconds of a number or a date text in one of the app's formats; -1 when unreadable. */
    public static long time(Object value) {
        return bound(value, false);
    }

    /**
     * A date as a range bound. As an end bound ({@code end} true) a text without a time of day
     * covers its whole unit: "2024-03-05" ends at 2024-03-06 00:00, "2024-03" at 2024-04-01.
     */
    public static long bound(Object value, boolean end) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value == null || value.toString().trim().isEmpty()) {
            return -1;
        }
        String s = value.toString().trim();
        if (s.matches("\\d{10,}")) {
            return Long.parseLong(s);
        }
        for (int i = 0; i < FORMATS.length; i++) {
            if (s.length() != FORMATS[i].length()) {
                continue;
            }
            try {
                SimpleDateFormat f = new SimpleDateFormat(FORMATS[i]);
                f.setLenient(false);
                Date d = f.parse(s);
                if (!end || i == 0) {
                    return d.getTime();
                }
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                c.add(UNITS[i], 1);
                return c.getTimeInMillis();
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        return -1;
    }

    /** Midnight at the start of the day holding {@code ms}. */
    public static long dayStart(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static final long DAY = 24L * 3600 * 1000;

    // ---------------------------------------------------------------- sorting

    /** Newest first by a date field (number or date text), then by id. */
    public static Comparator<JSONObject> newestFirst(String field) {
        return Comparator.<JSONObject>comparingLong(r -> time(get(r, field)))
                .thenComparingInt(r -> r.getIntValue("id")).reversed();
    }

    public static Comparator<JSONObject> oldestFirst(String field) {
        return Comparator.<JSONObject>comparingLong(r -> time(get(r, field)))
                .thenComparingInt(r -> r.getIntValue("id"));
    }

    // ---------------------------------------------------------------- filter

    /** Starts a filter that reads its values from a request body. */
    public static Filter filter(JSONObject body) {
        return new Filter(body);
    }

    /**
     * The filters a list query applies: each method reads one request key and, when the app sent
     * it, keeps only the records that match. Keys the app left out filter nothing.
     */
    public static final class Filter implements Predicate<JSONObject> {
        private final JSONObject body;
        private final List<Predicate<JSONObject>> tests = new ArrayList<>();

        Filter(JSONObject body) {
            this.body = body;
        }

        /** Any test of the handler's own. */
        public Filter where(Predicate<JSONObject> test) {
            tests.add(test);
            return this;
        }

        /** Body text key (non-empty) must be contained in the record field of the same name. */
        public Filter text(String key) {
            return text(key, key);
        }

        public Filter text(String key, String field) {
            String v = body.getString(key);
            if (!empty(v)) {
                tests.add(r -> {
                    Object f = get(r, field);
                    return f != null && f.toString().contains(v);
                });
            }
            return this;
        }

        /** Body key present: the record field of the same name must be equal (as numbers or text). */
        public Filter eq(String key) {
            return eq(key, key);
        }

        public Filter eq(String key, String field) {
            Object v = body.get(key);
            if (v != null && !"".equals(v)) {
                tests.add(r -> {
                    Object f = get(r, field);
                    return f != null && f.toString().equals(v.toString());
                });
            }
            return this;
        }

        /** Body {key:{id}} present: the record's {key:{id}} must match. */
        public Filter id(String key) {
            int id = nestedId(body, key);
            if (id != 0) {
                tests.add(r -> getInt(r, key + ".id") == id);
            }
            return this;
        }

        /** Body id array (non-empty): the record field must be one of them. */
        public Filter in(String key, String field) {
            Set<Integer> ids = ints(body.getJSONArray(key));
            if (!ids.isEmpty()) {
                tests.add(r -> ids.contains(getInt(r, field)));
            }
            return this;
        }

        /** Body date bounds: startKey ≤ record field < endKey (see {@link Lists#bound}). */
        public Filter range(String startKey, String endKey, String field) {
            long from = bound(body.get(startKey), false);
            long to = bound(body.get(endKey), true);
            if (from >= 0 || to >= 0) {
                tests.add(r -> {
                    long t = time(get(r, field));
                    return t >= 0 && (from < 0 || t >= from) && (to < 0 || t < to);
                });
            }
            return this;
        }

        @Override
        public boolean test(JSONObject r) {
            for (Predicate<JSONObject> t : tests) {
                if (!t.test(r)) {
                    return false;
                }
            }
            return true;
        }

        /** The matching records, in the given order. */
        public List<JSONObject> apply(Collection<JSONObject> records, Comparator<JSONObject> order) {
            List<JSONObject> out = records.stream().filter(this).collect(Collectors.toList());
            if (order != null) {
                out.sort(order);
            }
            return out;
        }
    }
}
