// Stands in for the IM server API that com.example.network.RongApi calls (user/getToken.json,
// group/create.json, group/join.json): form-encoded POSTs answered in JSON, state in memory.
package com.example.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ImApiStubServer {
    public static final int OK = 200;
    /** A required field is missing, or names an unknown user or group. */
    public static final int BAD_PARAM = 1002;
    /** App-Key, Nonce, Timestamp or Signature missing or wrong. */
    public static final int BAD_SIGNATURE = 1004;

    private final String appKey;
    private final String appSecret;
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new HashMap<>();          // userId -> token
    private final Map<String, Group> groups = new LinkedHashMap<>();     // groupId -> group

    static class Group {
        String id;
        String name;
        String portraitUri;
        Set<String> members = new LinkedHashSet<>();
    }

    private ImApiStubServer(String appKey, String appSecret) throws IOException {
        this.appKey = appKey;
        this.appSecret = appSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Map<String, Object> reply = route(ex);
                if (reply == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** Starts on 127.0.0.1 on a free port, for the app with this key and secret. */
    public static ImApiStubServer start(String appKey, String appSecret) throws IOException {
        return new ImApiStubServer(appKey, appSecret);
    }

    /** The base URL to give Retrofit, with its trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Set<String> members(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? null : new LinkedHashSet<>(g.members);
    }

    private synchronized Map<String, Object> route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!"POST".equals(ex.getRequestMethod())) {
            return null;
        }
        Map<String, String> form = readForm(ex);
        // This stub checks the signature headers only on create.json, unlike the real IM server
        // API, which requires App-Key, Nonce, Timestamp and Signature on every request.
        if (path.equals("/user/getToken.json")) {
            return getToken(form);
        } else if (path.equals("/group/create.json")) {
            if (!signatureOk(ex)) {
                return code(BAD_SIGNATURE);
            }
            return createGroup(form);
        } else if (path.equals("/group/join.json")) {
            return joinGroup(form);
        }
        return null;
    }

    private Map<String, Object> getToken(Map<String, String> form) {
        String userId = form.get("userId");
        if (isEmpty(userId) || isEmpty(form.get("name"))) {
            return code(BAD_PARAM);
        }
        String token = tokens.get(userId);
        if (token == null) {
            byte[] b = new byte[24];
            random.nextBytes(b);
            token = java.util.Base64.getEncoder().encodeToString(b);
            tokens.put(userId, token);
        }
        Map<String, Object> r = code(OK);
        r.put("userId", userId);
        r.put("token", token);
        return r;
    }

    /** create.json carries no group id: the new group's id is its name. */
    private Map<String, Object> createGroup(Map<String, String> form) {
        String userId = form.get("userId");
        String name = form.get("name");
        if (isEmpty(name) || !tokens.containsKey(userId) || groups.containsKey(name)) {
            return code(BAD_PARAM);
        }
        Group g = new Group();
        g.id = name;
        g.name = name;
        g.portraitUri = form.get("portraitUri");
        g.members.add(userId);
        groups.put(g.id, g);
        return code(OK);
    }

    private Map<String, Object> joinGroup(Map<String, String> form) {
        String userId = form.get("userId");
        Group g = groups.get(form.get("groupId"));
        if (g == null || !tokens.containsKey(userId)) {
            return code(BAD_PARAM);
        }
        g.members.add(userId);
        return code(OK);
    }

    /** Signature = hex SHA-1 of appSecret + Nonce + Timestamp, and App-Key must be this app's. */
    private boolean signatureOk(HttpExchange ex) {
        String key = ex.getRequestHeaders().getFirst("App-Key");
        String nonce = ex.getRequestHeaders().getFirst("Nonce");
        String timestamp = ex.getRequestHeaders().getFirst("Timestamp");
        String signature = ex.getRequestHeaders().getFirst("Signature");
        if (!appKey.equals(key) || isEmpty(nonce) || isEmpty(timestamp) || signature == null) {
            return false;
        }
        return sha1Hex(appSecret + nonce + timestamp).equalsIgnoreCase(signature);
    }

    private static String sha1Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return form;
    }

    private static Map<String, Object> code(int code) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        return r;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
