/*
 * Stand-in for the news portal that the app reads everything from, which can't be had here: a
 * small HTTP server on loopback that serves, from the data in data/, the config (its addresses
 * point back at this server), section feeds, search, breaking news, the daily schedule, the about
 * page, comment pages and images, and takes the device-token report and the UReport upload.
 */
package newsportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPortal {
    private final HttpServer server;
    private final String address;
    private final List<String> tokens = Collections.synchronizedList(new ArrayList<String>());
    private final List<byte[]> uploads = Collections.synchronizedList(new ArrayList<byte[]>());

    private NewsPortal(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the portal on the given loopback port, 0 for a free one. */
    public static NewsPortal start(int port) throws IOException {
        return new NewsPortal(port);
    }

    public String address() {
        return address;
    }

    public String configUrl() {
        return address + "/config.json";
    }

    /** The device tokens reported so far, in order. */
    public List<String> tokens() {
        return tokens;
    }

    /** The files uploaded to UReport so far, in order. */
    public List<byte[]> uploads() {
        return uploads;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        try {
            if (path.equals("/config.json"))
                send(exchange, 200, "application/json", config().getBytes(StandardCharsets.UTF_8));
            else if (path.startsWith("/section/"))
                sendJson(exchange, articles(Integer.parseInt(path.replaceAll("\\D", "")), null));
            else if (path.equals("/search"))
                sendJson(exchange, articles(-1, parameter(query, "q")));
            else if (path.equals("/breaking.json"))
                sendJson(exchange, breaking());
            else if (path.startsWith("/schedule/"))
                sendJson(exchange, schedule(path.substring("/schedule/".length()).replace(".json", "")));
            else if (path.equals("/about.json"))
                sendJson(exchange, new JSONObject().put("about", text("about.html")).toString());
            else if (path.startsWith("/comments/"))
                send(exchange, 200, "text/html", ("<h2>Comments on item " + path.replaceAll("\\D", "")
                        + "</h2><p>No comments yet.</p>").getBytes(StandardCharsets.UTF_8));
            else if (path.startsWith("/images/"))
                send(exchange, 200, "image/png", bytes("image.png"));
            else if (path.equals("/token")) {
                tokens.add(parameter(query, "token"));
                send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/ureport") && exchange.getRequestMethod().equals("POST"))
                upload(exchange);
            else
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String config() throws JSONException, IOException {
        return new JSONObject()
                .put("live", address + "/live/stream.m3u8")
                .put("audio", address + "/audio/stream.mp3")
                .put("about", address + "/about.json")
                .put("breakingnews", address + "/breaking.json")
                .put("imageprefix", address + "/images/")
                .put("videoprefix", address + "/videos/")
                .put("email", "feedback@portal.invalid")
                .put("sectionlink", address + "/section/{0}.json")
                .put("schedule", address + "/schedule/{0}.json")
                .put("ureport", address + "/ureport")
                .put("search", address + "/search?q={0}")
                .put("devicetoken", address + "/token")
                .put("commenturl", address + "/comments/{0}.html")
                .put("shareurl", address + "/detail/{PubDate:yyyy/MM/dd}/{SiteItemID}/{Url}")
                .put("menu", new JSONArray(text("menu.json")))
                .toString();
    }

    /** The articles of a section, or with a search text those whose title or body holds it. */
    private String articles(int section, String search) throws JSONException, IOException {
        JSONArray data = new JSONArray(text("articles.json"));
        JSONArray feed = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            JSONObject article = data.getJSONObject(i);
            String title = article.getString("title");
            String body = article.getString("body");
            if (search == null ? article.getInt("section") != section
                    : !(title + " " + body).toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT)))
                continue;
            JSONArray attachments = new JSONArray();
            attachments.put(new JSONObject().put("Type", "image").put("Address", article.getString("image")));
            if (article.has("video"))
                attachments.put(new JSONObject().put("Type", "video").put("Address", article.getString("video")));
            long published = System.currentTimeMillis() - article.getLong("hoursAgo") * 3600000L;
            feed.put(new JSONObject()
                    .put("SiteItemID", article.getInt("id"))
                    .put("Title", title)
                    .put("PubDate", "/Date(" + published + ")/")
                    .put("Body", body)
                    .put("Url", article.getString("slug"))
                    .put("SiteAttachments", attachments));
        }
        return feed.toString();
    }

    private String breaking() throws JSONException, IOException {
        JSONArray data = new JSONArray(text("breaking.json"));
        JSONArray results = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("dd MMM, HH:mm", Locale.ENGLISH);
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            long time = System.currentTimeMillis() - item.getLong("minutesAgo") * 60000L;
            results.put(new JSONObject().put("id", item.getString("id"))
                    .put("context", item.getString("context")).put("date", format.format(new Date(time))));
        }
        return new JSONObject().put("responseData", new JSONObject().put("results", results)).toString();
    }

    /** The daily programme, each entry stamped with the asked date (yyyy-MM-dd) at its hour. */
    private String schedule(String day) throws Exception {
        JSONArray programme = new JSONArray(text("schedule.json"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        for (int i = 0; i < programme.length(); i++) {
            JSONObject entry = programme.getJSONObject(i);
            long airDate = format.parse(day + " " + entry.getString("Hour")).getTime();
            entry.put("AirDate", "/Date(" + airDate + ")/");
        }
        return programme.toString();
    }

    /** Stores the file part of a multipart upload and answers "success", or answers otherwise. */
    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(exchange.getRequestBody());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int file = type == null || !type.contains("boundary=") ? -1 : text.indexOf("filename=\"");
        int start = file < 0 ? -1 : text.indexOf("\r\n\r\n", file);
        int end = start < 0 ? -1 : text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
        if (end > start + 4) {
            uploads.add(text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
            send(exchange, 200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
        } else
            send(exchange, 400, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
    }

    private static String parameter(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&"))
            if (pair.startsWith(name + "="))
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        return "";
    }

    private static byte[] bytes(String name) throws IOException {
        try (InputStream in = NewsPortal.class.getResourceAsStream("data/" + name)) {
            return read(in);
        }
    }

    private static String text(String name) throws IOException {
        return new String(bytes(name), StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
