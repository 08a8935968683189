package stubs.drone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the drone's media HTTP side: uav.cgi's paged photo and video lists
 * (op=select&type=pic|video&startPos=page), its deletes (op=delete&type=..&name=file) and the
 * media files and their thumbnails under /media/<type>/<name>, and the OS package posted to
 * uav.cgi?fileName=name (kept for DroneStandIn to install). The store is filled with add();
 * lists, sizes and deletes are computed from it.
 *
 * Start: java stubs/servers/java/stubs/drone/MediaServer.java [host] [port]
 */
public class MediaServer {
    public static final int PAGE_SIZE = 10;

    /** One stored file; created is "yyyy-MM-dd HH:mm:ss". */
    public static class Media {
        public final String name;
        public final byte[] data;
        public final String created;
        /** When set, the size the list reports instead of the data's length (a large file). */
        public long reportedSize = -1;

        Media(String name, byte[] data, String created) {
            this.name = name;
            this.data = data;
            this.created = created;
        }

        long size() {
            return reportedSize >= 0 ? reportedSize : data.length;
        }
    }

    private final Map<String, Map<String, Media>> store = new LinkedHashMap<>();
    // files posted to uav.cgi?fileName=.. (the OS package), by name
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private HttpServer server;
    private String base;

    public MediaServer() {
        store.put("pic", new LinkedHashMap<String, Media>());
        store.put("video", new LinkedHashMap<String, Media>());
    }

    public static void main(String[] args) throws IOException {
        MediaServer server = new MediaServer();
        server.start(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 80);
    }

    public synchronized void start(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        base = "http://" + host + (port == 80 ? "" : ":" + port);
        server.createContext("/uav.cgi", this::cgi);
        server.createContext("/media/", this::media);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Stores a file of the given type ("pic" or "video"). */
    public synchronized Media add(String type, String name, byte[] data, String created) {
        Media media = new Media(name, data, created);
        store.get(type).put(name, media);
        return media;
    }

    public synchronized List<String> names(String type) {
        return new ArrayList<>(store.get(type).keySet());
    }

    /** The file last posted to uav.cgi under this name, or null. */
    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    private void cgi(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod()) && query.get("fileName") != null) {
            byte[] file = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                uploads.put(query.get("fileName"), file);
            }
            String res = "{\"upload\":{\"code\":0,\"comment\":\"upload\",\"req\":\"" + query.get("fileName")
                    + "\",\"res\":{\"UPLOAD\":\"" + (file.length > 0 ? "OK" : "EMPTY") + "\"}}}";
            send(exchange, 200, "application/json", res.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = query.get("type");
        String body;
        int status = 200;
        synchronized (this) {
            Map<String, Media> files = type == null ? null : store.get(type);
            if (files == null) {
                status = 400;
                body = "{\"result\":-1}";
            } else if ("select".equals(query.get("op"))) {
                body = page(type, files, parseInt(query.get("startPos")));
            } else if ("delete".equals(query.get("op"))) {
                boolean removed = files.remove(query.get("name")) != null;
                body = "{\"result\":" + (removed ? 0 : -1) + "}";
            } else {
                status = 400;
                body = "{\"result\":-1}";
            }
        }
        send(exchange, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Pages count from 1; newest first. totalPage is 0 for an empty store. */
    private String page(String type, Map<String, Media> files, int page) {
        List<Media> all = new ArrayList<>(files.values());
        all.sort((a, b) -> b.created.compareTo(a.created));
        int totalPage = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        StringBuilder sb = new StringBuilder("{\"totalPage\":").append(totalPage).append(",\"data\":[");
        int from = Math.max(page - 1, 0) * PAGE_SIZE;
        for (int i = from; i < Math.min(from + PAGE_SIZE, all.size()); i++) {
            Media media = all.get(i);
            if (i > from) {
                sb.append(',');
            }
            sb.append("{\"thumb\":\"").append(base).append("/media/").append(type).append('/')
                    .append(thumbName(media.name)).append("\",\"path\":\"").append(base).append("/media/")
                    .append(type).append('/').append(media.name).append("\",\"created\":\"")
                    .append(media.created).append("\",\"size\":\"").append(size(media.size())).append("\"}");
        }
        return sb.append("]}").toString();
    }

    private void media(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        Media media = null;
        boolean thumb = false;
        if (parts.length == 4) {
            synchronized (this) {
                Map<String, Media> files = store.get(parts[2]);
                if (files != null) {
                    media = files.get(parts[3]);
                    if (media == null) {
                        for (Media m : files.values()) {
                            if (thumbName(m.name).equals(parts[3])) {
                                media = m;
                                thumb = true;
                            }
                        }
                    }
                }
            }
        }
        if (media == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else if (thumb) {
            send(exchange, 200, "image/jpeg", new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        } else {
            send(exchange, 200, media.name.endsWith(".mp4") ? "video/mp4" : "image/jpeg", media.data);
        }
    }

    private static String thumbName(String name) {
        int dot = name.lastIndexOf('.');
        return (dot < 0 ? name : name.substring(0, dot)) + "_thumb.jpg";
    }

    /** "KB" below one megabyte, "MB" below a thousand, else "GB", in decimal units. */
    private static String size(long bytes) {
        if (bytes < 1000_000L) {
            return String.format(Locale.US, "%.1fKB", bytes / 1000f);
        } else if (bytes < 1000_000_000L) {
            return String.format(Locale.US, "%.1fMB", bytes / 1000_000f);
        }
        return String.format(Locale.US, "%.1fGB", bytes / 1000_000_000f);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body.length > 0) {
                out.write(body);
            }
        }
    }
}
