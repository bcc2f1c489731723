// Messages, notices, homework and attendance of the stand-in server (4002-4005, 5012, 9001-9004) and the
// file upload at /upload, which stores each file and serves it back at /upload/<name>.
// State: the "messages" member of seed.json, one entry a phone: leaves (my comments with their replies),
// notices (notifyType 1 notices, 2 review plans), homework and attendance. 4003/4004 also find the videos'
// comments (the seed's "video.comments", which VideoCalls lists in 1013).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class MessageCalls implements Calls {

    private final Store store;
    /** phone -> {leaves, notices, homework, attendance}, changed in place by the writes. */
    private final JsonObject data;

    MessageCalls(Store store) {
        this.store = store;
        this.data = store.raw.getAsJsonObject("messages");
    }

    @Override
    public Map<String, Object> call(String type, Map<String, String> p, HttpExchange ex) throws IOException {
        if (type.startsWith("/upload/")) {
            return download(type, ex);
        }
        switch (type) {
            case "/upload": return upload(ex);
            case "4002": return leaves(p);
            case "4003": return leave(p);
            case "4004": return reply(p, ex);
            case "4005": return notices(p);
            case "5012": return read(p);
            case "9001": return homework(p);
            case "9002": return homeworkDetail(p);
            case "9003": return handIn(p);
            case "9004": return attendance(p);
            default: return null;
        }
    }

    /** The user's messages; a user without seeded ones starts with none. */
    private JsonObject of(Store.User u) {
        if (u != null && !data.has(u.phone)) {
            JsonObject m = new JsonObject();
            for (String k : new String[]{"leaves", "notices", "homework", "attendance"}) {
                m.add(k, new JsonArray());
            }
            data.add(u.phone, m);
        }
        return u == null ? null : data.getAsJsonObject(u.phone);
    }

    private JsonObject byImei(Map<String, String> p) {
        return of(store.byImei(p.getOrDefault("imei", "")));
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 1-based page of currentPage/count, with totalCount. */
    private static Map<String, Object> page(String name, JsonArray all, Map<String, String> p) {
        Map<String, Object> a = StubServer.ok();
        a.put("totalCount", all.size());
        a.put(name, StubServer.pageOf(all, p));
        return a;
    }

    /** 4002: my comments that have a teacher reply. */
    private Map<String, Object> leaves(Map<String, String> p) {
        JsonObject m = byImei(p);
        if (m == null) {
            return StubServer.relogin();
        }
        JsonArray replied = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("leaves")) {
            JsonObject l = e.getAsJsonObject();
            if (l.has("teacherMsg")) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"leaveId", "studentMsg", "teacher", "teacherMsg", "replyTime", "ifRead"}) {
                    row.add(k, l.get(k));
                }
                replied.add(row);
            }
        }
        return page("leaveList", replied, p);
    }

    /** The comment leaveId: one of my own, else one of the videos' comments. */
    private JsonObject leaveOf(JsonObject m, Map<String, String> p) {
        String id = p.getOrDefault("leaveId", "");
        JsonObject l = find(m.getAsJsonArray("leaves"), "leaveId", id);
        return l != null ? l : find(store.raw.getAsJsonObject("video").getAsJsonArray("comments"), "leaveId", id);
    }

    /** 4003: a comment, its replies paged. */
    private Map<String, Object> leave(Map<String, String> p) {
        JsonObject m = byImei(p);
        if (m == null) {
            return StubServer.relogin();
        }
        JsonObject l = leaveOf(m, p);
        if (l == null) {
            return StubServer.refuse("NOT_FOUND", "留言不存在");
        }
        Map<String, Object> a = page("replyList", l.getAsJsonArray("replyList"), p);
        for (String k : new String[]{"vid", "videoCode", "videoRegionCode", "leaveTime", "videoName", "student", "attachment"}) {
            a.put(k, l.get(k));
        }
        a.put("msg", l.get("studentMsg"));
        return a;
    }

    /** 4004: a reply (text and Base64 pictures) appended to the comment's replies. */
    private Map<String, Object> reply(Map<String, String> p, HttpExchange ex) {
        Store.User u = store.byImei(p.getOrDefault("imei", ""));
        JsonObject m = of(u);
        if (m == null) {
            return StubServer.relogin();
        }
        JsonObject l = leaveOf(m, p);
        if (l == null) {
            return StubServer.refuse("NOT_FOUND", "留言不存在");
        }
        JsonArray urls = store.keepPictures(p.getOrDefault("pictures", "[]"), ex);
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty() && urls.size() == 0) {
            return StubServer.refuse("EMPTY", "请输入回复内容");
        }
        JsonObject r = new JsonObject();
        r.addProperty("leaveName", u.name);
        r.addProperty("msg", content);
        r.add("attachment", urls);
        l.getAsJsonArray("replyList").add(r);
        return StubServer.ok();
    }

    /** 4005: notices (notifyType 1) or review plans (2). */
    private Map<String, Object> notices(Map<String, String> p) {
        JsonObject m = byImei(p);
        if (m == null) {
            return StubServer.relogin();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("notices")) {
            if (e.getAsJsonObject().get("notifyType").getAsString().equals(p.getOrDefault("notifyType", ""))) {
                list.add(e);
            }
        }
        return page("noticeList", list, p);
    }

    /**
     * 5012: marks a reply (2/3), notice (4) or plan (5) read; an unread one lowers its 4001 count.
     * Other message types are left to the groups that keep those messages.
     */
    private Map<String, Object> read(Map<String, String> p) {
        String kind = p.getOrDefault("messageType", "");
        if (!"2345".contains(kind) || kind.length() != 1) {
            return null;
        }
        Store.User u = store.byImei(p.getOrDefault("imei", ""));
        JsonObject m = of(u);
        if (m == null) {
            return StubServer.relogin();
        }
        String id = p.getOrDefault("messageId", "");
        JsonObject item = "2".equals(kind) || "3".equals(kind) ? find(m.getAsJsonArray("leaves"), "leaveId", id)
                : find(m.getAsJsonArray("notices"), "sendLogId", id);
        if (item == null) {
            return StubServer.refuse("NOT_FOUND", "消息不存在");
        }
        if ("0".equals(item.get("ifRead").getAsString())) {
            item.addProperty("ifRead", "1");
            if ("4".equals(kind)) {
                u.noticeCount = Math.max(0, u.noticeCount - 1);
            } else if ("5".equals(kind)) {
                u.planCount = Math.max(0, u.planCount - 1);
            } else {
                u.leaveCount = Math.max(0, u.leaveCount - 1);
            }
        }
        return StubServer.ok();
    }

    /** 9001: homework of mobileCode by ifHandIn (and homeworkType while not handed in), 0-based pages. */
    private Map<String, Object> homework(Map<String, String> p) {
        JsonObject m = of(store.byPhone.get(p.getOrDefault("mobileCode", "")));
        if (m == null) {
            return StubServer.relogin();
        }
        String handedIn = p.getOrDefault("ifHandIn", "0");
        String kind = p.get("homeworkType");
        JsonArray list = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("homework")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("ifHandIn").getAsString().equals(handedIn)
                    && (kind == null || h.get("homeworkType").getAsString().equals(kind))) {
                list.add(h);
            }
        }
        Map<String, String> q = new HashMap<>(p);
        q.put("currentPage", String.valueOf(StubServer.number(p.get("currentPage"), 0) + 1));
        return page("homeworkStudentList", list, q);
    }

    private JsonObject homeworkOf(String id) {
        for (String phone : data.keySet()) {
            JsonObject h = find(data.getAsJsonObject(phone).getAsJsonArray("homework"), "homeworkStudentId", id);
            if (h != null) {
                return h;
            }
        }
        return null;
    }

    /** 9002: one homework. */
    private Map<String, Object> homeworkDetail(Map<String, String> p) {
        JsonObject h = homeworkOf(p.getOrDefault("homeworkStudentId", ""));
        if (h == null) {
            return StubServer.refuse("NOT_FOUND", "作业不存在");
        }
        Map<String, Object> a = StubServer.ok();
        a.put("homeworkStudentVO", h);
        return a;
    }

    /** 9003: hands the homework in with its answer and the uploaded pictures' URLs. */
    private Map<String, Object> handIn(Map<String, String> p) {
        JsonObject h = homeworkOf(p.getOrDefault("homeworkStudentId", ""));
        if (h == null) {
            return StubServer.refuse("NOT_FOUND", "作业不存在");
        }
        String answer = p.getOrDefault("replyContext", "").trim();
        JsonArray urls = p.containsKey("homeworkStudentAnnexUrls")
                ? JsonParser.parseString(p.get("homeworkStudentAnnexUrls")).getAsJsonArray() : new JsonArray();
        if (answer.isEmpty() && urls.size() == 0) {
            return StubServer.refuse("EMPTY", "请填写内容或添加附件");
        }
        h.addProperty("ifHandIn", "1");
        h.addProperty("replyContext", answer);
        h.add("studentAnnexList", urls);
        return StubServer.ok();
    }

    /** 9004: attendance of the imei's user by attType, within [attStartTime, attEndTime] when given. */
    private Map<String, Object> attendance(Map<String, String> p) {
        JsonObject m = byImei(p);
        if (m == null) {
            return StubServer.relogin();
        }
        String from = p.getOrDefault("attStartTime", "");
        String to = p.getOrDefault("attEndTime", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("attendance")) {
            JsonObject r = e.getAsJsonObject();
            String time = r.get("attendanceTime").getAsString();
            if (r.get("attType").getAsString().equals(p.getOrDefault("attType", ""))
                    && (from.isEmpty() || time.compareTo(from) >= 0) && (to.isEmpty() || time.compareTo(to) <= 0)) {
                list.add(r);
            }
        }
        Map<String, Object> a = StubServer.ok();
        a.put("studentAttendanceList", list);
        return a;
    }

    // ---- files ----

    /** /upload: the multipart part "file" is stored; {"success": true, "msg": its URL}. */
    private Map<String, Object> upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Object> a = new HashMap<>();
        a.put("success", false);
        if (type == null || !type.contains("boundary=")) {
            return a;
        }
        // Latin-1 keeps one char a byte, so the part's bytes come back unchanged.
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) {
                continue;
            }
            String name = part.substring(0, head).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "bin";
            byte[] bytes = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            a.put("success", true);
            a.put("msg", store.keep(bytes, ext, ex));
        }
        return a;
    }

    /** GET /upload/<name>: the stored bytes. */
    private Map<String, Object> download(String path, HttpExchange ex) throws IOException {
        byte[] bytes = store.files.get(path);
        if (bytes == null) {
            return StubServer.refuse("NOT_FOUND", "文件不存在");
        }
        return StubServer.send(ex, "application/octet-stream", bytes);
    }
}
