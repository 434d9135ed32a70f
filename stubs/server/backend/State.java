package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Part of the stand-in for the app's backend, which can't be had (see Backend): all that it stores, in memory, and the
 * reply envelope that the app's ToolUtil reads. Tables hold records as string maps; data.json beside this class seeds them.
 */
public class State {

    /** Thrown by an action to refuse a request: the reply is fail(message). */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    /** An uploaded file. */
    public static class StoredFile {
        public final String name;
        public final byte[] data;

        public StoredFile(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, Map<String, String>> defaults = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // DiySessionId -> MemberId
    private final Map<String, String> codes = new HashMap<>(); // phone -> last SMS code
    private final Map<String, StoredFile> files = new HashMap<>(); // FileID -> file
    private final Random random = new Random();
    private int lastId = 1000;

    /** Fresh state from data.json: "defaults" gives each table's default record, every other array key a table. */
    static State load() {
        State state = new State();
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            JsonObject data = new JsonParser().parse(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> d : data.getAsJsonObject("defaults").entrySet()) {
                state.defaults.put(d.getKey(), strings(d.getValue().getAsJsonObject()));
            }
            for (Map.Entry<String, JsonElement> t : data.entrySet()) {
                if (t.getValue().isJsonArray()) {
                    for (JsonElement row : t.getValue().getAsJsonArray()) {
                        state.insert(t.getKey(), strings(row.getAsJsonObject()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend: cannot read data.json", e);
        }
        return state;
    }

    // a JSON object as a string map: nested arrays and objects stay JSON text
    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            map.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return map;
    }

    // ---- tables

    /** The live records of a table (created empty on first use). */
    public List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first record of the table whose key holds the value, or null. */
    public Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> r : table(table)) {
            if (value != null && value.equals(r.get(key))) {
                return r;
            }
        }
        return null;
    }

    /** Adds a record, its missing or null keys filled from the table's defaults; returns it. */
    public Map<String, String> insert(String table, Map<String, String> record) {
        Map<String, String> r = new LinkedHashMap<>(record);
        defaults.getOrDefault(table, Map.of()).forEach(r::putIfAbsent);
        table(table).add(r);
        return r;
    }

    /** A new numeric id, as text (above every seeded one). */
    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** The time now as the app reads it: ISO yyyy-MM-ddTHH:mm:ss. */
    public static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    /** A new GUID, as the original server's member and record ids are. */
    public static String guid() {
        return UUID.randomUUID().toString();
    }

    // ---- sessions: the app names its device by DiySessionId, and the login binds it to a member

    public void bind(Request q, Map<String, String> member) {
        sessions.put(q.need("DiySessionId", "缺少会话"), member.get("MemberId"));
    }

    /** The member the request's DiySessionId is bound to, or null. */
    public Map<String, String> member(Request q) {
        String id = q.get("DiySessionId") == null ? null : sessions.get(q.get("DiySessionId"));
        return find("Member", "MemberId", id);
    }

    public Map<String, String> needMember(Request q) {
        Map<String, String> m = member(q);
        if (m == null) {
            throw new Refused("请先登录");
        }
        return m;
    }

    // ---- SMS codes: made, kept and printed to the log instead of sent

    public String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return code;
    }

    public String lastCode(String phone) {
        return codes.get(phone);
    }

    public boolean checkCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    /** Used up: the code is no longer accepted. */
    public void dropCode(String phone) {
        codes.remove(phone);
    }

    // ---- uploaded files

    /** Keeps the request's file (multipart part "file") and answers its FileID. */
    public String saveFile(Request q) {
        if (q.file == null) {
            throw new Refused("请选择文件");
        }
        String id = guid();
        files.put(id, q.file);
        return id;
    }

    public StoredFile file(String fileId) {
        return fileId == null ? null : files.get(fileId);
    }

    /** The absolute URL that serves a stored file, as listings carry it. */
    public static String fileUrl(String fileId) {
        return "http://app.autoshop.example/xFile/showImage?FileID=" + fileId;
    }

    // ---- the reply envelope {"success", "message", "total", "rows"}

    private static Map<String, Object> envelope(boolean success, Object message, int total, List<?> rows) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("success", success);
        e.put("message", message);
        e.put("total", total);
        e.put("rows", rows);
        return e;
    }

    /** Success; message is a text, or an object (a record) that the app reads as its map. */
    public static Map<String, Object> ok(Object message) {
        return envelope(true, message, 0, List.of());
    }

    public static Map<String, Object> fail(String message) {
        return envelope(false, message, 0, List.of());
    }

    /** A list the app reads as its result list: in message, and in rows with their total. */
    public static Map<String, Object> list(List<?> rows) {
        return envelope(true, rows, rows.size(), rows);
    }

    /** One page of rows: "page" (1-based) and "row" or "rows" (size, 10 by default); all rows when no page is sent. */
    public static Map<String, Object> page(List<?> all, Request q) {
        int page = q.getInt("page", 0);
        if (page < 1) {
            return envelope(true, "", all.size(), all);
        }
        int size = q.getInt("row", q.getInt("rows", 10));
        int from = Math.min(all.size(), (page - 1) * size);
        return envelope(true, "", all.size(), all.subList(from, Math.min(all.size(), from + size)));
    }
}
