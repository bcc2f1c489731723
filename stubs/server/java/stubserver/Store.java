// In-memory state of the stand-in server: the seeded users, imei bindings made at login, SMS codes and the
// uploaded files (the uploads and the pictures of comments and replies).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Store {

    static class User {
        String phone, password, name, cardNo, studentType, userType, courseType, pictureUrl;
        String productCategoryId, testTime, faqNumber, xeSdkToken, touristInfoId = "", surplusVideoCount = "";
        /** The newest version offered to this user at login; null: the seed's account.appVer. */
        String appVer;
        List<Map<String, String>> subjects = new ArrayList<>();
        List<Map<String, String>> courses = new ArrayList<>();
        int leaveCount, noticeCount, planCount;
        List<Map<String, String>> ledger = new ArrayList<>();
    }

    /** Shape of seed.json. */
    static class Seed {
        String visitorTrials;
        List<Map<String, String>> videoAssess, eduAssess;
        List<User> users;
    }

    final Seed seed;
    /** The whole seed file: each group of calls reads its own members. */
    final JsonObject raw;
    final Map<String, User> byPhone = new LinkedHashMap<>();
    private final Map<String, User> byImei = new HashMap<>();
    private final Set<String> loggedIn = new HashSet<>();
    /** "phone|useWay" -> {code, expiry millis}; filled by the SMS-code call. */
    final Map<String, String[]> codes = new HashMap<>();
    /** Uploaded files by path ("/upload/<n>.<ext>"), served back by MessageCalls. */
    final Map<String, byte[]> files = new HashMap<>();
    private int visitors;

    Store(String seedPath) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            raw = JsonParser.parseReader(r).getAsJsonObject();
        }
        seed = new Gson().fromJson(raw, Seed.class);
        for (User u : seed.users) {
            byPhone.put(u.phone, u);
        }
    }

    User byImei(String imei) {
        return byImei.get(imei);
    }

    void bind(String imei, User u) {
        byImei.put(imei, u);
        loggedIn.add(imei + "|" + u.phone);
    }

    boolean hasLoggedIn(String imei, String phone) {
        return loggedIn.contains(imei + "|" + phone);
    }

    /** True once for a matching, unexpired code; the code is used up. */
    boolean takeCode(String phone, String useWay, String code) {
        String[] c = codes.get(phone + "|" + useWay);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) {
            return false;
        }
        codes.remove(phone + "|" + useWay);
        return true;
    }

    User newVisitor(String phone) {
        User u = new User();
        u.phone = phone;
        u.password = u.name = u.cardNo = u.studentType = u.courseType = u.pictureUrl = u.productCategoryId = u.testTime = "";
        u.userType = "2";
        u.faqNumber = "0";
        u.xeSdkToken = newToken();
        u.touristInfoId = String.valueOf(++visitors);
        u.surplusVideoCount = seed.visitorTrials;
        byPhone.put(phone, u);
        return u;
    }

    /** Stores the bytes as a file; its URL on the origin the app reached. */
    String keep(byte[] bytes, String ext, HttpExchange ex) {
        String path = "/upload/" + (files.size() + 1) + "." + ext;
        files.put(path, bytes);
        return StubServer.origin(ex) + path;
    }

    /** Stores each picture of a JSON list of {"pic": Base64 JPEG}, skipping empty ones; their URLs. */
    JsonArray keepPictures(String json, HttpExchange ex) {
        JsonArray urls = new JsonArray();
        for (JsonElement pic : JsonParser.parseString(json).getAsJsonArray()) {
            String b64 = pic.getAsJsonObject().get("pic").getAsString();
            if (!b64.isEmpty()) {
                urls.add(keep(Base64.getDecoder().decode(b64), "jpg", ex));
            }
        }
        return urls;
    }

    static String newToken() {
        return "xe-" + UUID.randomUUID().toString().replace("-", "");
    }
}
