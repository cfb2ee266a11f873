// Stand-in for the app's HTTP server (tests only): one request as a handler sees it (JSON body, token, paging).
package cn.rongcloud.schooltree.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Call {
    private final AppServer server;
    private final HttpExchange exchange;
    private final String path;
    private final JsonObject body;

    Call(AppServer server, HttpExchange exchange, String path, JsonObject body) {
        this.server = server;
        this.exchange = exchange;
        this.path = path;
        this.body = body;
    }

    public AppServer server() { return server; }
    public Store store() { return server.store(); }
    /** The API path after /cloudTeachingappApi/, e.g. "Authorize/Login" (as sent). */
    public String path() { return path; }
    public String method() { return exchange.getRequestMethod(); }
    public String header(String name) { return exchange.getRequestHeaders().getFirst(name); }

    /** The JSON body (for GET: the query parameters and {name} segments of the path); never null. */
    public JsonObject body() { return body; }

    public boolean has(String name) { return body.has(name) && !body.get(name).isJsonNull(); }

    /** The body's key that equals name ignoring case (callers differ in case), else name. */
    public String key(String name) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getKey();
        return name;
    }

    /** The value as a string (objects/arrays as JSON text), or null when missing. */
    public String str(String name) {
        if (!has(name)) return null;
        JsonElement e = body.get(name);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The value as an int (numbers or numeric strings), 0 when missing or empty. */
    public int num(String name) { return (int) lng(name); }

    public long lng(String name) {
        String s = str(name);
        if (s == null || s.trim().isEmpty()) return 0;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s.trim());
        }
    }

    /** true for JSON true, "true", "1". */
    public boolean bool(String name) {
        String s = str(name);
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
    }

    public JsonObject obj(String name) { return has(name) && body.get(name).isJsonObject() ? body.getAsJsonObject(name) : null; }

    public JsonArray arr(String name) { return has(name) && body.get(name).isJsonArray() ? body.getAsJsonArray(name) : new JsonArray(); }

    /** An array of strings (or of primitives), empty when missing. */
    public List<String> strs(String name) {
        List<String> out = new ArrayList<String>();
        for (JsonElement e : arr(name)) out.add(e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString());
        return out;
    }

    /** The body (or a member when given) read into a class with Gson. */
    public <T> T as(Class<T> type) { return AppServer.GSON.fromJson(body, type); }

    public <T> T as(String name, Class<T> type) { return has(name) ? AppServer.GSON.fromJson(body.get(name), type) : null; }

    /** The bearer token as sent ("Bearer " stripped), or null. */
    public String token() {
        String a = header("Authorization");
        if (a == null) return null;
        a = a.trim();
        if (a.regionMatches(true, 0, "Bearer ", 0, 7)) a = a.substring(7).trim();
        return a.isEmpty() ? null : a;
    }

    /** The user of the bearer token (session or IM token); a missing or unknown token answers Code and Message "401". */
    public User user() throws ApiError {
        User u = userOrNull();
        if (u == null) throw new ApiError("401", "401");
        return u;
    }

    public User userOrNull() { return server.userOfToken(token()); }

    /**
     * Pages the rows with P (1-based, default 1) and s (default 15) from the body and answers
     * {PagedIndex, PagedCount, PagedSize, TotalCount, PagedRows}.
     */
    public Object paged(List<?> rows) {
        int p = has("P") ? num("P") : has("PageIndex") ? num("PageIndex") : 1;
        int s = has("s") ? num("s") : has("PageSize") ? num("PageSize") : 15;
        if (p < 1) p = 1;
        if (s < 1) s = 15;
        int total = rows.size();
        int from = Math.min((p - 1) * s, total);
        int to = Math.min(from + s, total);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("PagedIndex", p);
        m.put("PagedCount", (total + s - 1) / s);
        m.put("PagedSize", s);
        m.put("TotalCount", total);
        m.put("PagedRows", new ArrayList<Object>(rows.subList(from, to)));
        return m;
    }
}
