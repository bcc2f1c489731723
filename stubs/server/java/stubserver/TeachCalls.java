// Teaching-service calls of the stand-in server: bookings (2002-2005, 5103), leave (2008, 2009; its picture
// goes to MessageCalls' /upload), class change (2011, 2012), to-dos (5002-5004, 5102), learning tracking (2015, 5012), study
// hours (9012, 9013), major confirmation (5021 and its submit) and the live class and Q&A rooms (/im/...).
// State is a copy of the seed's "teach" member; per-user data sits under teach.users[phone]; teach.students
// adds a student with no subjects to the users.
package stubserver;

import static stubserver.StubServer.number;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pageOf;
import static stubserver.StubServer.refuse;
import static stubserver.StubServer.relogin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class TeachCalls implements Calls {

    private static final String[] SUBJECTS = {"politics", "english", "math", "manage"};
    private final Store store;
    private final JsonObject teach;
    private int ids = 1000;

    TeachCalls(Store store) {
        this.store = store;
        teach = store.raw.getAsJsonObject("teach").deepCopy();
        for (Store.User u : new Gson().fromJson(teach.get("students"), Store.User[].class)) {
            store.byPhone.put(u.phone, u);
        }
    }

    @Override
    public Map<String, Object> call(String type, Map<String, String> p, HttpExchange ex) throws IOException {
        switch (type) {
            case "/im/onlineTeach": return onlineTeach(p);
            case "/im/roomList": return put(ok(), "chatroomList", teach.get("rooms"));
            case "2002": return teachers(p);
            case "2003": return slots(p);
            case "2004": return book(p);
            case "2005": return list(p, "bookings", "appointList");
            case "2008": return leave(p);
            case "2009": return list(p, "leaves", "leaveList");
            case "2011": return changeClass(p);
            case "2012": return list(p, "changes", "changeList");
            case "2015": return list(p, "follows", "followList");
            case "5002": return todos(p);
            case "5003": return assess(p);
            case "5004": return evaluate(p);
            case "5012": return markRead(p);
            case "5021": return major(p, ex);
            case "5102": return confirm(p);
            case "5103": return cancel(p);
            case "9012": return hours(p);
            case "9013": return splitHours(p);
            case "": return p.containsKey("professionName") ? submitMajor(p) : null;
            default: return null;
        }
    }

    /** The user's part of the state: by mobileCode when sent, else by the imei bound at login. */
    private JsonObject mine(Map<String, String> p) {
        Store.User u = p.containsKey("mobileCode") ? store.byPhone.get(p.get("mobileCode")) : null;
        if (u == null) {
            u = store.byImei(p.getOrDefault("imei", ""));
        }
        if (u == null) {
            return null;
        }
        JsonObject users = teach.getAsJsonObject("users");
        if (!users.has(u.phone)) {
            users.add(u.phone, new JsonObject());
        }
        return users.getAsJsonObject(u.phone);
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static Map<String, Object> put(Map<String, Object> a, String key, Object value) {
        a.put(key, value);
        return a;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A list of the user's records, filtered by applyType and status ("0" pending, "3" answered), 1-based pages. */
    private Map<String, Object> list(Map<String, String> p, String key, String listName) {
        JsonObject me = mine(p);
        if (me == null) {
            return relogin();
        }
        String applyType = p.getOrDefault("applyType", "");
        String status = p.getOrDefault("status", "");
        JsonArray all = new JsonArray();
        for (JsonElement e : array(me, key)) {
            JsonObject r = e.getAsJsonObject();
            String st = s(r, "applyStatus");
            if ((applyType.isEmpty() || applyType.equals(s(r, "applyType")))
                    && (status.isEmpty() || ("3".equals(status) ? !"0".equals(st) : status.equals(st)))) {
                all.add(r);
            }
        }
        return put(put(ok(), "totalCount", all.size()), listName, pageOf(all, p));
    }

    // ---- bookings ----

    private Map<String, Object> teachers(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : teach.getAsJsonArray("teachers")) {
            JsonObject t = e.getAsJsonObject();
            if (s(t, "subjectId").equals(p.get("subjectId")) && s(t, "applyType").equals(p.get("applyType"))) {
                list.add(t);
            }
        }
        return put(ok(), "teacherList", list);
    }

    /** The teacher's slots grouped by day; a slot booked and not cancelled is "1". */
    private Map<String, Object> slots(Map<String, String> p) {
        JsonArray days = new JsonArray();
        for (JsonElement e : teach.getAsJsonArray("slots")) {
            JsonObject slot = e.getAsJsonObject();
            if (!s(slot, "teacherId").equals(p.get("teacherId"))) {
                continue;
            }
            JsonObject day = find(days, "date", s(slot, "date"));
            if (day == null) {
                day = new JsonObject();
                day.addProperty("date", s(slot, "date"));
                days.add(day);
            }
            JsonObject span = new JsonObject();
            for (String k : new String[]{"timeId", "startTime", "endTime", "classPlace"}) {
                span.addProperty(k, s(slot, k));
            }
            span.addProperty("timeStatus", slot.has("takenBy") ? "1" : "0");
            array(day, "timeSpan").add(span);
        }
        return put(ok(), "timeList", days);
    }

    private Map<String, Object> book(Map<String, String> p) {
        JsonObject me = mine(p);
        if (me == null) {
            return relogin();
        }
        JsonArray slots = teach.getAsJsonArray("slots");
        String[] timeIds = p.getOrDefault("dateId", "").split(",");
        for (String id : timeIds) {
            JsonObject slot = find(slots, "timeId", id);
            if (slot == null || slot.has("takenBy") || !s(slot, "teacherId").equals(p.get("teacherId"))) {
                return refuse("TIME_TAKEN", "所选时间已被预约");
            }
        }
        JsonObject teacher = find(teach.getAsJsonArray("teachers"), "teacherID", p.get("teacherId"));
        for (String id : timeIds) {
            JsonObject slot = find(slots, "timeId", id);
            JsonObject r = new JsonObject();
            r.addProperty("appointLessonsDetailId", ++ids);
            r.addProperty("applyStatus", "0");
            r.addProperty("appointTime", now());
            r.addProperty("applyType", p.get("applyType"));
            r.addProperty("subject", s(teacher, "subjectName"));
            r.addProperty("teacher", s(teacher, "teacherName"));
            for (String k : new String[]{"date", "startTime", "endTime", "timeId"}) {
                r.addProperty(k, s(slot, k));
            }
            r.addProperty("appointReason", p.getOrDefault("remark", ""));
            slot.addProperty("takenBy", ids);
            array(me, "bookings").add(r);
        }
        return ok();
    }

    private Map<String, Object> cancel(Map<String, String> p) {
        JsonObject me = mine(p);
        if (me == null) {
            return relogin();
        }
        JsonArray bookings = array(me, "bookings");
        JsonObject r = find(bookings, "appointLessonsDetailId", p.getOrDefault("appointLessonsDetailId", ""));
        if (r == null) {
            return refuse("NOT_FOUND", "没有该预约");
        }
        bookings.remove(r);
        find(teach.getAsJsonArray("slots"), "timeId", s(r, "timeId")).remove("takenBy");
        return ok();
    }

    // ---- leave and class change ----

    private Map<String, Object> leave(Map<String, String> p) {
        JsonObject me = mine(p);
        if (me == null) {
            return relogin();
        }
        JsonObject r = new JsonObject();
        r.addProperty("applyStatus", "0");
        r.addProperty("applyTime", now());
        r.addProperty("beginTime", p.get("startDate") + clock(p.get("starTime")));
        r.addProperty("beginTimeStr", p.get("starTime"));
        r.addProperty("endTime", p.get("endDate") + clock(p.get("endTime")));
        r.addProperty("endTimeStr", p.get("endTime"));
        r.addProperty("reason", p.getOrDefault("remark", ""));
        r.add("urls", JsonParser.parseString(p.getOrDefault("pictureList", "[]")));
        array(me, "leaves").add(r);
        return ok();
    }

    private static String clock(String slot) {
        return "上午".equals(slot) ? " 08:00:00" : "下午".equals(slot) ? " 14:00:00" : " 19:00:00";
    }

    private Map<String, Object> changeClass(Map<String, String> p) {
        JsonObject me = mine(p);
        if (me == null) {
            return relogin();
        }
        JsonObject r = new JsonObject();
        r.addProperty("applyStatus", "0");
        r.addProperty("applyTime", now());
        r.addProperty("classBefore", p.get("beforeClass"));
        r.addProperty("classAfter", p.get("afterClass"));
        r.addProperty("courseBefore", p.get("beforeCourse"));
        r.addProperty("courseAfter", p.get("afterCourse"));
        r.addProperty("applyReason", p.getOrDefault("remark", ""));
        array(me, "changes").add(r);
        return ok();
    }

    // ---- to-dos ----

    /** assessStatus 0 to do, 1 refused (awaiting the teacher), 2 done; none = all. */
    private Map<String, Object> todos(Map<String, String> p) {
        JsonObject me = mine(p);
        if (me == null) {
            return relogin();
        }
        String status = p.getOrDefault("assessStatus", "");
        JsonArray all = new JsonArray();
        for (JsonElement e : array(me, "todos")) {
            JsonObject t = e.getAsJsonObject();
            if (status.isEmpty() || status.equals(s(t, "assessStatus"))) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"assessId", "todoName", "beginTime", "todoType"}) {
                    row.addProperty(k, s(t, k));
                }
                row.addProperty("__row_number__", all.size() + 1);
                all.add(row);
            }
        }
        Map<String, Object> a = put(ok(), "totalNum", String.valueOf(all.size()));
        return put(a, "todoList", pageOf(all, p));
    }

    private Map<String, Object> assess(Map<String, String> p) {
        JsonObject me = mine(p);
        JsonObject t = me == null ? null : find(array(me, "todos"), "assessId", p.getOrDefault("assessId", ""));
        if (t == null) {
            return refuse("NOT_FOUND", "没有该待办");
        }
        Map<String, Object> a = ok();
        for (Map.Entry<String, JsonElement> m : t.entrySet()) {
            a.put(m.getKey(), m.getValue());
        }
        return a;
    }

    private Map<String, Object> confirm(Map<String, String> p) {
        JsonObject me = mine(p);
        JsonObject t = me == null ? null : find(array(me, "todos"), "studentAssessId", p.getOrDefault("studentAssessId", ""));
        if (t == null || !"0".equals(s(t, "ifConfirm"))) {
            return refuse("NOT_FOUND", "该确认表已处理");
        }
        boolean agree = "1".equals(p.get("action"));
        t.addProperty("ifConfirm", agree ? "1" : "2");
        t.addProperty("studentRejectReason", agree ? "" : p.getOrDefault("rejectReason", ""));
        t.addProperty("studentConfirmTime", now());
        t.addProperty("assessStatus", agree ? "2" : "1");
        return ok();
    }

    /** 5004 (the older detail screen's evaluation): stored on the to-do, which is then done. */
    private Map<String, Object> evaluate(Map<String, String> p) {
        JsonObject me = mine(p);
        JsonObject t = me == null ? null : find(array(me, "todos"), "assessId", p.getOrDefault("assessId", ""));
        if (t == null) {
            return refuse("NOT_FOUND", "没有该待办");
        }
        t.addProperty("score", p.getOrDefault("score", ""));
        t.addProperty("content", p.getOrDefault("content", ""));
        t.addProperty("assessStatus", "2");
        return ok();
    }

    /** 5012 for learning-tracking reports (1) and to-dos (6); other message types belong to other groups. */
    private Map<String, Object> markRead(Map<String, String> p) {
        String kind = p.getOrDefault("messageType", "");
        if (!"1".equals(kind) && !"6".equals(kind)) {
            return null;
        }
        JsonObject me = mine(p);
        if (me == null) {
            return relogin();
        }
        JsonObject item = "1".equals(kind) ? find(array(me, "follows"), "eduFollowMsgId", p.getOrDefault("messageId", ""))
                : find(array(me, "todos"), "assessId", p.getOrDefault("messageId", ""));
        if (item == null) {
            return refuse("NOT_FOUND", "没有该消息");
        }
        item.addProperty("ifRead", "1");
        return ok();
    }

    // ---- study hours ----

    private Map<String, Object> hours(Map<String, String> p) {
        JsonObject me = mine(p);
        if (me == null || !me.has("hours")) {
            return refuse("NOT_FOUND", "暂无课时信息");
        }
        return put(put(ok(), "studentTimespanSum", me.get("hours")), "campPhaseList", teach.get("phases"));
    }

    /** Adds the typed hours to the subjects; their sum must be exactly the hours not yet split. */
    private Map<String, Object> splitHours(Map<String, String> p) {
        JsonObject me = mine(p);
        JsonObject h = me == null ? null : me.getAsJsonObject("hours");
        if (h == null || !s(h, "studentSumId").equals(p.get("studentSumId"))) {
            return refuse("NOT_FOUND", "暂无课时信息");
        }
        int left = h.get("publicCampCount").getAsInt();
        int typed = 0;
        for (String sub : SUBJECTS) {
            left -= h.get(sub + "TotalCount").getAsInt();
            typed += number(p.get(sub + "TotalCount"), 0);
        }
        if (typed != left) {
            return refuse("HOURS", "还有课时未分配,无法提交");
        }
        for (String sub : SUBJECTS) {
            h.addProperty(sub + "TotalCount", h.get(sub + "TotalCount").getAsInt() + number(p.get(sub + "TotalCount"), 0));
        }
        return ok();
    }

    // ---- major confirmation ----

    /** Without a record majorConfirm is a JSON null (which the shared writer would leave out), so this answer writes itself. */
    private Map<String, Object> major(Map<String, String> p, HttpExchange ex) throws IOException {
        JsonObject me = mine(p);
        if (me == null) {
            return relogin();
        }
        Map<String, Object> a = put(ok(), "majorConfirm", me.has("major") ? me.get("major") : JsonNull.INSTANCE);
        put(a, "majorConfirmDetailList", array(me, "majorDetails"));
        return StubServer.send(ex, "application/json; charset=utf-8",
                new GsonBuilder().serializeNulls().create().toJson(a).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> submitMajor(Map<String, String> p) {
        JsonObject me = mine(p);
        if (me == null) {
            return relogin();
        }
        JsonObject m = new JsonObject();
        m.addProperty("majorConfirmId", ++ids);
        m.addProperty("regSchool", p.get("school"));
        m.addProperty("regMajorName", p.get("professionName"));
        m.addProperty("regMajorCode", p.get("professionCode"));
        m.addProperty("majorStatus", "0");
        JsonArray details = new JsonArray();
        for (JsonElement e : JsonParser.parseString(p.getOrDefault("subjectList", "[]")).getAsJsonArray()) {
            JsonObject d = new JsonObject();
            d.addProperty("majorConfirmId", ids);
            d.addProperty("majorSubjectName", s(e.getAsJsonObject(), "subjectName"));
            d.addProperty("detailType", s(e.getAsJsonObject(), "subjectType"));
            details.add(d);
        }
        me.add("major", m);
        me.add("majorDetails", details);
        return ok();
    }

    // ---- live class and Q&A rooms ----

    private Map<String, Object> onlineTeach(Map<String, String> p) {
        JsonObject me = mine(p);
        if (me == null) {
            return relogin();
        }
        if (!me.has("live")) {
            return refuse("NO_LESSON", "当前没有1对1课程");
        }
        Map<String, Object> a = ok();
        for (Map.Entry<String, JsonElement> m : me.getAsJsonObject("live").entrySet()) {
            a.put(m.getKey(), m.getValue());
        }
        return a;
    }
}
