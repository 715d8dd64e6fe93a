// Stand-in for the app's backend, which can't be had: the HTTP server and its routes.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, on loopback only: the JDK HTTP server with fastjson, data in
 * memory ({@link Store}, seeded from seed.json). It serves the paths of the app's
 * {@code response/*Service} interfaces and of VisitService (see {@link VisitHandler}), plus two
 * outside services the app calls by address: Qiniu form upload ({@code POST /qiniu}, see
 * {@link QiniuHandler}) and the Baidu face REST API (under {@code /face/}, see
 * {@link FaceHandler}). Every {@code api/v1} (and {@code api/v2}) call must carry the headers {@code username}
 * (telephone) and {@code token} issued at login, else 401 with a plain-text body.
 */
public final class StubServer {
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private static final class Route {
        final String method;
        final String[] parts;
        final Call.Action action;

        Route(String method, String pattern, Call.Action action) {
            this.method = method;
            this.parts = strip(pattern).split("/");
            this.action = action;
        }

        /** Number of literal segments matched, or -1 when the path does not fit. */
        int match(String[] path, Map<String, String> params) {
            if (path.length != parts.length) {
                return -1;
            }
            int literal = 0;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (parts[i].equals(path[i])) {
                    literal++;
                } else {
                    return -1;
                }
            }
            return literal;
        }
    }

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        Handler[] handlers = {new LoginHandler(store), new UtilHandler(store), new SystemHandler(store),
                new CheckHandler(store), new PathHandler(store), new TrackHandler(store),
                new DailyHandler(store), new BusinessHandler(store), new CostHandler(store),
                new MissionHandler(store), new VisitHandler(store), new SaleHandler(store),
                new AnalyzeHandler(store), new QiniuHandler(store), new FaceHandler(store)};
        for (Handler h : handlers) {
            h.register(this);
        }
    }

    /** Starts a server seeded from seed.json on 127.0.0.1 (port 0 = any free port). */
    public static StubServer start(int port) {
        return start(port, Store.seeded());
    }

    /** Starts a server on the given store. */
    public static StubServer start(int port, Store store) {
        try {
            StubServer s = new StubServer(port, store);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL of the app's API, ending in a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Starts on port 8088 (or args[0]) and blocks. */
    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("stub server on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    void get(String pattern, Call.Action action) {
        routes.add(new Route("GET", pattern, action));
    }

    void post(String pattern, Call.Action action) {
        routes.add(new Route("POST", pattern, action));
    }

    private static String strip(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void serve(HttpExchange ex) throws IOException {
        Object reply;
        try {
            String path = strip(ex.getRequestURI().getRawPath());
            Call call = new Call(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), readAll(ex.getRequestBody()));
            Route route = find(call);
            if (route == null) {
                throw new Call.Fail(404, "接口不存在：" + ex.getRequestMethod() + " /" + path);
            }
            authorize(call);
            reply = route.action.run(call);
        } catch (Call.Fail f) {
            reply = new Call.Text(f.status, f.getMessage());
        } catch (Exception e) {
            reply = new Call.Text(500, "服务器错误：" + e);
        }
        send(ex, reply);
    }

    private Route find(Call call) {
        String[] path = call.path.split("/");
        Route best = null;
        int bestScore = -1;
        for (Route r : routes) {
            if (!r.method.equals(call.method)) {
                continue;
            }
            Map<String, String> params = new java.util.LinkedHashMap<>();
            int score = r.match(path, params);
            if (score > bestScore) {
                best = r;
                bestScore = score;
                call.params.clear();
                call.params.putAll(params);
            }
        }
        return best;
    }

    /** api/v1 and api/v2 need username + token; logout needs a known username; the rest is open. */
    private void authorize(Call call) {
        boolean v1 = call.path.matches("api/v[12](/.*)?");
        boolean logout = call.path.equals("api/v0/logout");
        if (!v1 && !logout) {
            return;
        }
        String username = call.header("username");
        call.user = username == null ? null : store.staffByPhone(username);
        if (call.user == null) {
            throw new Call.Fail(401, "用户不存在，请重新登录");
        }
        if (v1) {
            String token = store.token(username);
            if (token == null || !token.equals(call.header("token"))) {
                throw new Call.Fail(401, "登录已失效，请重新登录");
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, Object reply) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] bytes;
        if (reply instanceof Call.Text) {
            status = ((Call.Text) reply).status;
            type = "text/plain;charset=UTF-8";
            bytes = ((Call.Text) reply).text.getBytes(StandardCharsets.UTF_8);
        } else if (reply instanceof Call.Raw) {
            Call.Raw raw = (Call.Raw) reply;
            status = raw.status;
            type = raw.type;
            bytes = raw.bytes;
            raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        } else {
            bytes = JSON.toJSONBytes(reply, SerializerFeature.DisableCircularReferenceDetect);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
