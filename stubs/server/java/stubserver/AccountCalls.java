// Account calls of the stand-in server: SMS codes, register, passwords, phone, points ledger,
// avatar (stored and served back at its path) and feedback. The ledger is seeded from seed.json "account".
package stubserver;

import static stubserver.StubServer.number;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;
import static stubserver.StubServer.relogin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AccountCalls implements Calls {

    private static final long CODE_LIFETIME = 5 * 60 * 1000;

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** Uploaded avatars by their path. */
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();

    AccountCalls(Store store) {
        this.store = store;
        JsonObject ledgers = store.raw.getAsJsonObject("account").getAsJsonObject("ledger");
        for (Map.Entry<String, JsonElement> e : ledgers.entrySet()) {
            store.byPhone.get(e.getKey()).ledger.addAll(new Gson().<List<Map<String, String>>>fromJson(e.getValue(),
                    new TypeToken<List<Map<String, String>>>() { }.getType()));
        }
    }

    @Override
    public Map<String, Object> call(String type, Map<String, String> p, HttpExchange ex) throws IOException {
        switch (type) {
            case "3002": return sendCode(p);
            case "3004": return loggedIn(p);
            case "3006": return register(p);
            case "5005": return changePassword(p);
            case "5006": return ledger(p);
            case "5008": return resetPassword(p);
            case "5009": return changePhone(p);
            case "5010": return avatar(p);
            case "5011": return feedback(p);
            default:
                return avatars.containsKey(type) && "GET".equals(ex.getRequestMethod()) ? serveAvatar(type, ex) : null;
        }
    }

    /** 3002: a 4-digit code kept for (mobileCode, useWay); there is no SMS gateway, so the code is in the answer. */
    private Map<String, Object> sendCode(Map<String, String> p) {
        String phone = p.getOrDefault("mobileCode", "");
        if (!phone.matches("1\\d{10}")) {
            return refuse("PHONE_ERROR", "手机号格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        store.codes.put(phone + "|" + p.getOrDefault("useWay", ""),
                new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME)});
        Map<String, Object> a = ok();
        a.put("return_code", "true");
        a.put("verifyCode", code);
        return a;
    }

    /** 3004: loged "1" when this imei has logged in as mobileCode before. */
    private Map<String, Object> loggedIn(Map<String, String> p) {
        String phone = p.getOrDefault("mobileCode", "");
        Map<String, Object> a = ok();
        a.put("loged", store.byPhone.containsKey(phone) && store.hasLoggedIn(p.getOrDefault("imei", ""), phone) ? "1" : "0");
        return a;
    }

    /** 3006: a new, not yet enrolled user (studentType ""), with the code sent for useWay 3. */
    private Map<String, Object> register(Map<String, String> p) {
        String phone = p.getOrDefault("mobileCode", "");
        String password = p.getOrDefault("userPwd", "");
        if (store.byPhone.containsKey(phone)) {
            return refuse("USER_EXIST", "该手机号已注册");
        }
        if (password.isEmpty()) {
            return refuse("PWD_EMPTY", "请输入密码");
        }
        if (!store.takeCode(phone, "3", p.getOrDefault("verifyCode", ""))) {
            return refuse("VERIFY_ERROR", "验证码错误");
        }
        Store.User u = new Store.User();
        u.phone = phone;
        u.password = password;
        u.name = p.getOrDefault("userName", "");
        u.cardNo = p.getOrDefault("cardNo", "");
        u.studentType = u.courseType = u.pictureUrl = u.productCategoryId = u.testTime = "";
        u.userType = "1";
        u.faqNumber = "0";
        u.xeSdkToken = Store.newToken();
        store.byPhone.put(phone, u);
        return ok();
    }

    /** 5005: the old password must match. */
    private Map<String, Object> changePassword(Map<String, String> p) {
        Store.User u = store.byImei(p.getOrDefault("imei", ""));
        if (u == null) {
            return relogin();
        }
        if (!u.password.equals(p.getOrDefault("oldPwd", ""))) {
            return refuse("PWD_ERROR", "原密码错误");
        }
        return setPassword(u, p.getOrDefault("newPwd", ""));
    }

    /** 5008: the code sent for useWay 4 to the user's phone. */
    private Map<String, Object> resetPassword(Map<String, String> p) {
        Store.User u = store.byImei(p.getOrDefault("imei", ""));
        if (u == null) {
            return relogin();
        }
        if (!store.takeCode(u.phone, "4", p.getOrDefault("verifyCode", ""))) {
            return refuse("VERIFY_ERROR", "验证码错误");
        }
        return setPassword(u, p.getOrDefault("newPwd", ""));
    }

    private static Map<String, Object> setPassword(Store.User u, String password) {
        if (password.isEmpty()) {
            return refuse("PWD_EMPTY", "请输入新密码");
        }
        u.password = password;
        return ok();
    }

    /** 5009: the code sent for useWay 5 to the new phone, which no one may have. */
    private Map<String, Object> changePhone(Map<String, String> p) {
        Store.User u = store.byImei(p.getOrDefault("imei", ""));
        if (u == null) {
            return relogin();
        }
        String phone = p.getOrDefault("newMobileCode", "");
        if (store.byPhone.containsKey(phone)) {
            return refuse("PHONE_EXIST", "该手机号已被使用");
        }
        if (!store.takeCode(phone, "5", p.getOrDefault("verifyCode", ""))) {
            return refuse("VERIFY_ERROR", "验证码错误");
        }
        store.byPhone.remove(u.phone);
        u.phone = phone;
        store.byPhone.put(phone, u);
        return ok();
    }

    /** 5006: the user's ledger, newest first, 1-based pages. */
    private Map<String, Object> ledger(Map<String, String> p) {
        Store.User u = store.byImei(p.getOrDefault("imei", ""));
        if (u == null) {
            return relogin();
        }
        List<Map<String, String>> all = new ArrayList<>(u.ledger);
        all.sort((x, y) -> y.get("consumeTime").compareTo(x.get("consumeTime")));
        Map<String, Object> a = ok();
        a.put("consumeList", StubServer.slice(all, number(p.get("currentPage"), 1) - 1, number(p.get("count"), 10)));
        a.put("totalCount", all.size());
        return a;
    }

    /** 5010: picture is Base64 (a data: prefix is allowed); the new path becomes pictureUrl. */
    private Map<String, Object> avatar(Map<String, String> p) {
        Store.User u = store.byImei(p.getOrDefault("imei", ""));
        if (u == null) {
            return relogin();
        }
        String picture = p.getOrDefault("picture", "");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(picture.substring(picture.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            return refuse("PICTURE_ERROR", "图片格式错误");
        }
        String path = "/avatar/" + (avatars.size() + 1) + ".jpg";
        avatars.put(path, bytes);
        u.pictureUrl = path;
        return ok();
    }

    private Map<String, Object> serveAvatar(String path, HttpExchange ex) throws IOException {
        return StubServer.send(ex, "image/jpeg", avatars.get(path));
    }

    /** 5011: kept; there is no read-back. */
    private Map<String, Object> feedback(Map<String, String> p) {
        Store.User u = store.byImei(p.getOrDefault("imei", ""));
        if (u == null) {
            return relogin();
        }
        String content = p.getOrDefault("content", "");
        if (content.trim().isEmpty()) {
            return refuse("CONTENT_EMPTY", "请输入留言内容");
        }
        Map<String, String> f = new LinkedHashMap<>();
        f.put("phone", u.phone);
        f.put("studentType", p.getOrDefault("studentType", ""));
        f.put("content", content);
        feedback.add(f);
        return ok();
    }
}
