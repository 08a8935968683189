/*
 * Stand-in for the API server's upgrade side (part of the API server stand-in, ApiServer): the
 * firmware packages it publishes for the flight controller (upobject 2), the drone's OS (upobject 3)
 * and the remote controller (upobject 4) with their MD5 (GET /Apps/version with "upobject", for the
 * drone model the "v" header names; the file at the package's storeurl), the drone OS release the settings and the system update screen
 * read (GET /version, "xitong") and the GPS assistance file (GET /agps: UBX-MGA-GPS messages, one for
 * each satellite it keeps). It answers from what it stores.
 */
package stubs.api;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.api.ApiServer.send;

public class UpgradeApi {

    static final String FILES = "/Apps/firmware/";

    /** One published package: what it upgrades, its version and its file. */
    public static class Package {
        public final int upobject;
        public final String versionName;
        public final String filename;
        public final byte[] file;
        public final String md5;
        public final boolean force;

        Package(int upobject, String versionName, String filename, byte[] file, boolean force) {
            this.upobject = upobject;
            this.versionName = versionName;
            this.filename = filename;
            this.file = file;
            this.md5 = md5(file);
            this.force = force;
        }
    }

    private final ApiServer api;
    private final List<Package> packages = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<Integer> satellites = new ArrayList<>();

    UpgradeApi(ApiServer api) {
        this.api = api;
        for (int sv = 1; sv <= 8; sv++) {
            satellites.add(sv);
        }
    }

    // ---- stored data a test or an operator may add or read ----

    /**
     * Publishes a package of the given size. Its first line names what it is for and its version
     * ("FC 1.60", "OS 20210301", "RC 2.09"), which is what the device reads from it when it installs it.
     */
    public synchronized Package publish(int upobject, String versionName, int size, boolean force) {
        String kind = upobject == 2 ? "FC" : upobject == 3 ? "OS" : "RC";
        String filename = kind.toLowerCase() + "_" + versionName + ".bin";
        byte[] head = (kind + " " + versionName + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] file = new byte[Math.max(size, head.length)];
        System.arraycopy(head, 0, file, 0, head.length);
        for (int i = head.length; i < file.length; i++) {
            file[i] = (byte) (i * 31 + versionName.hashCode());
        }
        Package p = new Package(upobject, versionName, filename, file, force);
        packages.add(p);
        files.put(filename, file);
        return p;
    }

    /** Replaces a stored file without a new package, so the published MD5 no longer fits it. */
    public synchronized void replaceFile(String filename, byte[] bytes) {
        files.put(filename, bytes.clone());
    }

    /** The satellites whose ephemeris the assistance file carries. */
    public synchronized void setSatellites(List<Integer> svIds) {
        satellites.clear();
        satellites.addAll(svIds);
    }

    public synchronized Package latest(int upobject) {
        Package last = null;
        for (Package p : packages) {
            if (p.upobject == upobject) {
                last = p;
            }
        }
        return last;
    }

    /** The assistance file: a UBX-MGA-GPS ephemeris message (class 13, id 00, 68 bytes) a satellite. */
    public synchronized byte[] agpsFile() {
        byte[] out = new byte[satellites.size() * 76];
        int at = 0;
        for (int sv : satellites) {
            byte[] payload = new byte[68];
            payload[0] = 1;                  // type: ephemeris
            payload[2] = (byte) sv;          // satellite
            // Each byte after the satellite number is a pattern (sv * 7 + offset) rather than
            // orbit data as in a real UBX-MGA-GPS-EPH message; only the sync bytes, class and id,
            // length, type, satellite number and the UBX checksum follow that message's layout.
            for (int i = 4; i < payload.length; i++) {
                payload[i] = (byte) (sv * 7 + i);
            }
            out[at] = (byte) 0xB5;
            out[at + 1] = 0x62;
            out[at + 2] = 0x13;
            out[at + 3] = 0x00;
            out[at + 4] = (byte) payload.length;
            out[at + 5] = 0;
            System.arraycopy(payload, 0, out, at + 6, payload.length);
            int a = 0, b = 0;
            for (int i = at + 2; i < at + 6 + payload.length; i++) {
                a = (a + (out[i] & 0xFF)) & 0xFF;
                b = (b + a) & 0xFF;
            }
            out[at + 74] = (byte) a;
            out[at + 75] = (byte) b;
            at += 76;
        }
        return out;
    }

    // ---- HTTP ----

    /** Answers the upgrade paths; false leaves the request to the other routes. */
    boolean handle(HttpExchange ex, String path) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            return false;
        }
        Map<String, String> query = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        if ("/Apps/version".equals(path) && query.containsKey("upobject")) {
            Package p;
            try {
                p = latest(Integer.parseInt(query.get("upobject")));
            } catch (NumberFormatException e) {
                p = null;
            }
            String body = p == null ? "{\"status\":0,\"tips\":\"no package\"}"
                    : "{\"status\":1,\"data\":{\"versionName\":\"" + p.versionName + "\",\"versionCode\":"
                    + versionCode(p) + ",\"filename\":\"" + p.filename + "\",\"filesize\":" + p.file.length
                    + ",\"md5\":\"" + p.md5 + "\",\"storeurl\":\"" + api.baseUrl() + FILES + p.filename
                    + "\",\"records\":\"" + p.versionName + "\",\"force\":" + (p.force ? 1 : 0)
                    + ",\"otypeId\":" + model(ex) + ",\"type\":0,\"patchDobbyVersion\":0}}";
            send(ex, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if ("/version".equals(path)) {
            Package p = latest(3);
            String xitong = p == null ? "null"
                    : "{\"md5\":\"" + p.md5 + "\",\"version\":" + versionCode(p) + ",\"storeurl\":\"" + api.baseUrl()
                    + FILES + p.filename + "\",\"filename\":\"" + p.filename + "\",\"filesize\":" + p.file.length
                    + ",\"force\":" + (p.force ? 1 : 0) + "}";
            // the settings read data.xitong, the system update screen the top-level xitong
            send(ex, "application/json; charset=utf-8", ("{\"status\":1,\"xitong\":" + xitong + ",\"data\":{\"xitong\":"
                    + xitong + "}}").getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (path.startsWith(FILES)) {
            byte[] file;
            synchronized (this) {
                file = files.get(URLDecoder.decode(path.substring(FILES.length()), StandardCharsets.UTF_8));
            }
            if (file == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            } else {
                send(ex, "application/octet-stream", file);
            }
            return true;
        }
        if ("/agps".equals(path)) {
            send(ex, "application/octet-stream", agpsFile());
            return true;
        }
        return false;
    }

    /** The drone model the app's "v" header names (its fifth field: 0, 4 or 5), 0 when absent. */
    private static int model(HttpExchange ex) {
        String v = ex.getRequestHeaders().getFirst("v");
        String[] f = v == null ? new String[0] : v.split("-");
        try {
            return f.length > 4 ? Integer.parseInt(f[4]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long versionCode(Package p) {
        try {
            return Long.parseLong(p.versionName.replace(".", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
