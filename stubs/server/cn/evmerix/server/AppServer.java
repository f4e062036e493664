/*
 * Replacement of the app's server (the hosts in ApiUrls cannot be had): a small HTTP server on 127.0.0.1 that keeps
 * its state in memory, seeded from seed.json beside this class, and answers the paths the repositories call in the
 * shapes the callbacks parse ({"result","msg","data"}; paged lists as data.page). Each area registers its paths in
 * its own Routes class, listed in ROUTES. See stubs/server/README.md.
 */
package cn.evmerix.server;

import cn.evmerix.base.util.EncryptUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

public final class AppServer {

    /** The area route classes (a missing one is skipped); an area adds its class name here. */
    private static final String[] ROUTES = {"UserRoutes", "HomeMessageRoutes", "CourseUserRoutes", "CourseRoutes", "MineRoutes", "MessageRoutes", "HomeRoutes", "WalletRoutes"};

    public static final String SESSION_COOKIE = "SESSION";

    public interface Routes {
        void register(AppServer server);
    }

    public interface Handler {
        /** Returns the reply's data (a JsonElement or any object Gson can write; a byte[] is sent as a file); throw Fail for an error reply. */
        Object handle(Request request);
    }

    /** An error reply: http 200 gives {"result":0,"msg":...}; another http code gives that code and {"status","detail"}. */
    public static final class Fail extends RuntimeException {
        final int http;

        public Fail(String msg) {
            this(200, msg);
        }

        public Fail(int http, String msg) {
            super(msg);
            this.http = http;
        }
    }

    public final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final JsonObject body;
        final String session;

        Request(String method, String path, Map<String, String> query, JsonObject body, String session) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.session = session;
        }

        /** A query parameter, else a body member, else null. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        public int intParam(String name, int defaultValue) {
            String value = param(name);
            return value == null || value.isEmpty() ? defaultValue : (int) Double.parseDouble(value);
        }

        /** The logged-in user's record; without a valid session the reply is HTTP 401. */
        public JsonObject user() {
            Integer id = session == null ? null : sessions.get(session);
            if (id == null) throw new Fail(401, "请先登录");
            return find("users", id);
        }

        public AppServer server() {
            return AppServer.this;
        }

        /** Starts a session for the user: the reply sets the session cookie. */
        public void login(JsonObject user) {
            String token = UUID.randomUUID().toString();
            sessions.put(token, user.get("id").getAsInt());
            setCookie = SESSION_COOKIE + "=" + token + "; Path=/; Max-Age=2592000; HttpOnly";
        }

        public void logout() {
            if (session != null) sessions.remove(session);
            setCookie = SESSION_COOKIE + "=; Path=/; Max-Age=0";
        }

        String setCookie;
    }

    private static AppServer instance;

    private final Gson gson = new Gson();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private JsonObject state;
    private HttpServer http;
    private int port;

    private AppServer() {
        for (String name : ROUTES) {
            try {
                ((Routes) Class.forName(AppServer.class.getPackage().getName() + "." + name).newInstance()).register(this);
            } catch (ClassNotFoundException e) {
                // that area has no paths yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Starts the server (on the port it had before, if it ran already), reloads the seed state, ends all sessions and
     * points the app at it (System property "app.server"). Tests call it in @Before.
     */
    public static synchronized AppServer start() {
        if (instance == null) instance = new AppServer();
        instance.open();
        instance.reset();
        System.setProperty("app.server", instance.url());
        return instance;
    }

    public static synchronized AppServer get() {
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    private synchronized void open() {
        if (http != null) return;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        port = http.getAddress().getPort();
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Closes the port (calls then fail to connect); the next start() opens the same port again. */
    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public synchronized void reset() {
        try (InputStream in = AppServer.class.getResourceAsStream("seed.json")) {
            state = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Passwords are kept only as the app sends them: EncryptUtil's digest.
        for (JsonElement user : table("users")) {
            JsonObject record = user.getAsJsonObject();
            record.addProperty("passwordHash", EncryptUtil.encrypt(record.remove("password").getAsString()));
        }
        sessions.clear();
        codes.clear();
    }

    public void get(String path, Handler handler) {
        add("GET " + path, handler);
    }

    public void post(String path, Handler handler) {
        add("POST " + path, handler);
    }

    private void add(String key, Handler handler) {
        if (handlers.put(key, handler) != null) throw new IllegalStateException("two route classes answer " + key);
    }

    // ---- state, for the route classes and the tests

    public synchronized JsonArray table(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    /** The record with this id, or null. */
    public synchronized JsonObject find(String table, int id) {
        return findBy(table, "id", String.valueOf(id));
    }

    /** The table's records of the user, newest first. */
    public synchronized List<JsonObject> mine(String table, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : table(table)) {
            if (element.getAsJsonObject().get("userId").getAsInt() == user.get("id").getAsInt()) rows.add(0, element.getAsJsonObject());
        }
        return rows;
    }

    /** The first record whose member equals value (compared as text), or null. */
    public synchronized JsonObject findBy(String table, String member, String value) {
        for (JsonElement element : table(table)) {
            JsonElement field = element.getAsJsonObject().get(member);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    public synchronized int nextId(String table) {
        int max = 0;
        for (JsonElement element : table(table)) max = Math.max(max, element.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    /** Keeps a new text-message code for purpose and mobile and returns it. */
    public synchronized String sendCode(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + mobile, code);
        codes.put("last:" + mobile, code);
        return code;
    }

    /** Removes and checks the code kept for purpose and mobile. */
    public synchronized boolean useCode(String purpose, String mobile, String code) {
        String kept = codes.get(purpose + ":" + mobile);
        if (kept == null || !kept.equals(code)) return false;
        codes.remove(purpose + ":" + mobile);
        return true;
    }

    /** The last code texted to mobile (what the user reads on the phone), or null. */
    public synchronized String smsCode(String mobile) {
        return codes.get("last:" + mobile);
    }

    /** A copy of the record for replies, without the password digest. */
    public JsonObject publicCopy(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("passwordHash");
        return copy;
    }

    /** data.page of a paged list, for the query's pageNo (from 1) and pageSize (default 20). */
    public static JsonObject page(JsonArray items, Request request) {
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        int total = items.size();
        int totalPages = Math.max(1, (total + pageSize - 1) / pageSize);
        JsonArray result = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(total, pageNo * pageSize); i++) result.add(items.get(i));
        JsonObject page = new JsonObject();
        page.add("result", result);
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalPages", totalPages);
        page.addProperty("totalCount", total);
        page.addProperty("isHasPre", pageNo > 1);
        page.addProperty("isHasNext", pageNo < totalPages);
        page.addProperty("prePage", pageNo > 1 ? pageNo - 1 : pageNo);
        page.addProperty("nextPage", pageNo < totalPages ? pageNo + 1 : pageNo);
        page.addProperty("first", (pageNo - 1) * pageSize + 1);
        JsonObject data = new JsonObject();
        data.add("page", page);
        return data;
    }

    // ---- HTTP

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        path = path.startsWith("/api/") ? path.substring("/api/".length()) : path.substring(1);
        int status = 200;
        JsonObject reply = new JsonObject();
        byte[] file = null;
        Request request = null;
        try {
            request = new Request(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()),
                    body(exchange), session(exchange.getRequestHeaders().getFirst("Cookie")));
            Handler handler = handlers.get(request.method + " " + path);
            if (handler == null) throw new Fail(404, "Not Found: " + request.method + " " + path);
            Object data;
            synchronized (this) {
                data = handler.handle(request);
            }
            if (data instanceof byte[]) file = (byte[]) data; // a file's bytes are sent as they are
            reply.addProperty("result", 1);
            reply.addProperty("msg", "success");
            reply.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        } catch (Fail fail) {
            status = fail.http;
            if (status == 200) {
                reply.addProperty("result", 0);
                reply.addProperty("msg", fail.getMessage());
            } else {
                reply.addProperty("status", status);
                reply.addProperty("detail", fail.getMessage());
            }
        } catch (RuntimeException e) {
            status = 500;
            reply.addProperty("status", status);
            reply.addProperty("detail", String.valueOf(e));
        }
        if (request != null && request.setCookie != null) exchange.getResponseHeaders().add("Set-Cookie", request.setCookie);
        byte[] bytes = file != null && status == 200 ? file : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", bytes == file ? (path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream") : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
    }

    private static String session(String cookieHeader) {
        if (cookieHeader == null) return null;
        for (String cookie : cookieHeader.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) return pair[1];
        }
        return null;
    }

    /**
     * For Robolectric tests: runs the main looper (where Retrofit delivers callbacks) until done says so, or fails
     * after 10 seconds.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no reply within 10 s");
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the server alone (for the app's start): prints its address and serves until killed. */
    public static void main(String[] args) {
        System.out.println(start().url());
    }
}
