// Stands in for the news API that FeedServices talks to (its base URL comes from the System property
// bh.api.url). Serves every FeedServices path, plus GET /remote-config (the remote-config values),
// the pages those values point at and the pictures the data names, on 127.0.0.1 only, from its own
// data file news-data.json (path: System property bh.newsserver.data, default
// stubs/newsserver/news-data.json under the working directory). "{base}" in that file becomes url().
// Requests under /api/ other than /api/noauth/ need a valid OAuth 1 HMAC-SHA1 signature (401 if not).
// Run alone: java -cp <classes>:<gson.jar> newsserver.NewsServer [port]
package newsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Answers the app's feed requests from one JSON file loaded at start, with no other state.
 * handle() picks a route from the path and query, and list routes go through newest() and then
 * page(), so results come newest first and in pages. In this stub, any runtime error inside a
 * route becomes a 400 response.
 */
public final class NewsServer {
    /** The HMAC key OAuth1Helper signs with: consumer secret and an empty token secret. */
    private static final String KEY = "YOUR_CONSUMER_SECRET&";

    private final HttpServer http;
    private final JsonObject data;

    private NewsServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
    }

    public static NewsServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String file = System.getProperty("bh.newsserver.data", "stubs/newsserver/news-data.json");
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)
                .replace("{base}", "http://127.0.0.1:" + http.getAddress().getPort());
        NewsServer server = new NewsServer(http, new Gson().fromJson(text, JsonObject.class));
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> q = new HashMap<>();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    // A pair without "=" or with an empty name is skipped, and for a repeated name
                    // only the first value is kept.
                    if (eq > 0) q.putIfAbsent(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            if (path.startsWith("/api/") && !path.startsWith("/api/noauth/") && !signed(ex, query)) {
                send(ex, 401, "application/json", "{\"error\":\"invalid signature\"}");
                return;
            }
            String[] p = path.substring(1).split("/");
            // For "/api/v1/article/123", p is [api, v1, article, 123], so res is "article" and id
            // is "123"; p[1] is never read.
            String id = p.length > 3 ? p[3] : null;
            String res = p.length > 2 && p[0].equals("api") ? p[2] : "";
            String words = q.getOrDefault("keywords", "");
            JsonElement out;
            if (path.equals("/remote-config")) {
                out = data.get("remoteConfig");
            } else if (path.equals("/api/noauth/highlights")) {
                out = byNids(data.getAsJsonArray("highlights"));
            } else if (res.equals("search") && id != null && p.length == 4) {
                String field = id.equals("image") ? "field_image_caption" : "title";
                out = page(newest(items(id), o -> matches(o, field, words)), q);
            } else if (res.equals("popular")) {
                JsonArray all = byNids(data.getAsJsonArray("popular"));
                int limit = Integer.parseInt(q.getOrDefault("limit", "10"));
                out = page(all, 0, limit);
            } else if (res.equals("topic") && id == null) {
                out = data.get("topics");
            } else if (res.equals("topic") || res.equals("collection")) {
                List<String> members = res.equals("topic") ? topicTree(id) : collection(id);
                if (members == null) { notFound(ex); return; }
                // An article without field_article_topic throws here, which the catch below turns
                // into a 400.
                out = page(newest(items("article"), o -> members.contains(res.equals("topic")
                        ? o.getAsJsonObject("field_article_topic").get("tid").getAsString()
                        : o.get("nid").getAsString())), q);
            } else if (res.equals("article") || res.equals("image") || res.equals("video")) {
                if (id != null) {
                    JsonObject item = find(items(res), id);
                    if (item == null) { notFound(ex); return; }
                    out = item;
                } else {
                    out = page(newest(items(res), o -> tagged(o, q.getOrDefault("tags", ""))), q);
                }
            } else if (path.startsWith("/files/")) {
                send(ex, 200, "image/png", picture(path));
                return;
            } else if (path.startsWith("/berita/") && find(items("article"), path.substring(8)) != null) {
                JsonObject a = find(items("article"), path.substring(8));
                send(ex, 200, "text/html", "<html><body><h1>" + a.get("title").getAsString() + "</h1>"
                        + (a.has("body") ? a.get("body").getAsString() : "") + "</body></html>");
                return;
            } else if (data.getAsJsonObject("pages").has(path)) {
                send(ex, 200, "text/html", data.getAsJsonObject("pages").get(path).getAsString());
                return;
            } else {
                notFound(ex);
                return;
            }
            send(ex, 200, "application/json", out.toString());
        } catch (RuntimeException e) {
            // A non-numeric page, page_size or limit also ends here, for example "page=abc".
            send(ex, 400, "application/json", "{\"error\":\"bad request\"}");
        }
    }

    /**
     * Checks the signature the way OAuth1Helper makes it: method, URL without its query, and the
     * query's own "name=value" strings (as sent, still encoded) sorted and joined with "&".
     */
    private static boolean signed(HttpExchange ex, String query) throws IOException {
        if (query == null) return false;
        String signature = null;
        List<String> params = new ArrayList<>();
        for (String pair : query.split("&")) {
            if (pair.startsWith("oauth_signature=")) signature = URLDecoder.decode(pair.substring(16), "UTF-8");
            else params.add(pair);
        }
        if (signature == null) return false;
        Collections.sort(params);
        String url = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getRawPath();
        String base = ex.getRequestMethod().toUpperCase(Locale.ROOT) + "&" + URLEncoder.encode(url, "UTF-8")
                + "&" + URLEncoder.encode(String.join("&", params), "UTF-8");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] expected = Base64.getEncoder().encode(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
            return MessageDigest.isEqual(expected, signature.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    private JsonArray items(String kind) {
        return data.getAsJsonArray(kind + "s");
    }

    private static JsonObject find(JsonArray list, String nid) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("nid").getAsString().equals(nid)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonArray byNids(JsonArray nids) {
        JsonArray out = new JsonArray();
        for (JsonElement nid : nids) out.add(find(items("article"), nid.getAsString()));
        return out;
    }

    /** The items that pass, newest first. */
    private static JsonArray newest(JsonArray list, Predicate<JsonObject> keep) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement e : list) if (keep.test(e.getAsJsonObject())) kept.add(e.getAsJsonObject());
        kept.sort(Comparator.comparingLong((JsonObject o) -> o.get("created").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        kept.forEach(out::add);
        return out;
    }

    /** Every word of the keywords is in the field, in any case. */
    private static boolean matches(JsonObject o, String field, String words) {
        String text = o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString().toLowerCase(Locale.ROOT) : "";
        // Empty keywords split into one empty word, which every text contains, so every item
        // matches.
        for (String w : words.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!text.contains(w)) return false;
        }
        return true;
    }

    /** No tags asked, or one of the comma-separated tags is among the item's tags. */
    private static boolean tagged(JsonObject o, String tags) {
        if (tags.trim().isEmpty()) return true;
        if (!o.has("tags")) return false;
        for (String t : tags.split(",")) {
            for (JsonElement have : o.getAsJsonArray("tags")) {
                if (have.getAsString().equalsIgnoreCase(t.trim())) return true;
            }
        }
        return false;
    }

    /** The topic and its subtopics, or null for an unknown tid. */
    private List<String> topicTree(String tid) {
        for (JsonElement e : data.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            List<String> tids = new ArrayList<>();
            tids.add(t.get("tid").getAsString());
            for (JsonElement s : t.getAsJsonArray("topics")) tids.add(s.getAsJsonObject().get("tid").getAsString());
            if (tids.get(0).equals(tid)) return tids;
            // A subtopic's tid gives only that subtopic, while a top topic's tid also brings in
            // all its subtopics.
            if (tids.contains(tid)) return List.of(tid);
        }
        return null;
    }

    private List<String> collection(String tid) {
        JsonArray nids = data.getAsJsonObject("collections").getAsJsonArray(tid);
        if (nids == null) return null;
        List<String> out = new ArrayList<>();
        nids.forEach(n -> out.add(n.getAsString()));
        return out;
    }

    private static JsonArray page(JsonArray all, Map<String, String> q) {
        return page(all, Integer.parseInt(q.getOrDefault("page", "0")), Integer.parseInt(q.getOrDefault("page_size", "10")));
    }

    /**
     * Pages count from 0. A page after the first starts with the last item of the page before,
     * which the app's lists drop ("don't display the first item of a following page").
     */
    private static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        int from = page * size;
        if (page < 0 || size <= 0 || from >= all.size()) return out;
        // With 25 items and size 10, page 0 gives indexes 0–9, page 1 gives 9–19 and page 2 gives
        // 19–24. Page 3 starts at 30, which is past the end, so it comes back empty at the line
        // above.
        for (int i = page > 0 ? from - 1 : from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
        return out;
    }

    /** A plain one-colour picture, its colour taken from its name. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.4f, 0.8f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 36; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "application/json", "{\"error\":\"not found\"}");
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
