/*
 * Stand-in for the API server's service endpoints (part of the API server stand-in, ApiServer):
 * the app versions it publishes with their APK files (GET /Apps/version without "upobject", and the
 * file at the version's storeurl), suggestion feedback (POST /comment) and customer fault reports
 * with their zipped logs (multipart POST /customer, file part "hj"). It answers from what it stores.
 */
package stubs.api;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static stubs.api.ApiServer.esc;
import static stubs.api.ApiServer.parseForm;
import static stubs.api.ApiServer.readAll;
import static stubs.api.ApiServer.send;
import static stubs.api.ApiServer.val;

public class ServiceApi {

    static final String DOWNLOAD = "/Apps/download/";

    static class Release {
        int versionCode, force;
        String filename, md5, records;
    }

    /** One suggestion as stored: who sent it, its type (1 problem, 2 product, 3 software), text and contact. */
    public static class Feedback {
        public final String uid, type, content, contact;

        Feedback(String uid, String type, String content, String contact) {
            this.uid = uid;
            this.type = type;
            this.content = content;
            this.contact = contact;
        }
    }

    /** One fault report as stored: its form fields and the log archive with its entry names. */
    public static class Report {
        public final String uid, zipName;
        public final Map<String, String> fields;
        public final List<String> zipEntries;

        Report(String uid, Map<String, String> fields, String zipName, List<String> zipEntries) {
            this.uid = uid;
            this.fields = fields;
            this.zipName = zipName;
            this.zipEntries = zipEntries;
        }
    }

    private final ApiServer api;
    private final List<Release> releases = new ArrayList<>();
    private final Map<String, byte[]> apkFiles = new LinkedHashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final List<Report> reports = new ArrayList<>();

    ServiceApi(ApiServer api) {
        this.api = api;
    }

    // ---- stored data a test or an operator may add or read ----

    /** Publishes a version of the app; its MD5 is taken from the file as published. */
    public synchronized void publish(int versionCode, boolean force, String filename, byte[] apk, String records) {
        Release r = new Release();
        r.versionCode = versionCode;
        r.force = force ? 1 : 0;
        r.filename = filename;
        r.md5 = md5(apk);
        r.records = records;
        releases.add(r);
        apkFiles.put(filename, apk.clone());
    }

    /** Replaces a stored file without a new release, so the published MD5 no longer fits it. */
    public synchronized void replaceFile(String filename, byte[] bytes) {
        apkFiles.put(filename, bytes.clone());
    }

    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    // ---- HTTP ----

    /** Answers the service paths; false leaves the request to the other routes. */
    boolean handle(HttpExchange ex, String path, ApiServer.User user) throws IOException {
        String method = ex.getRequestMethod();
        Map<String, String> query = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), query);
        if ("/Apps/version".equals(path) && "GET".equals(method) && !query.containsKey("upobject")) {
            send(ex, "application/json; charset=utf-8", latestVersion().getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (path.startsWith(DOWNLOAD) && "GET".equals(method)) {
            byte[] file;
            synchronized (this) {
                file = apkFiles.get(URLDecoder.decode(path.substring(DOWNLOAD.length()), StandardCharsets.UTF_8));
            }
            if (file == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            } else {
                send(ex, "application/vnd.android.package-archive", file);
            }
            return true;
        }
        if ("/comment".equals(path) && "POST".equals(method)) {
            Map<String, String> form = new LinkedHashMap<>(query);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
            send(ex, "application/json; charset=utf-8", comment(form, user).getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if ("/customer".equals(path) && "POST".equals(method)) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            String reply = customer(type, body, user);
            send(ex, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            return true;
        }
        return false;
    }

    private synchronized String latestVersion() {
        Release latest = null;
        for (Release r : releases) {
            if (latest == null || r.versionCode > latest.versionCode) latest = r;
        }
        if (latest == null) return ok(null);
        return ok("{\"versionCode\":" + latest.versionCode + ",\"force\":" + latest.force + ",\"type\":0,\"filename\":\""
                + esc(latest.filename) + "\",\"md5\":\"" + latest.md5 + "\",\"storeurl\":\"" + api.baseUrl() + DOWNLOAD
                + esc(latest.filename) + "\",\"records\":\"" + esc(latest.records) + "\"}");
    }

    private synchronized String comment(Map<String, String> p, ApiServer.User user) {
        if (user == null) return status(ApiServer.TOKEN_INVALID, "please log in again");
        String content = val(p, "content").trim();
        String type = val(p, "type");
        if (content.isEmpty()) return status(ApiServer.FAIL, "content missing");
        if (!type.matches("[123]")) return status(ApiServer.FAIL, "unknown feedback type");
        feedback.add(new Feedback(user.uid, type, content, val(p, "contact")));
        return ok(null);
    }

    private synchronized String customer(String contentType, byte[] body, ApiServer.User user) throws IOException {
        if (user == null) return status(ApiServer.TOKEN_INVALID, "please log in again");
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return status(ApiServer.FAIL, "multipart form expected");
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, String> fileNames = new LinkedHashMap<>();
        Map<String, byte[]> fileParts = new LinkedHashMap<>();
        parseMultipart(body, contentType.substring(b + 9).replace("\"", ""), fields, fileNames, fileParts);
        if (!val(fields, "email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return status(ApiServer.FAIL, "email missing or malformed");
        if (val(fields, "content").trim().isEmpty()) return status(ApiServer.FAIL, "content missing");
        byte[] zip = fileParts.get("hj");
        if (zip == null || zip.length == 0) return status(ApiServer.FAIL, "log archive missing");
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) entries.add(e.getName());
        }
        if (entries.isEmpty()) return status(ApiServer.FAIL, "log archive is not a zip");
        reports.add(new Report(user.uid, fields, fileNames.get("hj"), Collections.unmodifiableList(entries)));
        return ok(null);
    }

    // ---- helpers ----

    /** Splits a multipart/form-data body into its fields and its file parts (by part name). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
            Map<String, String> fileNames, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    fileNames.put(name, filename);
                    files.put(name, content);
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ok(String data) {
        return "{\"status\":1,\"tips\":\"\",\"data\":" + (data == null ? "null" : data) + "}";
    }

    private static String status(int status, String tips) {
        return "{\"status\":" + status + ",\"tips\":\"" + esc(tips) + "\",\"data\":null}";
    }
}
