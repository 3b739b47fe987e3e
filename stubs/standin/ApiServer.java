/*
 * Every request reaches this one server whatever its host, and only the parameters read below
 * count: the API keys and other parameters the YouTube and Musixmatch services require are never
 * checked, and any other path gives 404 with an empty JSON object.
 */
package standin;

import android.content.Context;

import com.koushikdutta.async.future.Cancellable;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.SimpleMiddleware;
import com.koushikdutta.ion.Ion;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the web services the app calls, which can't be had here: YouTube search,
 * Musixmatch track search and lyrics, and the cover images. One HTTP server on this machine
 * answers from the catalogue; route() points Ion, the app's HTTP client, at it for every host,
 * so the app's URLs stay as written.
 */
public class ApiServer {
    public final HttpServer server;
    private SimpleMiddleware route;
    private AsyncHttpClient client;

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sends every request of Ion's default client to this server (https goes as plain HTTP). */
    public ApiServer route(Context context) {
        client = Ion.getDefault(context).getHttpClient();
        route = new SimpleMiddleware() {
            @Override
            public Cancellable getSocket(GetSocketData data) {
                return client.getServer().connectSocket(new InetSocketAddress("127.0.0.1", port()), data.connectCallback);
            }
        };
        client.insertMiddleware(route);
        return this;
    }

    public void stop() {
        if (client != null) client.getMiddleware().remove(route);
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String type = "application/json";
        byte[] body;
        try {
            if (path.equals("/youtube/v3/search")) {
                // Unlike YouTube, which ranks its results, this returns every catalogue song whose
                // title and artist contain q, in catalogue order, and nothing when q is absent.
                body = youtubeSearch(query.get("q")).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/ws/1.1/track.search")) {
                body = trackSearch(query.get("q_track")).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/ws/1.1/track.lyrics.get")) {
                body = lyrics(query.get("track_id")).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/thumb/")) {
                // Every thumbnail gets the same placeholder image, whatever video id is in the
                // path.
                type = "image/png";
                try (InputStream in = ApiServer.class.getResourceAsStream("placeholder.png")) {
                    body = Catalogue.readAll(in);
                }
            } else {
                status = 404;
                body = "{}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The songs whose "title artist" holds q, each with its video id and a cover on this server. */
    JSONObject youtubeSearch(String q) throws Exception {
        JSONArray items = new JSONArray();
        JSONArray songs = Catalogue.songs();
        for (int n = 0; q != null && n < songs.length(); n++) {
            JSONObject song = songs.getJSONObject(n);
            if (!(song.getString("title") + " " + song.getString("artist")).toLowerCase().contains(q.toLowerCase())) continue;
            String videoId = song.getString("videoId");
            JSONObject high = new JSONObject().put("url", "http://localhost:" + port() + "/thumb/" + videoId + ".png");
            items.put(new JSONObject()
                    .put("id", new JSONObject().put("videoId", videoId))
                    .put("snippet", new JSONObject().put("thumbnails", new JSONObject().put("high", high))));
        }
        return new JSONObject().put("items", items);
    }

    JSONObject trackSearch(final String title) throws Exception {
        JSONArray tracks = new JSONArray();
        JSONArray songs = Catalogue.songs();
        for (int n = 0; title != null && n < songs.length(); n++) {
            JSONObject song = songs.getJSONObject(n);
            if (song.getString("title").equalsIgnoreCase(title)) {
                tracks.put(new JSONObject().put("track", new JSONObject().put("track_id", song.getLong("id"))));
            }
        }
        return message(200, new JSONObject().put("track_list", tracks));
    }

    JSONObject lyrics(final String trackId) throws Exception {
        JSONObject song = Catalogue.find(candidate -> candidate.optString("id").equals(trackId));
        if (song == null) return message(404, new JSONObject());
        return message(200, new JSONObject().put("lyrics", new JSONObject().put("lyrics_body", song.getString("lyrics"))));
    }

    static JSONObject message(int status, JSONObject body) throws Exception {
        return new JSONObject().put("message", new JSONObject()
                .put("header", new JSONObject().put("status_code", status)).put("body", body));
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }
}
