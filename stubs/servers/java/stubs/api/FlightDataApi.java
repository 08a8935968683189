/*
 * Stand-in for the API server's flight data side (part of the API server stand-in, ApiServer): the
 * flight records an app uploads for its user (POST /data/updata, form field "data": a JSON document
 * with "email" and a "fly1" array of flights with their feature counts). It keeps every document
 * by user and answers from what it stores.
 */
package stubs.api;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.api.ApiServer.readAll;

public class FlightDataApi {

    private final Map<String, List<String>> uploads = new LinkedHashMap<>();

    // ---- stored data a test or an operator may read ----

    /** The documents uploaded for a user, in order. */
    public synchronized List<String> uploads(String email) {
        List<String> l = uploads.get(email);
        return l == null ? new ArrayList<String>() : new ArrayList<>(l);
    }

    /** The sum of one feature count (e.g. "photo") over every flight uploaded for a user. */
    public synchronized int total(String email, String feature) {
        int sum = 0;
        Pattern p = Pattern.compile("\"" + Pattern.quote(feature) + "\"\\s*:\\s*(\\d+)");
        for (String doc : uploads(email)) {
            Matcher m = p.matcher(doc);
            while (m.find()) {
                sum += Integer.parseInt(m.group(1));
            }
        }
        return sum;
    }

    // ---- HTTP ----

    /** Answers /data/updata; false leaves the request to the other routes. */
    boolean handle(HttpExchange ex, String path) throws IOException {
        if (!"/data/updata".equals(path) || !"POST".equals(ex.getRequestMethod())) {
            return false;
        }
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        String data = form.get("data");
        Matcher m = data == null ? null : Pattern.compile("\"email\"\\s*:\\s*\"([^\"]*)\"").matcher(data);
        String reply;
        if (m == null || !m.find()) {
            reply = "{\"status\":0,\"tips\":\"no data\"}";
        } else {
            synchronized (this) {
                uploads.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(data);
            }
            reply = "{\"status\":1}";
        }
        byte[] b = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
        return true;
    }
}
