/*
 * Each request's body is read in full and then answered while holding the server's lock, so only
 * one request at a time touches the maps. Paths ending in ftupgrade.json or usage-feedback are
 * served first. Otherwise the part of the path from usercenter/v1/ or order/v1/ picks the
 * endpoint. All endpoints except email, register, login and forgetpass need an Authorization
 * header that names a session whose account still exists. An unknown path gets a 404 with no body.
 */
package com.mobile.fonetool.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the vendor's account and billing server (http/ObservableAPI, BaseApi.URl), its
 * update JSON (AboutActivity) and its feedback upload (FeedbackIntoActivity). A plain JDK HTTP server
 * on 127.0.0.1 that keeps accounts, e-mail codes, tokens and bound devices in memory while it runs.
 * Answers carry the envelope {code, msg, data} that BaseResponseEntity reads (code 0 = success);
 * the feedback upload, on a host of its own in the app, gets the same envelope.
 * Nobody is ever paid: accounts are free users (type 0), there are no subscriptions, and the VIP
 * activation code is always refused.
 * <p>
 * Run: {@code java -cp ... com.mobile.fonetool.stub.server.AccountServer [port]} (port 8080 by
 * default); point the app at it with {@code -Dfonetool.api.url=http://127.0.0.1:<port>/api/}.
 */
public class AccountServer {

    public static final int ALREADY_REGISTERED = 600006;
    public static final int ACCOUNT_NOT_EXIST = 600005;
    public static final int WRONG_PASSWORD = 600007;
    public static final int CODE_EXPIRED = 100008;
    public static final int CODE_WRONG = 100009;
    public static final int TOKEN_INVALID = 100010;
    public static final int ACTIVATION_REFUSED = 700001;
    public static final int NO_SUBSCRIPTION = 700002;
    public static final int BAD_REQUEST = 400;

    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final long TOKEN_LIFETIME_S = 7 * 24 * 3600L;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> accounts = new HashMap<>();      // email -> user + password + devices
    private final Map<String, String[]> sessions = new HashMap<>();        // token -> {email, deviceId}
    private final Map<String, Object[]> codes = new HashMap<>();           // type + " " + email -> {code, issued ms}
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private int nextUid = 1;
    private int versionCode = 1;
    private String versionName = "1.0";
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new AccountServer().start(port);
        System.out.println("AccountServer on http://127.0.0.1:" + port + "/api/");
    }

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The port it listens on (useful after start(0)). */
    public int port() {
        return server.getAddress().getPort();
    }

    /** The last e-mail code issued to this address for type "register" or "reset": the stand-in's mailbox. */
    public synchronized String issuedCode(String type, String email) {
        Object[] code = codes.get(type + " " + email);
        return code == null ? null : (String) code[0];
    }

    /** The feedback posts received, one map of form fields (the image as its file name) each. */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The version the update JSON announces. */
    public synchronized void setLatestVersion(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            String answer;
            synchronized (this) {
                answer = answer(path, exchange, body);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private String answer(String path, HttpExchange exchange, byte[] raw) {
        if (path.endsWith("/ftupgrade.json")) {
            return update();
        }
        if (path.endsWith("/usage-feedback")) {
            return feedback(exchange.getRequestHeaders().getFirst("Content-Type"), raw);
        }
        int at = path.indexOf("usercenter/v1/");
        if (at < 0) {
            at = path.indexOf("order/v1/");
        }
        if (at < 0) {
            return null;
        }
        String endpoint = path.substring(at);
        JsonObject body;
        try {
            JsonElement parsed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return envelope(BAD_REQUEST, "body is not JSON", null);
        }
        switch (endpoint) {
            case "usercenter/v1/email":
                return email(body);
            case "usercenter/v1/register":
                return register(body);
            case "usercenter/v1/login":
                return login(body);
            case "usercenter/v1/forgetpass":
                return forgetPass(body);
            default:
                break;
        }
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        String[] session = token == null ? null : sessions.get(token);
        if (session == null || !accounts.containsKey(session[0])) {
            return envelope(TOKEN_INVALID, "token invalid", null);
        }
        JsonObject account = accounts.get(session[0]);
        switch (endpoint) {
            case "usercenter/v1/detail":
                return root(account);
            case "usercenter/v1/edit":
                return edit(account, body);
            case "usercenter/v1/delete":
                return delete(account, body);
            case "usercenter/v1/logout":
                devices(account).remove(string(body, "deviceId"));
                sessions.remove(token);
                return root(account);
            case "usercenter/v1/devices":
                return deviceList(account);
            case "usercenter/v1/unbind":
                return unbind(account, string(body, "deviceId"));
            case "usercenter/v1/generateCode":
                JsonObject code = new JsonObject();
                code.addProperty("code", digits(8));
                return envelope(0, "success", code);
            case "usercenter/v1/activate":
                return envelope(ACTIVATION_REFUSED, "activation code invalid", null);
            case "order/v1/subscription":
                return envelope(0, "success", new JsonObject());
            case "order/v1/cancel/subscription":
                return envelope(NO_SUBSCRIPTION, "no subscription", null);
            default:
                return null;
        }
    }

    private String email(JsonObject body) {
        String email = string(body, "email");
        String type = string(body, "type");
        if (email.isEmpty() || !("register".equals(type) || "reset".equals(type))) {
            return envelope(BAD_REQUEST, "email and type (register or reset) needed", null);
        }
        if ("reset".equals(type) && !accounts.containsKey(email)) {
            return envelope(ACCOUNT_NOT_EXIST, "account does not exist", null);
        }
        String code = digits(6);
        codes.put(type + " " + email, new Object[]{code, System.currentTimeMillis()});
        System.out.println("AccountServer: " + type + " code for " + email + ": " + code);
        return envelope(0, "success", null);
    }

    /** Checks and, when right, uses up the code issued to email for type; returns an error answer or null. */
    private String checkCode(String type, String email, String given) {
        Object[] code = codes.get(type + " " + email);
        if (code == null || !code[0].equals(given)) {
            return envelope(CODE_WRONG, "verification code wrong", null);
        }
        if (System.currentTimeMillis() - (Long) code[1] > CODE_LIFETIME_MS) {
            return envelope(CODE_EXPIRED, "verification code expired", null);
        }
        codes.remove(type + " " + email);
        return null;
    }

    private String register(JsonObject body) {
        String email = string(body, "email");
        String password = string(body, "password");
        if (email.isEmpty() || password.isEmpty()) {
            return envelope(BAD_REQUEST, "email and password needed", null);
        }
        if (accounts.containsKey(email)) {
            return envelope(ALREADY_REGISTERED, "already registered", null);
        }
        String error = checkCode("register", email, string(body, "code"));
        if (error != null) {
            return error;
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(nextUid++));
        user.addProperty("email", email);
        String nickname = string(body, "nickname");
        user.addProperty("nickname", nickname.isEmpty() ? email : nickname);
        user.addProperty("type", 0);
        user.addProperty("expireTime", 0L);
        user.addProperty("platformType", 0);
        user.addProperty("activate", 0);
        JsonObject account = new JsonObject();
        account.add("user", user);
        account.addProperty("password", password);
        account.add("devices", new JsonObject());
        accounts.put(email, account);
        return signIn(account, body);
    }

    private String login(JsonObject body) {
        JsonObject account = accounts.get(string(body, "email"));
        if (account == null) {
            return envelope(ACCOUNT_NOT_EXIST, "account does not exist", null);
        }
        if (!string(account, "password").equals(string(body, "password"))) {
            return envelope(WRONG_PASSWORD, "wrong password", null);
        }
        return signIn(account, body);
    }

    /** Binds the body's device (if any) to the account and hands out a token as LoginEntity. */
    private String signIn(JsonObject account, JsonObject body) {
        String deviceId = "";
        if (body.has("device") && body.get("device").isJsonObject()) {
            JsonObject device = body.getAsJsonObject("device");
            deviceId = string(device, "deviceId");
            JsonObject bound = new JsonObject();
            bound.addProperty("deviceId", deviceId);
            bound.addProperty("deviceName", string(device, "deviceName"));
            bound.addProperty("lastLogin", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            devices(account).add(deviceId, bound);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new String[]{string(account.getAsJsonObject("user"), "email"), deviceId});
        long now = System.currentTimeMillis() / 1000;
        JsonObject login = new JsonObject();
        login.addProperty("accessToken", token);
        login.addProperty("accessExpire", String.valueOf(now + TOKEN_LIFETIME_S));
        login.addProperty("refreshAfter", String.valueOf(now + TOKEN_LIFETIME_S / 2));
        return envelope(0, "success", login);
    }

    private String forgetPass(JsonObject body) {
        String email = string(body, "email");
        JsonObject account = accounts.get(email);
        if (account == null) {
            return envelope(ACCOUNT_NOT_EXIST, "account does not exist", null);
        }
        String error = checkCode("reset", email, string(body, "vcode"));
        if (error != null) {
            return error;
        }
        account.addProperty("password", string(body, "password"));
        return envelope(0, "success", null);
    }

    private String edit(JsonObject account, JsonObject body) {
        if (body.has("user") && body.get("user").isJsonObject()) {
            String nickname = string(body.getAsJsonObject("user"), "nickname");
            if (!nickname.isEmpty()) {
                account.getAsJsonObject("user").addProperty("nickname", nickname);
            }
        }
        return root(account);
    }

    private String delete(JsonObject account, JsonObject body) {
        if (!string(account, "password").equals(string(body, "password"))) {
            return envelope(WRONG_PASSWORD, "wrong password", null);
        }
        String email = string(account.getAsJsonObject("user"), "email");
        accounts.remove(email);
        sessions.values().removeIf(session -> session[0].equals(email));
        return root(account);
    }

    private String unbind(JsonObject account, String deviceId) {
        devices(account).remove(deviceId);
        String email = string(account.getAsJsonObject("user"), "email");
        Iterator<String[]> it = sessions.values().iterator();
        while (it.hasNext()) {
            String[] session = it.next();
            if (session[0].equals(email) && session[1].equals(deviceId)) {
                it.remove();
            }
        }
        return deviceList(account);
    }

    private String deviceList(JsonObject account) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> device : devices(account).entrySet()) {
            list.add(device.getValue());
        }
        return envelope(0, "success", list);
    }

    private String update() {
        JsonObject logs = new JsonObject();
        logs.add("en", new JsonArray());
        logs.add("zh_CN", new JsonArray());
        JsonObject version = new JsonObject();
        version.addProperty("versionCode", versionCode);
        version.addProperty("versionName", versionName);
        version.addProperty("platform", "android");
        version.addProperty("downloadURL", "http://127.0.0.1:" + port() + "/download/ftl/fonetool.apk");
        version.add("changeLogs", logs);
        return gson.toJson(version);
    }

    /** Reads the multipart form's parts into one feedback entry; JSON-encoded values are decoded. */
    private String feedback(String contentType, byte[] raw) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return envelope(BAD_REQUEST, "multipart form needed", null);
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                fields.put(name.group(1), file.group(1));
                continue;
            }
            value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (headers.toLowerCase().contains("json")) {
                JsonElement json = JsonParser.parseString(value);
                value = json.isJsonPrimitive() ? json.getAsString() : value;
            }
            fields.put(name.group(1), value);
        }
        feedback.add(fields);
        // Answered with the envelope that ObservableAPI.sendData declares (BaseResponseEntity).
        return envelope(0, "success", null);
    }

    private String root(JsonObject account) {
        JsonObject root = new JsonObject();
        root.add("user", account.getAsJsonObject("user").deepCopy());
        return envelope(0, "success", root);
    }

    private static JsonObject devices(JsonObject account) {
        return account.getAsJsonObject("devices");
    }

    private String envelope(int code, String msg, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        return gson.toJson(envelope);
    }

    private String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
