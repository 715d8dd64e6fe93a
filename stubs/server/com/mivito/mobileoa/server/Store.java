// Stand-in for the app's backend, which can't be had: its in-memory data, seeded from seed.json.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * The server's data, in memory, seeded from seed.json. Records are fastjson objects kept in named
 * tables. Seeded: {@code orgs, staff, productions, hospitals, doctors, distributors, areas,
 * notices, targets, pathPlans}. Filled by the app: {@code checks, paths, plans, trips, costs, tasks,
 * reports, comments, visits, sales}. Records that point at people, hospitals and so on hold a
 * copy of the entity JSON the app reads (e.g. {@code belongTo}, {@code hospital}). Also kept:
 * login tokens, uploaded files (Qiniu stand-in) and registered faces (face API stand-in).
 * All methods are synchronized, so tests may read while the server runs.
 */
public final class Store {
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private final Map<Integer, String> tokens = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Set<String> uploadTokens = new LinkedHashSet<>();
    private final Map<String, String> faces = new LinkedHashMap<>();
    private final Set<String> faceTokens = new LinkedHashSet<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private JSONObject contents = new JSONObject();

    /** A store seeded from the classpath resource /seed.json, or else stubs/server/seed.json. */
    public static Store seeded() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return new Store(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
            return seeded(Paths.get("stubs", "server", "seed.json"));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
    }

    /** A store seeded from a seed file on disk. */
    public static Store seeded(Path seedFile) throws IOException {
        return new Store(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
    }

    public Store(String seedJson) {
        JSONObject seed = JSON.parseObject(seedJson);
        for (String name : seed.keySet()) {
            if ("contents".equals(name)) {
                contents = seed.getJSONObject(name);
                continue;
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : seed.getJSONArray(name)) {
                JSONObject row = (JSONObject) o;
                rows.add(row);
                ids.set(Math.max(ids.get(), row.getIntValue("id")));
            }
            tables.put(name, rows);
        }
        for (JSONObject s : rows("staff")) {
            if (!s.containsKey("msgNum")) {
                s.put("msgNum", rows("notices").stream().filter(n -> n.getIntValue("userId") == s.getIntValue("id")
                        && n.getIntValue("category") == 0).count());
            }
        }
    }

    // ---------------------------------------------------------------- tables

    /** A copy of a table's rows (the rows themselves are live). */
    public synchronized List<JSONObject> table(String name) {
        return new ArrayList<>(rows(name));
    }

    private List<JSONObject> rows(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a record, giving it a fresh id when it has none; returns it. */
    public synchronized JSONObject add(String table, JSONObject rec) {
        if (rec.getIntValue("id") == 0) {
            rec.put("id", ids.incrementAndGet());
        }
        rows(table).add(rec);
        return rec;
    }

    public synchronized JSONObject find(String table, int id) {
        for (JSONObject r : rows(table)) {
            if (r.getIntValue("id") == id) {
                return r;
            }
        }
        return null;
    }

    /** The record, or a 500 with the given message when there is none. */
    public JSONObject require(String table, int id, String missing) {
        JSONObject r = find(table, id);
        if (r == null) {
            throw new Call.Fail(500, missing);
        }
        return r;
    }

    public synchronized boolean remove(String table, int id) {
        return rows(table).removeIf(r -> r.getIntValue("id") == id);
    }

    public synchronized JSONObject content(String key) {
        return contents.getJSONObject(key);
    }

    // ---------------------------------------------------------------- sessions

    public synchronized JSONObject staffByPhone(String telephone) {
        for (JSONObject s : rows("staff")) {
            if (s.getString("telephone").equals(telephone)) {
                return s;
            }
        }
        return null;
    }

    /** Issues a fresh random token for the staff member, replacing any earlier one. */
    public synchronized String issueToken(JSONObject staff) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(staff.getIntValue("id"), token);
        return token;
    }

    public synchronized String token(String telephone) {
        JSONObject s = staffByPhone(telephone);
        return s == null ? null : tokens.get(s.getIntValue("id"));
    }

    public synchronized void dropToken(JSONObject staff) {
        tokens.remove(staff.getIntValue("id"));
    }

    // ---------------------------------------------------------------- outside services

    public synchronized void putFile(String key, byte[] bytes) {
        files.put(key, bytes);
    }

    /** An uploaded file's bytes by its Qiniu key, or null. */
    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    public synchronized void addUploadToken(String token) {
        uploadTokens.add(token);
    }

    public synchronized boolean isUploadToken(String token) {
        return uploadTokens.contains(token);
    }

    public synchronized void putFace(String group, String user, String image) {
        faces.put(group + "/" + user, image);
    }

    /** A registered face image (base64) by group and user id, or null. */
    public synchronized String face(String group, String user) {
        return faces.get(group + "/" + user);
    }

    public synchronized Map<String, String> faces() {
        return new LinkedHashMap<>(faces);
    }

    public synchronized void addFaceToken(String token) {
        faceTokens.add(token);
    }

    public synchronized boolean isFaceToken(String token) {
        return faceTokens.contains(token);
    }

    // ---------------------------------------------------------------- entity JSON the app reads

    /** OrgInfo.Org: {id, name}. */
    public JSONObject org(int id) {
        JSONObject o = find("orgs", id);
        JSONObject r = new JSONObject(true);
        r.put("id", id);
        r.put("name", o == null ? "" : o.getString("name"));
        return r;
    }

    /** PersonInfo: {id, name, avatar, email, telephone, weixin, organization}. */
    public JSONObject person(int staffId) {
        JSONObject s = require("staff", staffId, "人员不存在");
        JSONObject p = new JSONObject(true);
        p.put("id", staffId);
        for (String k : new String[]{"name", "avatar", "email", "telephone", "weixin"}) {
            p.put(k, s.get(k));
        }
        p.put("organization", org(s.getIntValue("orgId")));
        return p;
    }

    public List<JSONObject> persons(Collection<JSONObject> staff) {
        return staff.stream().map(s -> person(s.getIntValue("id"))).collect(Collectors.toList());
    }

    /** UserInfo: the person plus token, orgId, orgName, position, msgNum and work_id. */
    public synchronized JSONObject user(JSONObject staff) {
        JSONObject u = new JSONObject(true);
        u.put("id", staff.getIntValue("id"));
        for (String k : new String[]{"name", "telephone", "avatar", "position", "work_id"}) {
            u.put(k, staff.get(k));
        }
        u.put("token", tokens.get(staff.getIntValue("id")));
        u.put("orgId", staff.getIntValue("orgId"));
        u.put("orgName", org(staff.getIntValue("orgId")).getString("name"));
        u.put("msgNum", staff.getIntValue("msgNum"));
        return u;
    }

    /** HospitalInfo: {id, name, level, address:{address, provincial, city}}. */
    public JSONObject hospital(int id) {
        JSONObject h = copy(require("hospitals", id, "医院不存在"));
        h.remove("productionIds");
        return h;
    }

    /** DoctorInfo: every doctor field, with its hospital. */
    public JSONObject doctor(int id) {
        JSONObject d = copy(require("doctors", id, "医生不存在"));
        d.remove("productionIds");
        d.put("hospital", hospital(d.getIntValue("hospitalId")));
        return d;
    }

    /** ProductionInfo. */
    public JSONObject production(int id) {
        return copy(require("productions", id, "产品不存在"));
    }

    static JSONObject copy(JSONObject o) {
        return JSON.parseObject(o.toJSONString());
    }

    // ---------------------------------------------------------------- organisation

    /** The org and every org below it. */
    public synchronized Set<Integer> subtree(int orgId) {
        Set<Integer> out = new LinkedHashSet<>();
        out.add(orgId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JSONObject o : rows("orgs")) {
                if (out.contains(o.getIntValue("pid")) && out.add(o.getIntValue("id"))) {
                    grew = true;
                }
            }
        }
        return out;
    }

    public synchronized List<JSONObject> staffIn(Collection<Integer> orgIds) {
        return rows("staff").stream().filter(s -> orgIds.contains(s.getIntValue("orgId")))
                .collect(Collectors.toList());
    }

    /** People under {@code me}: lower-ranked people of my org and everyone in the orgs below it. */
    public List<JSONObject> subordinates(JSONObject me) {
        int org = me.getIntValue("orgId");
        return staffIn(subtree(org)).stream()
                .filter(s -> s.getIntValue("id") != me.getIntValue("id"))
                .filter(s -> s.getIntValue("orgId") != org || s.getIntValue("position") < me.getIntValue("position"))
                .collect(Collectors.toList());
    }

    /** Me and my subordinates, by id. */
    public Set<Integer> team(JSONObject me) {
        Set<Integer> ids = new LinkedHashSet<>();
        ids.add(me.getIntValue("id"));
        subordinates(me).forEach(s -> ids.add(s.getIntValue("id")));
        return ids;
    }

    /** People over me: higher-ranked people of my org and the top person of each org above it. */
    public synchronized List<JSONObject> leaders(JSONObject me) {
        List<JSONObject> out = new ArrayList<>();
        int org = me.getIntValue("orgId");
        for (JSONObject s : rows("staff")) {
            if (s.getIntValue("orgId") == org && s.getIntValue("position") > me.getIntValue("position")) {
                out.add(s);
            }
        }
        for (int o = parent(org); o != 0; o = parent(o)) {
            final int at = o;
            rows("staff").stream().filter(s -> s.getIntValue("orgId") == at)
                    .max((a, b) -> a.getIntValue("position") - b.getIntValue("position"))
                    .ifPresent(out::add);
        }
        return out;
    }

    /** The parent org id, 0 at the root. */
    public int parent(int orgId) {
        JSONObject o = find("orgs", orgId);
        return o == null ? 0 : o.getIntValue("pid");
    }

    /**
     * The org that approves what {@code owner} submits: the owner's own org when someone there
     * ranks higher, otherwise the parent org (the root approves its own).
     */
    public synchronized int approvalOrg(JSONObject owner) {
        int org = owner.getIntValue("orgId");
        boolean higher = rows("staff").stream().anyMatch(s -> s.getIntValue("orgId") == org
                && s.getIntValue("position") > owner.getIntValue("position"));
        return higher || parent(org) == 0 ? org : parent(org);
    }

    /** OrgInfo: {node:{id,name}, children:[OrgInfo…]} rooted at the given org. */
    public synchronized JSONObject orgTree(int rootId) {
        JSONObject t = new JSONObject(true);
        t.put("node", org(rootId));
        JSONArray children = new JSONArray();
        for (JSONObject o : rows("orgs")) {
            if (o.getIntValue("pid") == rootId && o.getIntValue("id") != rootId) {
                children.add(orgTree(o.getIntValue("id")));
            }
        }
        t.put("children", children);
        return t;
    }

    public synchronized int rootOrg() {
        for (JSONObject o : rows("orgs")) {
            if (o.getIntValue("pid") == 0) {
                return o.getIntValue("id");
            }
        }
        return 0;
    }

    /**
     * The people a report or chooser covers: {@code saleIds} plus everyone in the {@code orgIds}
     * subtrees; when the body names neither, me and my subordinates.
     */
    public Set<Integer> scope(JSONObject body, JSONObject me) {
        Set<Integer> ids = new LinkedHashSet<>(Lists.ints(body.getJSONArray("saleIds")));
        for (int org : Lists.ints(body.getJSONArray("orgIds"))) {
            staffIn(subtree(org)).forEach(s -> ids.add(s.getIntValue("id")));
        }
        return ids.isEmpty() && !body.containsKey("saleIds") && !body.containsKey("orgIds") ? team(me) : ids;
    }

    // ---------------------------------------------------------------- notices

    /** Adds a to-do notice (category 0) for a person and raises their unread count. */
    public synchronized void notify(int staffId, String content, String data) {
        JSONObject n = new JSONObject(true);
        n.put("userId", staffId);
        n.put("category", 0);
        n.put("content", content);
        n.put("createDate", Lists.now());
        if (data != null) {
            n.put("data", data);
        }
        add("notices", n);
        JSONObject s = find("staff", staffId);
        if (s != null) {
            s.put("msgNum", s.getIntValue("msgNum") + 1);
        }
    }

    /** Notifies everyone in an org who ranks above the owner (the approvers). */
    public synchronized void notifyOrg(int orgId, JSONObject owner, String content, String data) {
        for (JSONObject s : staffIn(java.util.Collections.singleton(orgId))) {
            if (s.getIntValue("id") != owner.getIntValue("id")
                    && (s.getIntValue("position") > owner.getIntValue("position") || orgId != owner.getIntValue("orgId"))) {
                notify(s.getIntValue("id"), content, data);
            }
        }
    }
}
