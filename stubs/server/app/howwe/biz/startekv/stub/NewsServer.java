// Stand-in for the news API server, which can't be had here: answers the app's API from a data file.
package app.howwe.biz.startekv.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class NewsServer {

    private static final long HOUR_MS = 3600_000L;

    private final HttpServer server;
    private final JsonArray categories = new JsonArray();
    private final List<JsonObject> articles = new ArrayList<>(); // newest first
    private final long startMs = System.currentTimeMillis();

    private NewsServer(File dataFile) throws IOException {
        JsonObject data;
        try (Reader in = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        for (JsonElement name : data.getAsJsonArray("categories")) {
            JsonObject c = new JsonObject();
            c.addProperty("name", name.getAsString());
            categories.add(c);
        }
        for (JsonElement e : data.getAsJsonArray("articles")) {
            articles.add(e.getAsJsonObject());
        }
        articles.sort((a, b) -> Long.compare(publishedMs(b), publishedMs(a)));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static NewsServer start(File dataFile) throws IOException {
        return new NewsServer(dataFile);
    }

    public void stop() {
        server.stop(0);
    }

    private long publishedMs(JsonObject article) {
        double hours = article.has("published_hours_ago") ? article.get("published_hours_ago").getAsDouble() : 0;
        return startMs - (long) (hours * HOUR_MS);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject body = null;
        try {
            List<String> parts = new ArrayList<>();
            // "//post/3" parses as authority "post", so split the raw request target instead of getRawPath()
            URI uri = ex.getRequestURI();
            String path = uri.isAbsolute() ? uri.getRawPath() : uri.toString().replaceFirst("[?#].*$", "");
            for (String p : path.split("/+")) {
                if (!p.isEmpty()) {
                    parts.add(URLDecoder.decode(p, "UTF-8"));
                }
            }
            body = route(parts);
        } catch (IllegalArgumentException e) {
            body = null; // bad number or escape: treat as unknown path
        }
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(List<String> p) {
        int n = p.size();
        if (n == 1 && p.get(0).equals("category")) {
            JsonObject o = new JsonObject();
            o.add("items", categories);
            return o;
        }
        if (n == 4 && p.get(0).equals("posts") && p.get(1).equals("list")) {
            String opt = p.get(2);
            int count = Integer.parseInt(p.get(3));
            long maxHours = opt.equals("dairy") ? 24 : opt.equals("weekly") ? 24 * 7 : opt.equals("monthly") ? 24 * 30
                    : opt.equals("latest") || opt.equals("all") ? Long.MAX_VALUE : -1;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : articles) {
                if (maxHours == Long.MAX_VALUE || (maxHours >= 0 && publishedMs(a) >= startMs - maxHours * HOUR_MS)) {
                    found.add(a);
                }
            }
            return items(found, count);
        }
        if (n == 4 && p.get(0).equals("category") && p.get(1).equals("list")) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : articles) {
                if (a.get("cat_page_name").getAsString().equalsIgnoreCase(p.get(2))) {
                    found.add(a);
                }
            }
            return items(found, Integer.parseInt(p.get(3)));
        }
        if (n == 2 && p.get(0).equals("post")) {
            long id = Long.parseLong(p.get(1));
            List<JsonObject> found = new ArrayList<>();
            List<JsonObject> related = new ArrayList<>();
            for (JsonObject a : articles) {
                if (a.get("art_id").getAsLong() == id) {
                    found.add(a);
                }
            }
            for (JsonObject a : articles) {
                if (!found.isEmpty() && a.get("art_id").getAsLong() != id && a.get("cat_page_name").getAsString()
                        .equalsIgnoreCase(found.get(0).get("cat_page_name").getAsString())) {
                    related.add(a);
                }
            }
            JsonObject o = items(found, found.size());
            o.add("related_articles", items(related, related.size()).get("items"));
            return o;
        }
        return null;
    }

    private static JsonObject items(List<JsonObject> list, int count) {
        JsonArray arr = new JsonArray();
        for (int i = 0; i < list.size() && i < count; i++) {
            arr.add(list.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("items", arr);
        return o;
    }
}
