// Video learning calls of the stand-in server: catalogue and search (1002-1008), the player's detail, charge and
// comments (1009-1011, 1013, 5007), make-up videos and applications (1012, 2006, 2014, 2020) and the success cards
// (5016-5020). Reads the seed's "video" member; ratings, comments, play sessions and applications live in memory.
// A comment is kept in the form of a message's leave (leaveId, attachment, replyList), so that MessageCalls' 4003
// shows it with its replies and 4004 adds to them.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class VideoCalls implements Calls {

    private final Store store;
    private final JsonObject seed;
    private final List<Map<String, String>> videos, books, chapters, applications;
    private final JsonArray comments;
    private final List<Map<String, Object>> tree;
    /** "phone|videoCode" -> score given with the first rating. */
    private final Map<String, String> ratings = new HashMap<>();
    /** playVideoId -> {phone, videoCode, watched seconds}. */
    private final Map<String, String[]> plays = new HashMap<>();

    VideoCalls(Store store) {
        this.store = store;
        seed = store.raw.getAsJsonObject("video");
        videos = list("videos");
        books = list("books");
        chapters = list("chapters");
        comments = seed.getAsJsonArray("comments");
        applications = list("applications");
        tree = new Gson().fromJson(seed.get("tree"), new TypeToken<List<Map<String, Object>>>() { }.getType());
    }

    private List<Map<String, String>> list(String member) {
        return new Gson().fromJson(seed.get(member), new TypeToken<List<Map<String, String>>>() { }.getType());
    }

    @Override
    public Map<String, Object> call(String type, Map<String, String> p, HttpExchange ex) throws IOException {
        switch (type) {
            case "1002": return banners(ex);
            case "1003": return answer("subjectList", seed.get("subjects"));
            case "1004": return answer("bookList", matching(books, "subjectId", p.get("subjectId"), null, null));
            case "1005": return answer("videoList", catalogue(p, ""));
            case "1006": return search(p);
            case "1007": return answer("chapterList", matching(chapters, "bookId", p.get("bookId"), null, null));
            case "1008": return answer("videoList", catalogue(p, p.getOrDefault("chapterId", "")));
            case "1009": return detail(p);
            case "1010": return report(p);
            case "1011": return comment(p, ex);
            case "1012": return makeUpVideos(p);
            case "1013": return comments(p);
            case "2006": return applicationsOf(p);
            case "2014": return answer("nodeList", nodes(p.getOrDefault("currentId", "")));
            case "2020": return apply(p);
            case "5007": return answer("assessList", seed.get("assessList"));
            case "5016": return agreement(p);
            case "/protocol/agreement.html": return agreementPage(p, ex);
            case "/protocol/agreement": return sign(p, ex);
            case "5017": return card(p, "stuSubjectVOList");
            case "5018": return card(p, "onlineVideoMsgList");
            case "5019": return card(p, "tree");
            case "5020": return card(p, "onlineVideoMsgList");
            default: return bannerPage(type, ex);
        }
    }

    private static Map<String, Object> answer(String key, Object value) {
        Map<String, Object> a = StubServer.ok();
        a.put(key, value);
        return a;
    }

    private static List<Map<String, String>> matching(List<Map<String, String>> all, String k1, String v1, String k2, String v2) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : all) {
            if ((v1 == null || v1.isEmpty() || v1.equals(m.get(k1))) && (k2 == null || v2 == null || v2.isEmpty() || v2.equals(m.get(k2)))) {
                out.add(m);
            }
        }
        return out;
    }

    /** Videos of a zone and subject, narrowed by book and chapter when given. */
    private List<Map<String, String>> catalogue(Map<String, String> p, String chapterId) {
        List<Map<String, String>> out = matching(matching(videos, "videoType", p.get("videoType"), "subjectId", p.get("subjectId")),
                "bookId", p.get("bookId"), "chapterId", chapterId);
        return StubServer.slice(out, StubServer.number(p.get("currentPage"), 1) - 1, StubServer.number(p.get("count"), 999));
    }

    /** 1006: keyword in name or tags; sortWay "2" by play count. */
    private Map<String, Object> search(Map<String, String> p) {
        String keyword = p.getOrDefault("keyword", "").trim();
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> v : catalogue(p, p.getOrDefault("chapterId", ""))) {
            if (v.get("videoName").contains(keyword) || v.get("videoTag").contains(keyword)) {
                found.add(v);
            }
        }
        if ("2".equals(p.get("sortWay"))) {
            found.sort((x, y) -> Integer.parseInt(y.get("palyCount")) - Integer.parseInt(x.get("palyCount")));
        }
        return answer("videoList", found);
    }

    private Map<String, String> video(String code) {
        for (Map<String, String> v : videos) {
            if (v.get("videoCode").equals(code)) {
                return v;
            }
        }
        return null;
    }

    /** 1009: the video with this user's rating (unrated: the seed's videoAssess, else "0") and watched seconds; duration (seconds) is the player's length. */
    private Map<String, Object> detail(Map<String, String> p) {
        Store.User u = store.byImei(p.getOrDefault("imei", ""));
        Map<String, String> v = video(p.getOrDefault("videoCode", ""));
        if (u == null) {
            return StubServer.relogin();
        }
        if (v == null) {
            return StubServer.refuse("NO_VIDEO", "视频不存在");
        }
        Map<String, Object> a = StubServer.ok();
        a.putAll(v);
        a.put("videoAssess", ratings.getOrDefault(u.phone + "|" + v.get("videoCode"), v.getOrDefault("videoAssess", "0")));
        int watched = 0;
        for (String[] play : plays.values()) {
            if (play[0].equals(u.phone) && play[1].equals(v.get("videoCode"))) {
                watched += Integer.parseInt(play[2]);
            }
        }
        a.put("playVideoMinutes", String.valueOf(watched));
        return a;
    }

    /** 1010: opens or extends a play session, charges point from the balance, counts a visitor's trials. */
    private Map<String, Object> report(Map<String, String> p) {
        Store.User u = store.byImei(p.getOrDefault("imei", ""));
        Map<String, String> v = video(p.getOrDefault("videoCode", ""));
        if (u == null) {
            return StubServer.relogin();
        }
        if (v == null) {
            return StubServer.refuse("NO_VIDEO", "视频不存在");
        }
        // a visitor pays for a student video with a trial, not with points
        boolean visitorTrial = "2".equals(u.userType) && "2".equals(p.get("videoType"));
        int point = visitorTrial ? 0 : StubServer.number(p.get("point"), 0);
        int balance = StubServer.number(u.faqNumber, 0);
        if (point > balance) {
            return StubServer.refuse("POINT_LACK", "答疑点数不足");
        }
        String id = p.getOrDefault("playVideoId", "0");
        String[] play = plays.get(id);
        if (play == null) {
            if (visitorTrial && StubServer.number(u.surplusVideoCount, 0) <= 0) {
                return StubServer.refuse("TRIAL_LACK", "观看次数不足");
            }
            if (visitorTrial) {
                u.surplusVideoCount = String.valueOf(StubServer.number(u.surplusVideoCount, 0) - 1);
            }
            id = String.valueOf(plays.size() + 1);
            play = new String[]{u.phone, v.get("videoCode"), "0"};
            plays.put(id, play);
            v.put("palyCount", String.valueOf(StubServer.number(v.get("palyCount"), 0) + 1));
        }
        int seconds = StubServer.number(p.get("seconds"), 0);
        play[2] = String.valueOf("2".equals(p.get("videoType"))
                ? Integer.parseInt(play[2]) + (seconds > 0 ? seconds : 300) : Math.max(seconds, Integer.parseInt(play[2])));
        u.faqNumber = String.valueOf(balance - point);
        if (point > 0) {
            Map<String, String> row = new HashMap<>();
            row.put("consumeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            row.put("consumeType", "观看视频");
            row.put("videoShortName", v.get("videoShortName"));
            row.put("consumeFaq", "-" + point);
            u.ledger.add(row);
        }
        Map<String, Object> a = StubServer.ok();
        a.put("playVideoId", id);
        return a;
    }

    /** 1011: a first rating needs a score; text is kept as a new comment, its pictures as uploaded files. */
    private Map<String, Object> comment(Map<String, String> p, HttpExchange ex) {
        Store.User u = store.byPhone.get(p.getOrDefault("mobileCode", ""));
        Map<String, String> v = video(p.getOrDefault("videoCode", ""));
        if (u == null) {
            return StubServer.relogin();
        }
        if (v == null) {
            return StubServer.refuse("NO_VIDEO", "视频不存在");
        }
        String key = u.phone + "|" + v.get("videoCode");
        String score = p.getOrDefault("score", "0");
        if (!ratings.containsKey(key) && StubServer.number(score, 0) <= 0) {
            return StubServer.refuse("NO_SCORE", "请为本视频打分");
        }
        if (!ratings.containsKey(key)) {
            ratings.put(key, score);
        }
        String remark = p.getOrDefault("remark", "");
        if (!remark.isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("leaveId", "C" + (comments.size() + 1));
            c.addProperty("videoCode", v.get("videoCode"));
            c.addProperty("vid", v.get("videoVID"));
            c.addProperty("videoName", v.get("videoName"));
            c.addProperty("videoRegionCode", "2".equals(v.get("videoType")) ? "1" : "2");
            c.addProperty("student", u.name);
            c.addProperty("studentType", u.userType);
            c.addProperty("studentMsg", remark);
            c.addProperty("leaveTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            c.add("attachment", store.keepPictures(p.getOrDefault("pictureList", "[]"), ex));
            c.add("replyList", new JsonArray());
            comments.add(c);
        }
        return StubServer.ok();
    }

    /** 1013: newest first, 1-based pages; leaveCount is the number of the comment's replies. */
    private Map<String, Object> comments(Map<String, String> p) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement el : comments) {
            JsonObject c = el.getAsJsonObject();
            if (!c.get("videoCode").getAsString().equals(p.get("videoCode"))) {
                continue;
            }
            Map<String, Object> e = new LinkedHashMap<>();
            for (String k : new String[]{"leaveId", "student", "studentType", "studentMsg", "leaveTime"}) {
                e.put(k, c.get(k).getAsString());
            }
            e.put("leaveCount", String.valueOf(c.getAsJsonArray("replyList").size()));
            e.put("ifRead", "1");
            List<Map<String, String>> pictures = new ArrayList<>();
            for (JsonElement url : c.getAsJsonArray("attachment")) {
                pictures.add(Collections.singletonMap("url", url.getAsString()));
            }
            e.put("studentAttachment", pictures);
            if (c.has("teacherMsg")) {
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("teacher", c.get("teacher").getAsString());
                reply.put("teacherMsg", c.get("teacherMsg").getAsString());
                reply.put("replyTime", c.get("replyTime").getAsString());
                reply.put("teacherAttachment", new ArrayList<>());
                e.put("teacherReplyList", Collections.singletonList(reply));
            }
            all.add(e);
        }
        all.sort((x, y) -> ((String) y.get("leaveTime")).compareTo((String) x.get("leaveTime")));
        Map<String, Object> a = answer("leaveList", StubServer.slice(all, StubServer.number(p.get("currentPage"), 1) - 1, StubServer.number(p.get("count"), 10)));
        a.put("totalCount", all.size());
        return a;
    }

    /** 1002: the banners, each page's address on the origin the app reached. */
    private Map<String, Object> banners(HttpExchange ex) {
        JsonArray banners = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("h5Url", StubServer.absolute(StubServer.origin(ex), b.get("h5Url").getAsString()));
            banners.add(b);
        }
        return answer("pictureList", banners);
    }

    /** The page a banner links to: its title. */
    private Map<String, Object> bannerPage(String path, HttpExchange ex) throws IOException {
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            if (path.startsWith("/") && path.equals(e.getAsJsonObject().get("h5Url").getAsString())) {
                return page(ex, "<h3>" + e.getAsJsonObject().get("title").getAsString() + "</h3>");
            }
        }
        return null;
    }

    /** 1012: videos of this user's approved applications, 1-based pages. */
    private Map<String, Object> makeUpVideos(Map<String, String> p) {
        Store.User u = store.byImei(p.getOrDefault("imei", ""));
        if (u == null) {
            return StubServer.relogin();
        }
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> app : applications) {
            if (app.get("phone").equals(u.phone) && "1".equals(app.get("applyStatus"))) {
                for (String code : app.get("videoCode").split(",")) {
                    Map<String, String> v = new LinkedHashMap<>(video(code));
                    v.put("auditTime", app.get("auditTime"));
                    v.put("subjectName", subjectName(u, v.get("subjectId")));
                    all.add(v);
                }
            }
        }
        return answer("videoList", StubServer.slice(all, StubServer.number(p.get("currentPage"), 1) - 1, StubServer.number(p.get("count"), 10)));
    }

    private static String subjectName(Store.User u, String code) {
        for (Map<String, String> s : u.subjects) {
            if (s.get("subjectCode").equals(code)) {
                return s.get("subjectName");
            }
        }
        return "";
    }

    /** 2014: children of a subject (its root nodes) or of a folder node. */
    private List<Map<String, Object>> nodes(String currentId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : tree) {
            if (currentId.equals(n.get("parentId"))) {
                Map<String, Object> node = new LinkedHashMap<>(n);
                node.put("nodeId", ((Number) n.get("nodeId")).intValue());
                node.remove("parentId");
                out.add(node);
            }
        }
        return out;
    }

    /** 2020: a pending application of the given videos. */
    private Map<String, Object> apply(Map<String, String> p) {
        Store.User u = store.byImei(p.getOrDefault("imei", ""));
        if (u == null) {
            return StubServer.relogin();
        }
        for (String code : p.getOrDefault("videoCode", "").split(",")) {
            Map<String, String> v = video(code);
            if (v == null) {
                return StubServer.refuse("NO_VIDEO", "请添加视频后在提交");
            }
            if ("1".equals(v.get("mixun"))) {
                return StubServer.refuse("MIXUN", v.get("videoName") + "为密训视频，暂不支持申请。");
            }
        }
        Map<String, String> app = new LinkedHashMap<>();
        app.put("phone", u.phone);
        app.put("videoCode", p.get("videoCode"));
        app.put("applyReason", p.getOrDefault("remark", ""));
        app.put("applyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        app.put("applyStatus", "0");
        app.put("auditReason", "");
        applications.add(app);
        return StubServer.ok();
    }

    /** 2006: one group a application, status "0" pending, "3" processed, "" all. */
    private Map<String, Object> applicationsOf(Map<String, String> p) {
        Store.User u = store.byImei(p.getOrDefault("imei", ""));
        if (u == null) {
            return StubServer.relogin();
        }
        String status = p.getOrDefault("status", "");
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (int i = 0; i < applications.size(); i++) {
            Map<String, String> app = applications.get(i);
            boolean pending = "0".equals(app.get("applyStatus"));
            if (!app.get("phone").equals(u.phone) || ("0".equals(status) && !pending) || ("3".equals(status) && pending)) {
                continue;
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String code : app.get("videoCode").split(",")) {
                Map<String, String> v = video(code);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("__row_number__", rows.size() + 1);
                row.put("videoType", v.get("videoType"));
                row.put("videoVID", v.get("videoVID"));
                row.put("videoName", v.get("videoName"));
                row.put("videoShortName", v.get("videoShortName"));
                row.put("videoCode", code);
                row.put("applyReason", app.get("applyReason"));
                row.put("applyTime", app.get("applyTime"));
                row.put("applyStatus", app.get("applyStatus"));
                row.put("auditReason", app.get("auditReason"));
                rows.add(row);
            }
            groups.put("apply" + (i + 1), rows);
        }
        return answer("videoList", groups);
    }

    /** 5016: the agreement signed for this card, empty strings when unsigned. */
    private Map<String, Object> agreement(Map<String, String> p) {
        JsonObject signed = seed.getAsJsonObject("agreements").getAsJsonObject(p.getOrDefault("cardNo", ""));
        Map<String, Object> a = StubServer.ok();
        a.put("studentName", signed == null ? "" : signed.get("studentName").getAsString());
        a.put("tIdentity", signed == null ? "" : signed.get("tIdentity").getAsString());
        a.put("err_code_des", "");
        return a;
    }

    /** The page AgreementActivity shows: the card's agreement, signed or with a form to sign it by name and ID number. */
    private Map<String, Object> agreementPage(Map<String, String> p, HttpExchange ex) throws IOException {
        String cardNo = p.getOrDefault("cardNo", "");
        JsonObject signed = seed.getAsJsonObject("agreements").getAsJsonObject(cardNo);
        String body = signed != null
                ? "<p>已签署：" + signed.get("studentName").getAsString() + "</p>"
                : "<form method=\"post\" action=\"/protocol/agreement\"><input type=\"hidden\" name=\"cardNo\" value=\""
                        + cardNo + "\"><p>姓名 <input name=\"studentName\"></p><p>身份证号 <input name=\"tIdentity\"></p>"
                        + "<button type=\"submit\">签署</button></form>";
        return page(ex, "<h3>学员协议 " + cardNo + "</h3>" + body);
    }

    /** The agreement form's submit: name and ID number kept for the card, as 5016 then reads them. */
    private Map<String, Object> sign(Map<String, String> p, HttpExchange ex) throws IOException {
        String name = p.getOrDefault("studentName", "").trim();
        String identity = p.getOrDefault("tIdentity", "").trim();
        if (name.isEmpty() || identity.isEmpty()) {
            return page(ex, "<p>请填写姓名和身份证号</p>");
        }
        JsonObject signed = new JsonObject();
        signed.addProperty("studentName", name);
        signed.addProperty("tIdentity", identity);
        seed.getAsJsonObject("agreements").add(p.getOrDefault("cardNo", ""), signed);
        return page(ex, "<p>已签署：" + name + "</p>");
    }

    private static Map<String, Object> page(HttpExchange ex, String body) throws IOException {
        return StubServer.send(ex, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** 5017-5020: the cards of cardNo, a card's replays or course tree (subjectNo), a chapter's videos (chapterId). */
    private Map<String, Object> card(Map<String, String> p, String key) {
        JsonArray found = new JsonArray();
        for (Map.Entry<String, JsonElement> cards : seed.getAsJsonObject("cards").entrySet()) {
            if (p.containsKey("cardNo") && !cards.getKey().equals(p.get("cardNo"))) {
                continue;
            }
            for (JsonElement e : cards.getValue().getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                if (key.equals("stuSubjectVOList")) {
                    found.add(c);
                } else if (p.containsKey("chapterId") && c.getAsJsonObject("chapters").has(p.get("chapterId"))) {
                    found = c.getAsJsonObject("chapters").getAsJsonArray(p.get("chapterId"));
                } else if (!p.containsKey("chapterId") && c.get("subjectNo").getAsString().equals(p.get("subjectNo"))) {
                    found = c.getAsJsonArray(key.equals("tree") ? "tree" : "replays");
                }
            }
        }
        return answer(key, found);
    }
}
