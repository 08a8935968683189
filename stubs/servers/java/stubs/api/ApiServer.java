/*
 * Stand-in for the app's API server (the host ServerConfig.apiBaseUrl points at). It keeps phone
 * accounts, sessions bound to the "sessid" / "sendsessid" headers, SMS and pass codes (printed, and
 * readable through lastCode / lastPassCode), guest users, user info, notices, clauses and the video editor's materials, and answers
 * every call from what it stores; it also keeps the files the OSS client PUTs to /<bucket>/<key> and
 * serves them back. "sign" and "time" params are accepted as sent. The H5 pages the app opens under
 * its h5 address (the service clause in English and Chinese) are served from the app's assets.
 *
 * Run:  javac -d target/api-server stubs/servers/java/stubs/api/*.java && java -cp target/api-server stubs.api.ApiServer [port]
 */
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {

    /** Status codes the app reads (survey of the client code). */
    static final int OK = 1, FAIL = 0, SEND_FAIL = 204, CODE_DATED = 205, UNREGISTERED = 210,
            REGISTERED = 202, SMS_LIMIT = 223, TOKEN_INVALID = 106;
    static final long CODE_LIFE_MS = 300_000;
    static final int SMS_PER_PHONE = 5;
    static final String BUCKET = "drone-user";
    /** A name of this host (loopback) that stands for the bucket's domain. */
    static final String OSS_HOST = "localhost";

    static class User {
        String uid, phone, password, nname = "", avatar = "", bgUrl = "", address = "", alias = "";
        int sex = 1;
        boolean guest;
        long totaltime;
        final Set<Integer> readNotices = new HashSet<>();
        final Map<String, Integer> agreedClauses = new HashMap<>();
    }

    static class Session {
        final String id;
        User user;
        String signUpPhone, resetPhone, code;
        long codeTime;
        boolean codeVerified;

        Session(String id) {
            this.id = id;
        }
    }

    static class Notice {
        int id;
        String title, content;
    }

    static class Clause {
        int version;
        String content;
    }

    /** An editor material (type 1 theme, 2 filter, 6 music): a file and its licence in the file store. */
    static class Material {
        int type;
        String uuid, cnname, enname, color, key, licenceKey;
    }

    /** The H5 pages the app loads (AboutActivity, SignUpServiceTermsActivity) and their assets. */
    static final Map<String, String> H5_PAGES = Map.of(
            "/html/serviceclause/en.html", "src/main/assets/serviceClause/indexen.html",
            "/html/serviceclause/cn.html", "src/main/assets/serviceClause/index.html");

    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByUid = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> lastPassCodes = new HashMap<>();
    private final Map<String, Integer> smsCount = new HashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Map<String, Clause> clauses = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Material> materials = new ArrayList<>();
    /** Shared videos: the "A" + MD5 name the app sends, to the key of the uploaded file. */
    private final Map<String, String> sharedVideos = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;
    private HttpServer server;
    /** Versions and their APK files, feedback and fault reports. */
    public final ServiceApi services = new ServiceApi(this);
    /** Works, likes, favourites, follows, comments, messages, alerts and publishing. */
    public final CommunityApi community = new CommunityApi(this);
    /** Firmware packages with their MD5, the drone OS release and the GPS assistance file. */
    public final UpgradeApi upgrades = new UpgradeApi(this);
    /** Flight records the app uploads for its user. */
    public final FlightDataApi flightData = new FlightDataApi();

    User userByPhone(String phone) { return usersByPhone.get(phone); }

    User userByUid(String uid) { return usersByUid.get(uid); }

    byte[] file(String key) { return files.get(key); }

    void putFile(String key, byte[] b) { files.put(key, b); }

    private static ApiServer shared;

    /** One server for the whole test JVM: the app's URL constants are fixed when first read. */
    public static synchronized ApiServer shared() throws IOException {
        if (shared == null) {
            shared = new ApiServer();
            shared.start("127.0.0.1", 0);
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = new ApiServer();
        s.start("127.0.0.1", port);
        System.out.println("API server stand-in on " + s.baseUrl());
    }

    public void start(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * The file store's endpoint in the upload passes: a host name taken as the bucket's own
     * domain, so the OSS client PUTs /<key> to it. (For a numeric endpoint the client puts the
     * bucket in the path but sends no Host header.)
     */
    public String ossEndpoint() {
        return "http://" + OSS_HOST + ":" + port();
    }

    // ---- stored data a test or an operator may add or read ----

    public synchronized void addAccount(String phone, String password, String nname) {
        User u = newUser();
        u.phone = phone;
        u.password = password;
        u.nname = nname;
        u.address = "86";
        usersByPhone.put(phone, u);
    }

    public synchronized String password(String phone) {
        User u = usersByPhone.get(phone);
        return u == null ? null : u.password;
    }

    public synchronized String nickname(String phone) {
        User u = usersByPhone.get(phone);
        return u == null ? null : u.nname;
    }

    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public synchronized String lastPassCode(String phone) {
        return lastPassCodes.get(phone);
    }

    public synchronized int addNotice(String title, String content) {
        Notice n = new Notice();
        n.id = notices.size() + 1;
        n.title = title;
        n.content = content;
        notices.add(n);
        return n.id;
    }

    public synchronized boolean noticeRead(String phone, int id) {
        User u = usersByPhone.get(phone);
        return u != null && u.readNotices.contains(id);
    }

    public synchronized void setClause(String type, String content) {
        Clause c = clauses.get(type);
        int version = c == null ? 1 : c.version + 1;
        c = new Clause();
        c.version = version;
        c.content = content;
        clauses.put(type, c);
    }

    public synchronized boolean clauseAgreed(String phone, String type) {
        User u = usersByPhone.get(phone);
        Clause c = clauses.get(type);
        return u != null && c != null && Integer.valueOf(c.version).equals(u.agreedClauses.get(type));
    }

    /** Stores an editor material; its file (and licence, if any) are served from the file store. */
    public synchronized void addMaterial(int type, String cnname, String enname, String color, String fileName, byte[] file, byte[] licence) {
        Material m = new Material();
        m.type = type;
        m.uuid = String.valueOf(materials.size() + 1);
        m.cnname = cnname;
        m.enname = enname;
        m.color = color;
        m.key = "/material/" + type + "/" + fileName;
        files.put(m.key, file);
        if (licence != null) {
            m.licenceKey = m.key.substring(0, m.key.lastIndexOf('.')) + ".lic";
            files.put(m.licenceKey, licence);
        }
        materials.add(m);
    }

    /** Ends every session of the account (as when it is signed out on the server side). */
    public synchronized void endSessions(String phone) {
        sessions.values().removeIf(s -> s.user != null && phone.equals(s.user.phone));
    }

    public synchronized boolean hasSession(String phone) {
        for (Session s : sessions.values()) {
            if (s.user != null && phone.equals(s.user.phone)) return true;
        }
        return false;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Session signedIn;
            synchronized (this) {
                signedIn = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("sendsessid")));
            }
            if (upgrades.handle(ex, path)) return;
            if (flightData.handle(ex, path)) return;
            if (services.handle(ex, path, signedIn == null ? null : signedIn.user)) return;
            if (H5_PAGES.containsKey(path) && "GET".equals(ex.getRequestMethod())) {
                send(ex, "text/html; charset=utf-8", Files.readAllBytes(Paths.get(H5_PAGES.get(path))));
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equals(ex.getRequestMethod())) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] body = readAll(ex.getRequestBody());
                if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), p);
                }
            }
            if ("PUT".equals(ex.getRequestMethod())) {
                byte[] body = readAll(ex.getRequestBody());
                // Through the bucket's own domain (ossEndpoint) the path is the key alone.
                String host = ex.getRequestHeaders().getFirst("Host");
                String key = host != null && host.startsWith(OSS_HOST + ":") ? "/" + BUCKET + path : path;
                synchronized (this) {
                    files.put(key, body);
                }
                ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
                ex.sendResponseHeaders(200, -1);
                ex.close();
                return;
            }
            byte[] stored;
            synchronized (this) {
                stored = files.get(path);
            }
            if (stored != null && "GET".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(200, stored.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(stored);
                }
                return;
            }
            String sid = ex.getRequestHeaders().getFirst("sendsessid");
            Reply r;
            synchronized (this) {
                Session s = sid == null ? null : sessions.get(sid);
                r = route(ex.getRequestMethod(), path, p, s);
                if (r == null) r = community.route(ex.getRequestMethod(), path, p, s == null ? null : s.user);
            }
            if (r == null) {
                send(ex, 404, "{\"status\":0,\"tips\":\"no such path\"}");
                return;
            }
            if (r.sessid != null) {
                ex.getResponseHeaders().add("sessid", "{\"sessid\":\"" + r.sessid + "\"}");
            }
            send(ex, 200, r.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{\"status\":0,\"tips\":\"" + esc(String.valueOf(e)) + "\"}");
        }
    }

    static class Reply {
        String body, sessid;
    }

    private Reply route(String method, String path, Map<String, String> p, Session s) {
        switch (path) {
            case "/sign/login":
                return login(p);
            case "/guest/login":
                return guestLogin();
            case "/user/getuser":
                if (s == null || s.user == null) return tokenInvalid();
                return ok("{\"uid\":\"" + s.user.uid + "\",\"totaltime\":" + s.user.totaltime + "}");
            case "/usernew/getUInfo":
                return userInfo(p.get("uid"), s);
            case "/user/jpush/alias":
                // The editor's material lists come through the same call, asked by "type".
                if (p.containsKey("type")) return materials(val(p, "type"));
                if (s == null || s.user == null) return tokenInvalid();
                s.user.alias = val(p, "alias");
                return ok(null);
            case "/sign/getPhoneStatus":
                return phoneStatus(val(p, "phone"));
            case "/sign":
                return sendSignUpCode(val(p, "phone"), s);
            case "/sign/verifyCode":
                return verifyCode(val(p, "code"), s, false);
            case "/usernew/getUploadPicPass":
                return uploadPass(p);
            case "/sign/regnew":
                return register(p, s);
            case "/sign/getpasswd":
                return sendPassCode(val(p, "phone"));
            case "/sign/verifyPassCode":
                return verifyCode(val(p, "passcode").toLowerCase(), s, true);
            case "/sign/setPasswd":
                return setPasswd(val(p, "password"), s);
            case "/user/setpwd":
                return changePassword(p, s);
            case "/notice/getNotice":
                return notice(s);
            case "/notice/markRead":
                if (s == null || s.user == null) return tokenInvalid();
                s.user.readNotices.add(Integer.parseInt(val(p, "id")));
                return ok(null);
            case "/video/index2":
                return videoIndex(val(p, "filename"), s);
            case "/video/setvideo2":
                return setVideo(val(p, "filename"), s);
            case "/clause/getClause":
                return clause(val(p, "type"), s);
            case "/clause/agree":
                return agreeClause(val(p, "type"), s);
            default:
                return null;
        }
    }

    private Reply materials(String type) {
        StringBuilder sb = new StringBuilder("[");
        for (Material m : materials) {
            if (!String.valueOf(m.type).equals(type)) continue;
            if (sb.length() > 1) sb.append(',');
            String lic = m.licenceKey == null ? "" : baseUrl() + m.licenceKey + "?uuid=" + m.uuid;
            sb.append("{\"uuid\":\"").append(m.uuid).append("\",\"cnname\":\"").append(esc(m.cnname))
                    .append("\",\"enname\":\"").append(esc(m.enname)).append("\",\"color\":\"").append(esc(m.color)).append("\",\"png2x_url\":\"\",\"png3x_url\":\"\",\"jpg_url\":\"\",\"material_url\":\"")
                    .append(baseUrl()).append(m.key).append("?uuid=").append(m.uuid).append("\",\"authorize_url\":\"").append(lic).append("\"}");
        }
        return ok(sb.append(']').toString());
    }

    /** A shared video's links, or STS-style credentials to PUT it to video/<name>.mp4 first. */
    private Reply videoIndex(String filename, Session s) {
        if (s == null || s.user == null || s.user.guest) return status(219, "please log in");
        if (filename.isEmpty()) return status(601, "file name missing");
        if (sharedVideos.containsKey(filename)) return videoLinks(filename);
        Reply r = new Reply();
        r.body = "{\"status\":0,\"tips\":\"\",\"keyid\":\"" + newCode() + "\",\"keysecret\":\"" + newCode()
                + "\",\"keytoken\":\"" + newCode() + "\",\"endpoint\":\"" + ossEndpoint() + "\",\"bucketname\":\""
                + BUCKET + "\",\"objectname\":\"video\"}";
        return r;
    }

    private Reply setVideo(String filename, Session s) {
        if (s == null || s.user == null || s.user.guest) return status(219, "please log in");
        String key = "/" + BUCKET + "/video/" + filename + ".mp4";
        if (filename.isEmpty() || !files.containsKey(key)) return status(FAIL, "video was not uploaded");
        sharedVideos.put(filename, key);
        return videoLinks(filename);
    }

    private Reply videoLinks(String filename) {
        Reply r = new Reply();
        r.body = "{\"status\":1,\"tips\":\"\",\"img\":\"" + baseUrl() + sharedVideos.get(filename)
                + "\",\"video\":\"" + baseUrl() + "/video/share?filename=" + esc(filename) + "\"}";
        return r;
    }

    /** Whether a video was shared under this "A" + MD5 name. */
    public synchronized boolean videoShared(String filename) {
        return sharedVideos.containsKey(filename);
    }

    private Reply login(Map<String, String> p) {
        User u = usersByPhone.get(val(p, "phone"));
        if (u == null) return status(UNREGISTERED, "account not registered");
        if (!u.password.equals(val(p, "password"))) return status(FAIL, "wrong account or password");
        Session s = newSession();
        s.user = u;
        Reply r = ok(null);
        r.sessid = s.id;
        return r;
    }

    private Reply guestLogin() {
        User u = newUser();
        u.guest = true;
        u.nname = "guest" + u.uid;
        Session s = newSession();
        s.user = u;
        Reply r = ok(null);
        r.sessid = s.id;
        return r;
    }

    private Reply userInfo(String uid, Session s) {
        if (s == null || s.user == null) return tokenInvalid();
        User u = uid == null ? null : usersByUid.get(uid);
        if (u == null) return status(FAIL, "no such user");
        boolean self = u == s.user;
        return ok("{\"uid\":\"" + u.uid + "\",\"nname\":\"" + esc(u.nname) + "\",\"avatar\":\"" + esc(u.avatar)
                + "\",\"bg_url\":\"" + esc(u.bgUrl) + "\",\"sex\":" + u.sex + ",\"mobile\":\""
                + (self && u.phone != null ? u.phone : "") + "\",\"address\":\"" + esc(u.address) + "\"}");
    }

    private Reply phoneStatus(String phone) {
        if (phone.isEmpty()) return status(FAIL, "phone missing");
        if (usersByPhone.containsKey(phone)) return status(REGISTERED, "phone already registered");
        Session s = newSession();
        s.signUpPhone = phone;
        Reply r = ok(null);
        r.sessid = s.id;
        return r;
    }

    private Reply sendSignUpCode(String phone, Session s) {
        if (s == null || s.signUpPhone == null || !s.signUpPhone.equals(phone)) {
            return status(SEND_FAIL, "check the phone number first");
        }
        if (!countSms(phone)) return status(SMS_LIMIT, "too many codes for this number");
        s.code = newCode();
        s.codeTime = System.currentTimeMillis();
        s.codeVerified = false;
        lastCodes.put(phone, s.code);
        System.out.println("SMS to " + phone + ": sign-up code " + s.code);
        return ok(null);
    }

    private Reply sendPassCode(String phone) {
        if (!usersByPhone.containsKey(phone)) return status(UNREGISTERED, "account not registered");
        if (!countSms(phone)) return status(SMS_LIMIT, "too many codes for this number");
        Session s = newSession();
        s.resetPhone = phone;
        s.code = newCode();
        s.codeTime = System.currentTimeMillis();
        lastPassCodes.put(phone, s.code);
        System.out.println("SMS to " + phone + ": pass code " + s.code);
        Reply r = ok(null);
        r.sessid = s.id;
        return r;
    }

    private Reply verifyCode(String code, Session s, boolean reset) {
        if (s == null || s.code == null || (reset ? s.resetPhone == null : s.signUpPhone == null)) {
            return status(FAIL, "no code was sent");
        }
        if (System.currentTimeMillis() - s.codeTime > CODE_LIFE_MS) return status(CODE_DATED, "code expired");
        if (!s.code.equals(code)) return status(FAIL, "wrong code");
        s.codeVerified = true;
        return ok(null);
    }

    /** OSS-style upload pass: credentials for a PUT to this server's file store, or the stored name. */
    private Reply uploadPass(Map<String, String> p) {
        String fname = val(p, "fname");
        String oname = "1".equals(p.get("flag")) ? "avatar" : "background";
        if (!fname.isEmpty() && files.containsKey("/" + BUCKET + "/" + oname + "/" + fname + ".jpg")) {
            return ok("{\"fname\":\"" + esc(fname) + "\"}");
        }
        String expire = java.time.Instant.now().plusSeconds(3600).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
        return ok("{\"kid\":\"" + newCode() + "\",\"ksecret\":\"" + newCode() + "\",\"ktoken\":\"" + newCode()
                + "\",\"expire\":\"" + expire + "\",\"bname\":\"" + BUCKET + "\",\"oname\":\"" + oname
                + "\",\"epoint\":\"" + ossEndpoint() + "\",\"callback\":\"\",\"fname\":\"\"}");
    }

    private Reply register(Map<String, String> p, Session s) {
        if (s == null || s.signUpPhone == null || !s.codeVerified) return status(FAIL, "phone not verified");
        if (usersByPhone.containsKey(s.signUpPhone)) return status(REGISTERED, "phone already registered");
        String password = val(p, "password");
        if (!validPassword(password)) return status(FAIL, "password must be 6-20 visible characters");
        User u = newUser();
        u.phone = s.signUpPhone;
        u.password = password;
        u.nname = val(p, "rname");
        u.sex = p.containsKey("sex") ? Integer.parseInt(p.get("sex")) : 1;
        u.address = "86";
        if (p.containsKey("fname")) {
            String key = "/" + BUCKET + "/avatar/" + p.get("fname") + "." + val(p, "fext");
            if (!files.containsKey(key)) return status(FAIL, "avatar was not uploaded");
            u.avatar = baseUrl() + key;
        }
        usersByPhone.put(u.phone, u);
        sessions.remove(s.id);
        return ok(null);
    }

    private Reply setPasswd(String password, Session s) {
        if (s == null || s.resetPhone == null || !s.codeVerified) return status(FAIL, "pass code not verified");
        if (!validPassword(password)) return status(FAIL, "password must be 6-20 visible characters");
        usersByPhone.get(s.resetPhone).password = password;
        sessions.remove(s.id);
        return ok(null);
    }

    private Reply changePassword(Map<String, String> p, Session s) {
        if (s == null || s.user == null) return tokenInvalid();
        if (s.user.guest || !s.user.uid.equals(val(p, "uid"))) return status(FAIL, "not your account");
        if (!s.user.password.equals(val(p, "oldpwd"))) return status(FAIL, "old password is wrong");
        String pwd = val(p, "pwd");
        if (!validPassword(pwd)) return status(FAIL, "password must be 6-20 visible characters");
        s.user.password = pwd;
        return ok(null);
    }

    private Reply notice(Session s) {
        if (s == null || s.user == null) return tokenInvalid();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice n = notices.get(i);
            if (!s.user.readNotices.contains(n.id)) {
                return ok("{\"id\":\"" + n.id + "\",\"title\":\"" + esc(n.title) + "\",\"content\":\""
                        + esc(n.content) + "\"}");
            }
        }
        return ok(null);
    }

    private Reply clause(String type, Session s) {
        if (s == null || s.user == null) return tokenInvalid();
        Clause c = clauses.get(type);
        if (c == null) return status(FAIL, "no clause of this type");
        if (Integer.valueOf(c.version).equals(s.user.agreedClauses.get(type))) return status(FAIL, "already agreed");
        return ok("{\"type\":\"" + esc(type) + "\",\"version\":" + c.version + ",\"content\":\"" + esc(c.content) + "\"}");
    }

    private Reply agreeClause(String type, Session s) {
        if (s == null || s.user == null) return tokenInvalid();
        Clause c = clauses.get(type);
        if (c == null) return status(FAIL, "no clause of this type");
        s.user.agreedClauses.put(type, c.version);
        return ok(null);
    }

    // ---- helpers ----

    private User newUser() {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        usersByUid.put(u.uid, u);
        return u;
    }

    private Session newSession() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        Session s = new Session(sb.toString());
        sessions.put(s.id, s);
        return s;
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    private boolean countSms(String phone) {
        int n = smsCount.getOrDefault(phone, 0);
        if (n >= SMS_PER_PHONE) return false;
        smsCount.put(phone, n + 1);
        return true;
    }

    /** The same rule as the app's own check: 6 to 20 visible ASCII characters. */
    private static boolean validPassword(String s) {
        return s.matches("[\\x21-\\x7E]{6,20}");
    }

    static String val(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static Reply ok(String data) {
        Reply r = new Reply();
        r.body = "{\"status\":1,\"tips\":\"\",\"data\":" + (data == null ? "null" : data) + "}";
        return r;
    }

    private static Reply status(int status, String tips) {
        Reply r = new Reply();
        r.body = "{\"status\":" + status + ",\"tips\":\"" + esc(tips) + "\",\"data\":null}";
        return r;
    }

    private static Reply tokenInvalid() {
        return status(TOKEN_INVALID, "please log in again");
    }

    static String esc(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
