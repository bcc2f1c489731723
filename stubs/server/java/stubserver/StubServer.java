// Stand-in for the app's server (not a copy of any real one), written from the app's client code and
// shared/gaps/api.md. It serves the type-coded calls posted to /app (here: 3009 login, 5001 profile,
// 4001 unread counts, 5023 purchased courses, 3007 shop token, the app's APK at /download/ky.apk; the
// groups in the other *Calls files serve the rest) and the other paths that a group claims; anything else is refused.
// Users live in memory, seeded from seed.json; the imei is bound to the user at login.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store;
    /** The other groups of calls, asked in turn for a type (or path) that this class doesn't serve. */
    private final List<Calls> groups = new ArrayList<>();

    private StubServer(Store store) {
        this.store = store;
        groups.add(new ShopCalls(store));
        groups.add(new MessageCalls(store));
        groups.add(new AccountCalls(store));
        groups.add(new VideoCalls(store));
        groups.add(new TeachCalls(store));
    }

    /** Usage: StubServer [port [seed.json]]; port 0 takes any free port. Prints the bound port. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port, args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println("stub server on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts on 127.0.0.1 with the seed at DEFAULT_SEED (relative to the working directory). */
    public static HttpServer start(int port) throws IOException {
        return start(port, DEFAULT_SEED);
    }

    /** The bound port is server.getAddress().getPort(); stop with server.stop(0). */
    public static HttpServer start(int port, String seedPath) throws IOException {
        StubServer stub = new StubServer(new Store(seedPath));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> answer;
        try {
            Map<String, String> p = params(ex);
            String type = p.getOrDefault("type", "");
            String path = ex.getRequestURI().getPath();
            answer = call(path.equals("/app") ? type : path, p, ex);
        } catch (RuntimeException e) {
            answer = refuse("SYSTEM_ERROR", "服务器错误: " + e);
        }
        if (ex.getResponseCode() != -1) {
            return; // a group sent a page or picture of its own
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> call(String type, Map<String, String> p, HttpExchange ex) throws IOException {
        switch (type) {
            case "3007": return shopToken(p);
            case "3009": return login(p, ex);
            case "4001": return unreadCounts(p);
            case "5001": return profile(p);
            case "5023": return purchasedCourses(p, ex);
            case "/download/ky.apk": return send(ex, "application/vnd.android.package-archive", "stand-in APK".getBytes(StandardCharsets.UTF_8));
            default:
                for (Calls group : groups) {
                    Map<String, Object> answer = group.call(type, p, ex);
                    if (answer != null) {
                        return answer;
                    }
                }
                return refuse("NOT_SUPPORTED", "不支持的请求类型: " + type);
        }
    }

    // ---- calls ----

    /**
     * 3009: loginType 1 password, 2/3 SMS code (3 may create a visitor), 4 a phone already logged in on this imei.
     * appVer is the user's own, else the seed's account.appVer; apkUrl is the APK served at /download/ky.apk.
     */
    private Map<String, Object> login(Map<String, String> p, HttpExchange ex) {
        String phone = p.getOrDefault("regMobile", "").trim();
        String password = p.getOrDefault("password", "").trim();
        String imei = p.getOrDefault("imei", "");
        String loginType = p.getOrDefault("loginType", "");
        Store.User u = store.byPhone.get(phone);
        switch (loginType) {
            case "1":
                if (u == null || u.password.isEmpty() || !u.password.equals(password)) {
                    return refuse("LOGIN_FAIL", "账号或密码错误");
                }
                break;
            case "2":
            case "3":
                if (phone.isEmpty() || ("2".equals(loginType) && u == null) || !store.takeCode(phone, loginType, password)) {
                    return refuse("LOGIN_FAIL", "验证码错误或已过期");
                }
                if (u == null) {
                    u = store.newVisitor(phone);
                }
                break;
            case "4":
                if (u == null || !store.hasLoggedIn(imei, phone)) {
                    return refuse("LOGIN_FAIL", "请先验证手机号");
                }
                break;
            default:
                return refuse("LOGIN_FAIL", "不支持的登录方式");
        }
        store.bind(imei, u);
        List<String> codes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Map<String, String> s : u.subjects) {
            codes.add(s.get("subjectCode"));
            names.add(s.get("subjectName"));
        }
        Map<String, Object> a = ok();
        a.put("userType", u.userType);
        a.put("mobileCode", u.phone);
        a.put("studentType", u.studentType);
        a.put("subjectList", u.subjects);
        a.put("subjectCode", String.join(",", codes));
        a.put("subjectName", String.join(",", names));
        a.put("videoAssess", store.seed.videoAssess);
        a.put("eduAssess", store.seed.eduAssess);
        a.put("testTime", u.testTime);
        a.put("xeSdkToken", u.xeSdkToken);
        a.put("cardNo", u.cardNo);
        a.put("productCategoryId", u.productCategoryId);
        a.put("touristInfoId", u.touristInfoId);
        a.put("surplusVideoCount", u.surplusVideoCount);
        a.put("appVer", u.appVer != null ? u.appVer : store.raw.getAsJsonObject("account").get("appVer").getAsString());
        a.put("apkUrl", origin(ex) + "/download/ky.apk");
        return a;
    }

    /** 3007: a new shop token for regMobile, kept for the next login. */
    private Map<String, Object> shopToken(Map<String, String> p) {
        Store.User u = store.byPhone.get(p.getOrDefault("regMobile", ""));
        if (u == null) {
            return relogin();
        }
        u.xeSdkToken = Store.newToken();
        Map<String, Object> a = ok();
        a.put("xeSdkToken", u.xeSdkToken);
        return a;
    }

    /** 4001: unread counts of the imei's user; msgCount is their sum. */
    private Map<String, Object> unreadCounts(Map<String, String> p) {
        Store.User u = store.byImei(p.getOrDefault("imei", ""));
        if (u == null) {
            return relogin();
        }
        Map<String, Object> a = ok();
        a.put("leaveCount", u.leaveCount);
        a.put("noticeCount", u.noticeCount);
        a.put("planCount", u.planCount);
        a.put("msgCount", u.leaveCount + u.noticeCount + u.planCount);
        a.put("msg", "");
        return a;
    }

    /** 5001: the imei's user as PersonalBean. */
    private Map<String, Object> profile(Map<String, String> p) {
        Store.User u = store.byImei(p.getOrDefault("imei", ""));
        if (u == null) {
            return relogin();
        }
        Map<String, Object> a = ok();
        a.put("name", u.name);
        a.put("cardNo", u.cardNo);
        a.put("faqNumber", u.faqNumber);
        a.put("studentType", u.studentType);
        a.put("courseType", u.courseType);
        a.put("pictureUrl", u.pictureUrl);
        return a;
    }

    /** 5023: courses of mobileCode, newest first, filtered by subjectName ("全部" = all), 0-based pages. */
    private Map<String, Object> purchasedCourses(Map<String, String> p, HttpExchange ex) {
        Store.User u = store.byPhone.get(p.getOrDefault("mobileCode", ""));
        if (u == null) {
            return relogin();
        }
        String subject = p.getOrDefault("subjectName", "全部");
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> c : u.courses) {
            if (subject.isEmpty() || "全部".equals(subject) || subject.equals(c.get("subjectName"))) {
                all.add(c);
            }
        }
        all.sort((x, y) -> y.get("orderPayTime").compareTo(x.get("orderPayTime")));
        String origin = origin(ex);
        List<Map<String, String>> page = new ArrayList<>();
        for (Map<String, String> c : slice(all, number(p.get("currentPage"), 0), number(p.get("count"), 10))) {
            Map<String, String> g = new LinkedHashMap<>();
            g.put("goodsName", c.get("goodsName"));
            g.put("goodsImageUrl", absolute(origin, c.get("goodsImageUrl")));
            g.put("orderPayTime", c.get("orderPayTime"));
            g.put("goodsDetailUrl", absolute(origin, c.get("goodsDetailUrl")));
            page.add(g);
        }
        Map<String, Object> a = ok();
        a.put("goodsList", page);
        return a;
    }

    // ---- envelope and input ----

    static Map<String, Object> ok() {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("return_code", "SUCCESS");
        a.put("result_code", "true");
        return a;
    }

    static Map<String, Object> refuse(String code, String message) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("return_code", "SUCCESS");
        a.put("result_code", "false");
        a.put("err_code", code);
        a.put("err_code_des", message);
        return a;
    }

    /** Answers with a body of its own; handle() then sends nothing more. */
    static Map<String, Object> send(HttpExchange ex, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        return ok();
    }

    /** No user for this device or phone: the app logs out on USER_LOGIN (never sent by the login calls). */
    static Map<String, Object> relogin() {
        return refuse("USER_LOGIN", "请重新登录");
    }

    /** The address the app reached this server at, e.g. "http://127.0.0.1:8080". */
    static String origin(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    /** Page index (0-based; a negative one is the first) of count items of all, as many as there are. */
    static <T> List<T> slice(List<T> all, int index, int count) {
        int from = Math.min(all.size(), Math.max(0, index) * count);
        return all.subList(from, Math.min(all.size(), from + count));
    }

    /** The 1-based page currentPage of count items (10 unless given) of all. */
    static JsonArray pageOf(JsonArray all, Map<String, String> p) {
        int count = number(p.get("count"), 10);
        int from = Math.max(0, number(p.get("currentPage"), 1) - 1) * count;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + count); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** Seeded paths starting with "/" are served on the origin the app reached this server at. */
    static String absolute(String origin, String url) {
        return url != null && url.startsWith("/") ? origin + url : url;
    }

    static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * Query and urlencoded form fields, then the members of a JSON "data" field (which win).
     * Some of the app's calls strip backslashes from data JSON, so Gson's \u003d etc. arrive as "u003d";
     * an escape that kept its backslash is left to the JSON reader.
     */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || !contentType.startsWith("multipart/")) {
            decodeForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        String data = p.get("data");
        if (data != null) {
            data = data.replaceAll("(?<!\\\\)u003d", "=").replaceAll("(?<!\\\\)u003c", "<").replaceAll("(?<!\\\\)u003e", ">")
                    .replaceAll("(?<!\\\\)u0026", "&").replaceAll("(?<!\\\\)u0027", "'");
            try {
                JsonReader reader = new JsonReader(new StringReader(data));
                reader.setLenient(true);
                JsonElement json = JsonParser.parseReader(reader);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> m : json.getAsJsonObject().entrySet()) {
                        JsonElement v = m.getValue();
                        p.put(m.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON: data stays a plain field
            }
        }
        return p;
    }

    private static void decodeForm(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
