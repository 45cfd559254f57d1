// Stand-in for the app's server: the JSON API behind jobs.example and the other example hosts.
// A small HTTP server on 127.0.0.1 with in-memory state seeded from /apistub/seed.json; the app
// reaches it through the JVM proxy setting, so only the request path counts, never the host.
// https:// requests come to a CONNECT tunnel that hands them to the same API over TLS, with a
// certificate made at start for the example hosts and trusted through the JVM's trust store setting.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Every request goes through handle, whether it arrives on the plain port or through the tunnel to
 * the TLS server. handle merges query and POST parameters, records a Call, serves /uploads/ paths
 * as generated PNGs and otherwise hands the path to route. route and the helpers it calls run
 * under the instance lock and keep users, resumes, applications and counters in memory until reset
 * reloads the seed. Replies are JSON objects with code 1 and data on success, or code 0 and null
 * data on failure. An unknown path gives 404, and an exception while handling gives 500.
 */
public class ApiServer {

    /** One recorded request: method, path, its query/form parameters and whether it came over TLS. */
    public static class Call {
        public final String method, path;
        public final Map<String, String> params;
        public final boolean secure;

        Call(String method, String path, Map<String, String> params, boolean secure) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.secure = secure;
        }

        @Override
        public String toString() {
            return method + " " + (secure ? "https " : "") + path + " " + params;
        }
    }

    private static final String STORE_PASSWORD = "apistub";
    private static final String HOSTS = "dns:jobs.example,dns:api.jobs.example,dns:api.jobsite.example,dns:api.parttime.example,dns:app.example";

    private static final int PAGE_SIZE = 10;
    private static final String[] JIANZHI = {"id", "worktype", "partname", "work_site", "salary", "createtime", "close_mode", "rec_status"};
    private static final String[] JIANZHI_INFO = {"id", "partname", "worktype", "salary", "close_mode", "sex_status", "number", "end_time",
            "rec_status", "status", "createtime", "wechat", "Contacts", "tel", "work_content", "work_site", "city_code"};
    private static final String[] SIGNUP = {"id", "worktype", "partname", "number", "work_site", "salary", "end_time", "sex_status",
            "work_content", "rec_status", "status", "close_mode", "show_num", "createtime", "city_code"};
    private static final String[] ZHIWEI = {"id", "position", "work_site", "education", "max_compensation", "min_compensation", "createtime", "rec_status"};
    private static final String[] ZHIWEI_INFO = {"id", "position", "min_compensation", "max_compensation", "undergo", "education", "desc",
            "status", "rec_status", "createtime", "wechat", "contacts", "tel", "work_site", "city_code"};
    private static final String[] DELIVERY = {"id", "position", "work_site", "undergo", "education", "desc", "rec_status", "status",
            "show_num", "createtime", "city_code", "min_compensation", "max_compensation"};
    private static final String[] RESUME = {"name", "tel", "address", "vocation", "expect_post", "work_undergo", "work_time", "age",
            "sex", "married", "expect_pay", "current", "education"};

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    private final HttpsServer tls;
    private final ServerSocket tunnel;
    private final File trustStore;
    private final List<Call> calls = new ArrayList<>();

    private List<JsonObject> cities, parts, positions, ads;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // by user_id
    private final Map<String, JsonObject> resumes = new HashMap<>();       // by user_id
    private final LinkedHashSet<String> applies = new LinkedHashSet<>();    // "uid|type|post_id", in apply order
    private final Map<String, Integer> adClicks = new HashMap<>();
    private int wechatClicks, nextUserId, nextResumeId;

    private ApiServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        trustStore = keyStore();
        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext(trustStore)));
        tls.createContext("/", this::handle);
        tls.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptTunnels, "apistub-tunnel");
        accept.setDaemon(true);
        accept.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The proxy port for https:// requests (CONNECT). */
    public int tlsPort() {
        return tunnel.getLocalPort();
    }

    /** Points this JVM's http and https requests at the stand-in and trusts its certificate. */
    public void proxyThisJvm() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tlsPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** A new key and self-signed certificate for the example hosts, made by the JDK's keytool. */
    private static File keyStore() throws IOException {
        File dir = Files.createTempDirectory("apistub").toFile();
        File store = new File(dir, "apistub.p12");
        dir.deleteOnExit();
        store.deleteOnExit();
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD, "-alias", "apistub",
                    "-keyalg", "RSA", "-dname", "CN=jobs.example", "-ext", "SAN=" + HOSTS, "-validity", "3650")
                    .redirectErrorStream(true).start();
            String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) throw new IOException("keytool: " + out);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return store;
    }

    private static SSLContext sslContext(File store) throws IOException {
        try (InputStream in = new FileInputStream(store)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, STORE_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Answers each CONNECT with 200, then relays the tunnel's bytes to and from the TLS server. */
    private void acceptTunnels() {
        while (true) {
            Socket client;
            try {
                client = tunnel.accept();
            } catch (IOException e) {
                return;   // stopped
            }
            new Thread(() -> {
                try {
                    InputStream in = client.getInputStream();
                    for (int last = 0; last != 0x0d0a0d0a; ) {   // the CONNECT head, up to its blank line
                        int b = in.read();
                        if (b < 0) throw new IOException("closed");
                        last = (last << 8) | b;
                    }
                    Socket target = new Socket(InetAddress.getLoopbackAddress(), tls.getAddress().getPort());
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    new Thread(() -> pipe(target, client)).start();
                    pipe(client, target);
                } catch (IOException e) {
                    try {
                        client.close();
                    } catch (IOException ignored) {
                        // already closed
                    }
                }
            }).start();
        }
    }

    /** Copies one socket's input to the other's output until either side ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
            // the other direction closed them
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Reloads the seed and forgets users, applications, resumes, counters and recorded calls. */
    public synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apistub/seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            cities = table(seed, "cities");
            parts = table(seed, "parts");
            positions = table(seed, "positions");
            ads = table(seed, "ads");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users.clear();
        resumes.clear();
        applies.clear();
        adClicks.clear();
        wechatClicks = 0;
        nextUserId = 1;
        nextResumeId = 1;
        synchronized (calls) {
            calls.clear();
        }
    }

    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** Seed tables are {"cols": [...], "rows": [[...], ...]}; each row becomes an object. */
    private static List<JsonObject> table(JsonObject seed, String name) {
        JsonObject t = seed.getAsJsonObject(name);
        JsonArray cols = t.getAsJsonArray("cols");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement r : t.getAsJsonArray("rows")) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < cols.size(); i++) o.add(cols.get(i).getAsString(), r.getAsJsonArray().get(i));
            list.add(o);
        }
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equals(ex.getRequestMethod())) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/")) parseMultipart(body, type, p);
                else parseUrlEncoded(new String(body, StandardCharsets.UTF_8), p);
            }
            synchronized (calls) {
                calls.add(new Call(ex.getRequestMethod(), path, p, ex instanceof HttpsExchange));
            }
            if (path.startsWith("/uploads/")) {
                byte[] png = image(path.substring(1));
                if (png == null) send(ex, 404, "application/json;charset=utf-8", fail("文件不存在"));
                else send(ex, 200, "image/png", png);
                return;
            }
            JsonObject reply = route(path, p);
            send(ex, reply == null ? 404 : 200, "application/json;charset=utf-8", reply == null ? fail("接口不存在") : reply);
        } catch (Exception e) {
            send(ex, 500, "application/json;charset=utf-8", fail(e.toString()));
        }
    }

    private synchronized JsonObject route(String path, Map<String, String> p) {
        switch (path) {
            case "/api/user/register": return register(p);
            case "/api/user/login": return login(p);
            case "/api/user/logout":
                for (JsonObject u : users.values())
                    if (u.get("token").getAsString().equals(p.get("token"))) u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                return ok("退出成功", null);
            case "/api/common/get_citys": {
                String name = p.getOrDefault("city_name", "");
                JsonArray list = new JsonArray();
                for (JsonObject c : cities) {
                    String n = str(c, "class_name");
                    if (n.contains(name) || (!name.isEmpty() && name.contains(n))) list.add(c.deepCopy());
                }
                return list.size() == 0 ? fail("未找到该城市") : ok("获取成功", list);
            }
            case "/api/recruit/part_lists": return list(parts, "partname", p.get("part_name"), "1", p, JIANZHI);
            case "/api/recruit/position_lists": return list(positions, "position", p.get("position_name"), "0", p, ZHIWEI);
            case "/api/recruit/part_info": {
                JsonObject r = find(parts, p.get("part_id"));
                return r == null ? fail("兼职不存在") : ok("获取成功", pick(r, JIANZHI_INFO));
            }
            case "/api/recruit/position_info": {
                JsonObject r = find(positions, p.get("position_id"));
                return r == null ? fail("职位不存在") : ok("获取成功", pick(r, ZHIWEI_INFO));
            }
            case "/api/recruit/user_apply": return apply(p);
            case "/api/recruit/is_user_apply": {
                JsonObject post = find("1".equals(p.get("type")) ? parts : positions, p.get("post_id"));
                if (post == null) return fail("1".equals(p.get("type")) ? "兼职不存在" : "职位不存在");
                JsonObject d = new JsonObject();
                d.addProperty("code", applies.contains(p.get("user_id") + "|" + p.get("type") + "|" + p.get("post_id")) ? 1 : 0);
                return ok("获取成功", d);
            }
            case "/api/recruit/part_manage": return manage(p, "1", parts, SIGNUP);
            case "/api/recruit/position_manage": return manage(p, "0", positions, DELIVERY);
            case "/api/recruit/get_user_info": {
                if (!users.containsKey(p.get("user_id"))) return fail("请先登录");
                JsonObject r = resumes.get(p.get("user_id"));
                return r == null ? fail("暂无简历") : ok("获取成功", r.deepCopy());
            }
            case "/api/recruit/set_user_info": {
                String uid = p.get("user_id");
                if (!users.containsKey(uid)) return fail("请先登录");
                JsonObject r = resumes.get(uid);
                if (r == null) {
                    r = new JsonObject();
                    r.addProperty("id", String.valueOf(nextResumeId++));
                    r.addProperty("user_id", uid);
                    resumes.put(uid, r);
                }
                for (String k : RESUME) r.addProperty(k, p.get(k));   // a field never sent stays null
                return ok("保存成功", r.deepCopy());
            }
            case "/api/recruit/get_ad": {
                JsonArray list = new JsonArray();
                for (JsonObject a : ads) list.add(pick(a, "id", "avatar", "url"));
                return ok("获取成功", list);
            }
            case "/api/recruit/click_ad": {
                String id = p.get("ad_id");
                if (find(ads, id) == null) return fail("广告不存在");
                adClicks.merge(id, 1, Integer::sum);
                JsonObject d = new JsonObject();
                d.addProperty("click_num", adClicks.get(id));
                return ok("记录成功", d);
            }
            case "/api/recruit/tourist_wechat_click": {
                JsonObject d = new JsonObject();
                d.addProperty("click_num", ++wechatClicks);
                return ok("记录成功", d);
            }
            default: return null;
        }
    }

    private JsonObject register(Map<String, String> p) {
        for (String k : new String[]{"username", "password", "mobile", "email"})
            if (p.getOrDefault(k, "").isEmpty()) return fail("请填写完整的注册信息");
        for (JsonObject u : users.values())
            if (str(u, "username").equals(p.get("username"))) return fail("用户名已存在");
        int id = nextUserId++;
        long now = System.currentTimeMillis() / 1000;
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("username", p.get("username"));
        u.addProperty("nickname", p.get("username"));
        u.addProperty("mobile", p.get("mobile"));
        u.addProperty("avatar", "");
        u.addProperty("user_id", String.valueOf(id));
        u.addProperty("score", "0");
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("createtime", String.valueOf(now));
        u.addProperty("expires_in", "2592000");
        u.addProperty("expiretime", String.valueOf(now + 2592000));
        u.addProperty("password", p.get("password"));
        u.addProperty("email", p.get("email"));
        users.put(String.valueOf(id), u);
        JsonObject info = u.deepCopy();
        info.remove("password");
        info.remove("email");
        JsonObject d = new JsonObject();
        d.add("userinfo", info);
        return ok("注册成功", d);
    }

    private JsonObject login(Map<String, String> p) {
        String account = p.getOrDefault("account", "");
        for (JsonObject u : users.values()) {
            if ((str(u, "username").equals(account) || str(u, "mobile").equals(account)) && str(u, "password").equals(p.get("password"))) {
                String uid = str(u, "user_id");
                JsonObject r = resumes.get(uid);
                JsonObject d = new JsonObject();
                d.addProperty("user_id", uid);
                if (r != null) {
                    d.addProperty("name", str(r, "name"));
                    d.addProperty("sex", str(r, "sex"));
                }
                d.addProperty("is_fill", r == null ? 0 : 1);
                return ok("登录成功", d);
            }
        }
        return fail("账号或密码错误");
    }

    private JsonObject apply(Map<String, String> p) {
        String uid = p.get("user_id"), type = p.get("type"), postId = p.get("post_id");
        if (!users.containsKey(uid)) return fail("请先登录");
        if (!"1".equals(type) && !"0".equals(type)) return fail("类型错误");
        if (find("1".equals(type) ? parts : positions, postId) == null) return fail("1".equals(type) ? "兼职不存在" : "职位不存在");
        String key = uid + "|" + type + "|" + postId;
        boolean applied = !applies.remove(key);
        if (applied) applies.add(key);
        JsonObject d = new JsonObject();
        d.addProperty("code", applied ? 1 : 0);
        return ok(applied ? "报名成功" : "取消报名成功", d);
    }

    /** part_lists / position_lists: rows of a city, newest first, optional rec filter and name search. */
    private JsonObject list(List<JsonObject> rows, String nameField, String name, String type, Map<String, String> p, String[] fields) {
        String city = p.get("city_id"), uid = p.get("uid");
        boolean rec = "rec".equals(p.get("part_type"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : rows) {
            if (city != null && !city.isEmpty() && !city.equals(str(r, "city_code"))) continue;
            if (rec && !"1".equals(str(r, "rec_status"))) continue;
            if (name != null && !str(r, nameField).contains(name)) continue;
            JsonObject o = pick(r, fields);
            o.addProperty("is_deliver", applies.contains(uid + "|" + type + "|" + str(r, "id")) ? "1" : "0");
            hits.add(o);
        }
        hits.sort((a, b) -> Long.compare(Long.parseLong(str(b, "createtime")), Long.parseLong(str(a, "createtime"))));
        return page(hits, p.get("page"));
    }

    /** part_manage / position_manage: what the user applied to, latest application first. */
    private JsonObject manage(Map<String, String> p, String type, List<JsonObject> rows, String[] fields) {
        String uid = p.get("uid");
        if (!users.containsKey(uid)) return fail("请先登录");
        List<JsonObject> hits = new ArrayList<>();
        for (String key : applies) {
            String[] k = key.split("\\|");
            if (!k[0].equals(uid) || !k[1].equals(type)) continue;
            JsonObject o = pick(find(rows, k[2]), fields);
            if (o.has("min_compensation")) {   // DeliveryBean carries the pay as strings
                o.addProperty("min_compensation", str(o, "min_compensation"));
                o.addProperty("max_compensation", str(o, "max_compensation"));
            }
            hits.add(0, o);
        }
        return page(hits, p.get("page"));
    }

    private JsonObject page(List<JsonObject> rows, String pageParam) {
        int page = pageParam == null || pageParam.isEmpty() ? 0 : Integer.parseInt(pageParam);
        int from = page * PAGE_SIZE;
        if (from >= rows.size()) return fail(page == 0 ? "暂无数据" : "没有更多数据");
        JsonArray list = new JsonArray();
        for (JsonObject o : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))) list.add(o);
        return ok("获取成功", list);
    }

    /** A solid-colour placeholder PNG for an ad's image path, or null when no ad has that path. */
    private synchronized byte[] image(String path) throws IOException {
        for (JsonObject a : ads) {
            if (!str(a, "avatar").equals(path)) continue;
            BufferedImage img = new BufferedImage(360, 160, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(Color.decode(str(a, "color")));
            g.fillRect(0, 0, 360, 160);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
        return null;
    }

    private static JsonObject find(List<JsonObject> rows, String id) {
        for (JsonObject r : rows) if (str(r, "id").equals(id)) return r;
        return null;
    }

    private static JsonObject pick(JsonObject r, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) if (r.has(f)) o.add(f, r.get(f).deepCopy());
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        o.add("data", null);
        return o;
    }

    private void send(HttpExchange ex, int status, String type, JsonObject body) throws IOException {
        send(ex, status, type, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Query strings and urlencoded bodies. */
    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Multipart string fields by name; file parts are recorded as field name -> file name. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> into) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            Matcher n = name.matcher(head), f = file.matcher(head);
            if (!n.find()) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String key = new String(n.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            into.put(key, new String((f.find() ? f.group(1) : value).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in listening on http://127.0.0.1:" + s.port() + ", https tunnel on 127.0.0.1:" + s.tlsPort());
        System.out.println("Point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + s.tlsPort()
                + " -Djavax.net.ssl.trustStore=" + s.trustStore.getPath() + " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD);
    }
}
