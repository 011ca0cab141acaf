/*
 * Stand-in for the app's API server (network/ApiService.kt), which can't be had here: every ApiService path
 * under /app/open/, answering {code, msg, data} in the shape the app's beans read, plus /files/ for the images
 * and the APK its answers name. Data is read from one file (stubs/api-data.json); users, tokens, codes, read
 * counts and uploads live in memory. Runs on the JDK's HttpServer with Gson; binds 127.0.0.1 only.
 */
package com.dorvelio.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    private static final Set<String> IMAGE_KEYS = new HashSet<>(Arrays.asList(
            "image_name", "image_name3", "image_name4", "icon", "icon_name", "banner_icon"));
    private final Gson gson = new Gson();
    private final JsonObject data;
    private final File filesDir, uploadDir;
    private final Map<String, JsonObject> users = new LinkedHashMap<>(); // by mobile
    private final Map<String, String> tokens = new HashMap<>();          // token -> userid
    private final Map<String, String> pendingCodes = new HashMap<>(), sentCodes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;
    private int port;

    /** A wrong request: answered with this code and message (and data, for callers that read it anyway). */
    static class Fail extends RuntimeException {
        final int code; final JsonElement data;
        Fail(int code, String msg, JsonElement data) { super(msg); this.code = code; this.data = data; }
        Fail(String msg) { this(50001, msg, null); }
    }

    public ApiServer(File dataFile) {
        try (Reader r = new InputStreamReader(Files.newInputStream(dataFile.toPath()), UTF_8)) {
            data = gson.fromJson(r, JsonObject.class);
            uploadDir = Files.createTempDirectory("api-stub-uploads").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        for (JsonElement u : data.getAsJsonArray("users")) users.put(s(u, "mobile"), u.getAsJsonObject().deepCopy());
    }

    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/app/open/", this::api);
        server.createContext("/files/", this::file);
        server.start();
        return this.port = server.getAddress().getPort();
    }

    public void stop() { server.stop(0); }

    public String baseUrl() { return "http://127.0.0.1:" + port + "/app/open/"; }

    /** The last SMS code sent to this mobile, or null. */
    public synchronized String lastCode(String mobile) { return sentCodes.get(mobile); }

    public static void main(String[] args) {
        ApiServer s = new ApiServer(new File("stubs/api-data.json"));
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at " + s.baseUrl());
    }

    // ---- HTTP ----

    private synchronized void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/app/open/".length());
        JsonObject answer = new JsonObject();
        try {
            answer.add("data", route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), ex));
            answer.addProperty("code", 0);
            answer.addProperty("msg", path.equals("v1/authcode") ? "验证码已发送" : path.equals("v1/user/register") ? "注册成功" : "success");
        } catch (Fail f) {
            answer.add("data", f.data);
            answer.addProperty("code", f.code);
            answer.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("code", 50001);
            answer.addProperty("msg", "请求参数错误: " + e.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(UTF_8));
    }

    private synchronized void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        File f = new File(uploadDir, name);
        if (!f.isFile()) f = new File(filesDir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
        return q;
    }

    private JsonObject body(HttpExchange ex) {
        JsonObject b = gson.fromJson(new InputStreamReader(ex.getRequestBody(), UTF_8), JsonObject.class);
        return b == null ? new JsonObject() : b;
    }

    // ---- routes ----

    private JsonElement route(String method, String path, Map<String, String> q, HttpExchange ex) throws IOException {
        switch (method + " " + path) {
            case "GET v1/system/config": return obj("system_config", config(q.getOrDefault("bind_userid", "all")));
            case "GET v1/banner/info": return list("banners", q);
            case "GET v1/news/info": return list("news", q);
            case "GET v1/function/info": return list("functions", q);
            case "GET v1/about/info": return obj("about_info", urls(data.get("about_info").deepCopy()));
            case "GET v1/village/list": return villageList();
            case "GET v1/village/info": return villages(q);
            case "GET v1/appupdate": return appUpdate(q.getOrDefault("version", ""));
            case "POST v1/authcode": return authCode(s(body(ex), "mobile"));
            case "POST v1/login/authcode": return codeLogin(body(ex));
            case "POST v1/user/password": return passwordLogin(body(ex));
            case "POST v1/user/register": return register(body(ex));
            case "PUT v1/password/reset": return resetPassword(body(ex));
            case "PUT owner/v1/user/password": return firstPassword(ex, body(ex));
            case "POST v1/login/wechat": return weChatLogin(s(body(ex), "code"));
            case "POST v1/login/wx_bind_mobile": return weChatBind(body(ex));
            case "POST v1/upload": return upload(ex);
        }
        if (method.equals("GET") && path.startsWith("v1/news/info/")) return readNews(path.substring("v1/news/info/".length()));
        if (method.equals("GET") && path.startsWith("v1/village/info/")) return village(path.substring("v1/village/info/".length()), q);
        if (path.startsWith("owner/v1/user/info/")) {
            String uid = path.substring("owner/v1/user/info/".length());
            if (method.equals("GET")) return userInfo(ex, uid);
            if (method.equals("PUT")) return updateUserInfo(ex, uid, body(ex));
        }
        throw new Fail(404, "接口不存在: " + method + " " + path, null);
    }

    // banners, news and functions: filtered by bind_userid ("all" = every village's), show, title, link_type, date
    private JsonObject list(String kind, Map<String, String> q) {
        String bind = q.getOrDefault("bind_userid", "all");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            if ((bind.isEmpty() || bind.equals("all") || bind.equals(s(o, "bind_userid")))
                    && matches(o, "show", q.get("show")) && matches(o, "link_type", q.get("link_type"))
                    && s(o, "title").contains(q.getOrDefault("title", "")) && s(o, "ctime").startsWith(q.getOrDefault("date", "")))
                hits.add(o);
        }
        hits.sort(Comparator.comparingInt(o -> o.get("sort").getAsInt()));
        JsonArray rows = new JsonArray();
        for (JsonObject o : page(hits, q)) rows.add(urls(o.deepCopy()));
        JsonObject d = obj("banner_info", rows);
        d.addProperty("count", hits.size());
        return d;
    }

    private JsonObject readNews(String uid) {
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "uid").equals(uid)) {
                o.addProperty("read_count", o.get("read_count").getAsInt() + 1);
                return new JsonObject();
            }
        }
        throw new Fail("资讯不存在");
    }

    private JsonObject config(String bind) {
        JsonObject all = data.getAsJsonObject("system_config"), c = all.getAsJsonObject("default").deepCopy();
        if (all.has(bind)) for (Map.Entry<String, JsonElement> e : all.getAsJsonObject(bind).entrySet()) c.add(e.getKey(), e.getValue().deepCopy());
        return (JsonObject) urls(c);
    }

    private JsonObject villageList() {
        JsonArray rows = new JsonArray();
        for (JsonElement v : data.getAsJsonArray("villages")) {
            JsonObject row = new JsonObject();
            for (String k : new String[]{"bind_userid", "vid", "vname"}) row.addProperty(k, s(v, k));
            rows.add(row);
        }
        return obj("village_list", rows);
    }

    // towns (equal), vname/person_name/person_phone (contains), labels (space-separated; all must match)
    private JsonObject villages(Map<String, String> q) {
        Set<String> wanted = new LinkedHashSet<>(Arrays.asList(q.getOrDefault("labels", "").trim().split("\\s+")));
        wanted.remove("");
        Set<String> allLabels = new LinkedHashSet<>();
        List<JsonObject> hits = new ArrayList<>();
        double sums = 0, buildings = 0;
        for (JsonElement e : data.getAsJsonArray("villages")) {
            JsonObject v = e.getAsJsonObject();
            List<String> labels = labels(v);
            allLabels.addAll(labels);
            String towns = q.getOrDefault("towns", "");
            if ((towns.isEmpty() || towns.equals(s(v, "towns"))) && labels.containsAll(wanted)
                    && s(v, "vname").contains(q.getOrDefault("vname", "")) && s(v, "person_name").contains(q.getOrDefault("person_name", ""))
                    && s(v, "person_phone").contains(q.getOrDefault("person_phone", ""))) {
                hits.add(v);
                sums += v.get("area_sum").getAsDouble();
                buildings += v.get("area_building").getAsDouble();
            }
        }
        JsonArray rows = new JsonArray(), labelRows = new JsonArray();
        for (JsonObject v : page(hits, q)) rows.add(villageInfo(v));
        for (String l : allLabels) {
            JsonObject row = new JsonObject();
            row.addProperty("label_name", l);
            row.addProperty("status", wanted.contains(l) ? 1 : 0);
            labelRows.add(row);
        }
        JsonObject d = areas(hits.size(), sums, buildings);
        d.addProperty("area_sums_string", num(sums) + "亩");
        d.addProperty("area_buildings_string", num(buildings) + "万平方米");
        d.add("labels_list", labelRows);
        d.add("village_info", rows);
        return d;
    }

    // by vname when a name is given (the map's info window sends vid "1" and the marker's name), else by vid
    private JsonObject village(String vid, Map<String, String> q) {
        String vname = q.getOrDefault("vname", "");
        for (JsonElement e : data.getAsJsonArray("villages")) {
            JsonObject v = e.getAsJsonObject();
            if (vname.isEmpty() ? s(v, "vid").equals(vid) : s(v, "vname").equals(vname)) {
                JsonObject d = areas(1, v.get("area_sum").getAsDouble(), v.get("area_building").getAsDouble());
                d.add("labels_list", gson.toJsonTree(labels(v)));
                JsonArray links = new JsonArray();
                int i = 0;
                for (JsonElement l : v.getAsJsonArray("links")) {
                    JsonObject link = (JsonObject) urls(l.deepCopy());
                    link.addProperty("uid", s(v, "vid") + "-" + ++i);
                    link.addProperty("sort_id", String.valueOf(i));
                    links.add(link);
                }
                d.add("link", links);
                d.add("village_info", villageInfo(v));
                return d;
            }
        }
        throw new Fail("村庄不存在");
    }

    private JsonObject villageInfo(JsonObject v) {
        JsonObject o = (JsonObject) urls(v.deepCopy());
        o.remove("links");
        o.addProperty("labels", String.join(" ", labels(v)));
        o.addProperty("area_sum", num(v.get("area_sum").getAsDouble()));
        o.addProperty("area_building", num(v.get("area_building").getAsDouble()));
        o.addProperty("area_sum_string", num(v.get("area_sum").getAsDouble()) + "亩");
        o.addProperty("area_building_string", num(v.get("area_building").getAsDouble()) + "万平方米");
        return o;
    }

    private JsonObject areas(int count, double sums, double buildings) {
        JsonObject d = new JsonObject();
        d.addProperty("count", count);
        d.addProperty("area_sums", sums);
        d.addProperty("area_buildings", buildings);
        return d;
    }

    private JsonObject appUpdate(String version) {
        JsonObject v = data.getAsJsonObject("app_version"), info = new JsonObject();
        info.addProperty("updateStatus", compareVersions(s(v, "version"), version) > 0 ? 1 : 0);
        info.addProperty("lastVersion", s(v, "version"));
        info.addProperty("mustUpdate", v.get("mustUpdate").getAsInt());
        info.addProperty("appUrl", url(s(v, "apk")));
        info.addProperty("updateInfo", s(v, "notes"));
        return obj("updateinfo", info);
    }

    // ---- users ----

    private JsonObject authCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        pendingCodes.put(mobile, code);
        sentCodes.put(mobile, code);
        System.out.println("[API stand-in SMS] to " + mobile + ": 您的验证码是 " + code);
        return new JsonObject();
    }

    private void checkCode(String mobile, String code) {
        if (mobile.isEmpty() || code.isEmpty()) throw new Fail("请输入手机号和验证码");
        if (!code.equals(pendingCodes.get(mobile))) throw new Fail("验证码错误");
        pendingCodes.remove(mobile);
    }

    // code 0 for a user with a password, code 1 (a password is still to be set) for a new mobile, which it creates
    private JsonObject codeLogin(JsonObject b) {
        String mobile = s(b, "mobile");
        checkCode(mobile, s(b, "authcode"));
        JsonObject u = users.containsKey(mobile) ? users.get(mobile) : newUser(mobile);
        if (s(u, "password").isEmpty()) throw new Fail(1, "请设置登录密码", login(u));
        return login(u);
    }

    private JsonObject passwordLogin(JsonObject b) {
        JsonObject u = users.get(s(b, "mobile"));
        if (u == null) throw new Fail("该手机号未注册");
        if (s(u, "password").isEmpty()) throw new Fail("该账号未设置密码，请使用验证码登录");
        if (!s(u, "password").equals(s(b, "password"))) throw new Fail("密码错误");
        return login(u);
    }

    private JsonObject register(JsonObject b) {
        String mobile = s(b, "mobile"), password = s(b, "password");
        if (users.containsKey(mobile) && !s(users.get(mobile), "password").isEmpty()) throw new Fail("该手机号已注册");
        if (password.length() < 6) throw new Fail("请输入不少于6位的密码");
        checkCode(mobile, s(b, "authcode"));
        JsonObject u = users.containsKey(mobile) ? users.get(mobile) : newUser(mobile);
        setPassword(u, password);
        return login(u);
    }

    // the user is the mobile's, and the SMS code sent to it must match
    private JsonObject resetPassword(JsonObject b) {
        String mobile = s(b, "mobile");
        if (s(b, "new_password").length() < 6) throw new Fail("请输入不少于6位的密码");
        checkCode(mobile, s(b, "authcode"));
        JsonObject u = users.get(mobile);
        if (u == null) throw new Fail("该手机号未注册");
        setPassword(u, s(b, "new_password"));
        return new JsonObject();
    }

    private JsonObject firstPassword(HttpExchange ex, JsonObject b) {
        JsonObject u = authorized(ex, null);
        if (s(b, "new_password").length() < 6) throw new Fail("请输入不少于6位的密码");
        setPassword(u, s(b, "new_password"));
        return obj("token", gson.toJsonTree(ex.getRequestHeaders().getFirst("token")));
    }

    // a WeChat code stands for the WeChat user "wx-<code>": code 0 when a mobile is bound to it, else code 2
    private JsonObject weChatLogin(String code) {
        if (code.isEmpty()) throw new Fail("缺少微信登录凭证");
        for (JsonObject u : users.values()) if (s(u, "openid").equals("wx-" + code)) return login(u);
        JsonObject wx = new JsonObject();
        for (String k : new String[]{"nickname", "language", "city", "province", "country", "headimgurl", "unionid"}) wx.addProperty(k, "");
        wx.addProperty("openid", "wx-" + code);
        wx.addProperty("nickname", "微信用户");
        wx.addProperty("sex", 0);
        wx.add("privilege", new JsonArray());
        throw new Fail(2, "请绑定手机号", obj("wx_userinfo", wx));
    }

    private JsonObject weChatBind(JsonObject b) {
        JsonObject wx = b.has("wx_info") ? b.getAsJsonObject("wx_info") : new JsonObject();
        JsonObject m = b.has("mobile_info") ? b.getAsJsonObject("mobile_info") : new JsonObject();
        if (s(wx, "openid").isEmpty()) throw new Fail("缺少微信用户信息");
        checkCode(s(m, "mobile"), s(m, "authcode"));
        JsonObject u = users.containsKey(s(m, "mobile")) ? users.get(s(m, "mobile")) : newUser(s(m, "mobile"));
        u.addProperty("openid", s(wx, "openid"));
        return login(u);
    }

    private JsonObject userInfo(HttpExchange ex, String uid) {
        JsonObject empty = new JsonObject();
        for (String k : new String[]{"userid", "mobile", "username", "icon", "nick", "ctime", "utime"}) empty.addProperty(k, "");
        JsonObject u = authorized(ex, obj("user_info", empty)); // MyFragment reads user_info before it checks the code
        if (!s(u, "userid").equals(uid)) throw new Fail("用户不存在");
        JsonObject info = new JsonObject();
        for (String k : new String[]{"userid", "mobile", "username", "nick", "ctime", "utime"}) info.addProperty(k, s(u, k));
        info.addProperty("icon", url(s(u, "icon")));
        return obj("user_info", info);
    }

    // icon is a file name (an upload's filename or one of stubs/files); an empty icon keeps the current one
    private JsonObject updateUserInfo(HttpExchange ex, String uid, JsonObject b) {
        JsonObject u = authorized(ex, null);
        if (!s(u, "userid").equals(uid)) throw new Fail("用户不存在");
        String nick = s(b, "nick").trim(), icon = s(b, "icon");
        if (nick.isEmpty()) throw new Fail("昵称不能为空");
        if (!icon.isEmpty() && (icon.contains("/") || !new File(uploadDir, icon).isFile() && !new File(filesDir, icon).isFile()))
            throw new Fail("头像文件不存在");
        u.addProperty("nick", nick);
        if (!icon.isEmpty()) u.addProperty("icon", icon);
        u.addProperty("utime", now());
        return new JsonObject();
    }

    // multipart/form-data with a "file" part: stored in a temp dir and served from /files/
    private JsonObject upload(HttpExchange ex) throws IOException {
        authorized(ex, null);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/") || !bm.find()) throw new Fail("请使用multipart上传文件");
        String all = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!Pattern.compile("[; ]name=\"file\"").matcher(head).find() || !fn.find()) continue;
            String original = fn.group(1), ext = original.contains(".") ? original.substring(original.lastIndexOf('.')).toLowerCase() : "";
            String name = "up_" + UUID.randomUUID().toString().replace("-", "") + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : "");
            Files.write(new File(uploadDir, name).toPath(), part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1));
            JsonObject d = obj("file_url", gson.toJsonTree(url(name)));
            d.addProperty("filename", name);
            return d;
        }
        throw new Fail("请选择上传的文件");
    }

    private JsonObject newUser(String mobile) {
        JsonObject u = new JsonObject();
        u.addProperty("userid", String.valueOf(10001 + users.size()));
        u.addProperty("mobile", mobile);
        u.addProperty("password", "");
        u.addProperty("username", mobile);
        u.addProperty("nick", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.addProperty("icon", "");
        u.addProperty("openid", "");
        u.addProperty("ctime", now());
        u.addProperty("utime", now());
        users.put(mobile, u);
        return u;
    }

    private void setPassword(JsonObject u, String password) {
        u.addProperty("password", password);
        u.addProperty("utime", now());
    }

    private JsonObject login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "userid"));
        JsonObject d = new JsonObject();
        d.addProperty("userid", s(u, "userid"));
        d.addProperty("token", token);
        d.addProperty("role", "");
        d.add("rolelist", new JsonArray());
        return d;
    }

    private JsonObject user(HttpExchange ex) {
        String id = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
        for (JsonObject u : users.values()) if (s(u, "userid").equals(id)) return u;
        return null;
    }

    private JsonObject authorized(HttpExchange ex, JsonElement dataOn401) {
        JsonObject u = user(ex);
        if (u == null) throw new Fail(401, "登录过时，请重新登录", dataOn401);
        return u;
    }

    // ---- helpers ----

    private <T> List<T> page(List<T> all, Map<String, String> q) {
        int page = Integer.parseInt(q.getOrDefault("page", "1")), size = Integer.parseInt(q.getOrDefault("pagesize", "20"));
        if (page < 1 || size < 1) throw new Fail("分页参数错误");
        int from = (int) Math.min((long) (page - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    private static boolean matches(JsonObject o, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(s(o, key));
    }

    private static List<String> labels(JsonObject v) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : v.getAsJsonArray("labels")) l.add(e.getAsString());
        return l;
    }

    /** Replaces the file names under IMAGE_KEYS (at any depth) with this server's URLs. */
    private JsonElement urls(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) urls(c);
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
            if (IMAGE_KEYS.contains(c.getKey()) && c.getValue().isJsonPrimitive()) c.setValue(gson.toJsonTree(url(c.getValue().getAsString())));
            else urls(c.getValue());
        }
        return e;
    }

    private String url(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : "http://127.0.0.1:" + port + "/files/" + name;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? digits(x[i]) : 0, i < y.length ? digits(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int digits(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private static String num(double d) { return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString(); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String s(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
