/*
 * Loads the catalogue once at start and answers from memory on a loopback port, so edits to the
 * file take effect only after a restart. Unlike the real service it sends no etag or
 * nextPageToken, so a client asking for a further page gets the first page again.
 */
package stubs.youtube;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the YouTube Data API v3 (search.list and videos.list): an HTTP server on 127.0.0.1,
 * on a port chosen at start, answering from a catalogue file (stubs/youtube-catalogue.json) in the
 * JSON the real API sends. GET /youtube/v3/search: a video matches when its title contains any of
 * the q words (case-insensitive; no q: all); type other than video gives no items; videoDuration
 * short/medium/long (under 4 min, 4 to 20 min, over 20 min); order=date sorts newest first, any
 * other order keeps catalogue order; then maxResults (default 5, at most 50). GET /youtube/v3/videos:
 * the catalogue entries of the comma-separated id list, in that order (unknown ids left out).
 * Other parameters (part, fields, ...) are ignored. A key other than the configured one gets the
 * API's 400 "API key not valid" error. Every request is counted.
 */
public final class YouTubeDataApiServer {

    private static final class Video {
        String id;
        String title;
        String channelTitle;
        String publishedAt;
        String duration;
        long viewCount;
        String thumbnail;
    }

    private static final class Catalogue {
        List<Video> videos;
    }

    private final HttpServer server;
    private final List<Video> videos;
    private final String apiKey;
    private final AtomicInteger requestCount = new AtomicInteger();

    private YouTubeDataApiServer(List<Video> videos, String apiKey) throws IOException {
        this.videos = videos;
        this.apiKey = apiKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server answering from the catalogue file and accepting only apiKey. */
    public static YouTubeDataApiServer start(File catalogue, String apiKey) throws IOException {
        List<Video> videos;
        try (Reader reader = Files.newBufferedReader(catalogue.toPath(), StandardCharsets.UTF_8)) {
            videos = new Gson().fromJson(reader, Catalogue.class).videos;
        }
        YouTubeDataApiServer s = new YouTubeDataApiServer(videos, apiKey);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The root URL for the client, e.g. http://127.0.0.1:PORT/ */
    public String getRootUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Requests received so far, answered or refused. */
    public int getRequestCount() {
        return requestCount.get();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the server until the process ends: args catalogue file and API key; prints the root URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(start(new File(args[0]), args[1]).getRootUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        requestCount.incrementAndGet();
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JsonObject body;
        if (!"GET".equals(exchange.getRequestMethod())
                || !(path.equals("/youtube/v3/search") || path.equals("/youtube/v3/videos"))) {
            status = 404;
            body = error(404, "Not Found", "notFound", "NOT_FOUND");
        } else if (!apiKey.equals(params.get("key"))) {
            // A request with no key also gets this 400, where the real API answers 403
            // PERMISSION_DENIED.
            status = 400;
            body = error(400, "API key not valid. Please pass a valid API key.", "badRequest", "INVALID_ARGUMENT");
        } else if (path.equals("/youtube/v3/search")) {
            body = search(params);
        } else {
            body = videos(params);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject search(Map<String, String> params) {
        List<Video> found = new ArrayList<>();
        String[] words = params.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        String type = params.get("type");
        String videoDuration = params.getOrDefault("videoDuration", "any");
        if (type == null || type.contains("video")) {
            for (Video v : videos) {
                if (matches(v.title.toLowerCase(Locale.ROOT), words) && hasDuration(v, videoDuration)) found.add(v);
            }
        }
        if ("date".equals(params.get("order"))) {
            found.sort(Comparator.comparing((Video v) -> Instant.parse(v.publishedAt)).reversed());
        }
        // Values above 50 are cut to 50 here, where the real API rejects them with a 400 error.
        int maxResults = Math.min(50, Integer.parseInt(params.getOrDefault("maxResults", "5")));
        JsonArray items = new JsonArray();
        // Items carry only the id, with no snippet even when part asks for one, unlike the real
        // search.
        for (Video v : found.subList(0, Math.min(maxResults, found.size()))) {
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", v.id);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", id);
            items.add(item);
        }
        JsonObject response = new JsonObject();
        response.addProperty("kind", "youtube#searchListResponse");
        response.add("pageInfo", pageInfo(found.size(), items.size()));
        response.add("items", items);
        return response;
    }

    private JsonObject videos(Map<String, String> params) {
        JsonArray items = new JsonArray();
        for (String id : params.getOrDefault("id", "").split(",")) {
            for (Video v : videos) {
                if (v.id.equals(id)) items.add(video(v));
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("kind", "youtube#videoListResponse");
        response.add("pageInfo", pageInfo(items.size(), items.size()));
        response.add("items", items);
        return response;
    }

    private static JsonObject video(Video v) {
        JsonObject medium = new JsonObject();
        medium.addProperty("url", v.thumbnail);
        medium.addProperty("width", 320);
        medium.addProperty("height", 180);
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("medium", medium);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", v.publishedAt);
        snippet.addProperty("title", v.title);
        snippet.add("thumbnails", thumbnails);
        snippet.addProperty("channelTitle", v.channelTitle);
        JsonObject contentDetails = new JsonObject();
        contentDetails.addProperty("duration", v.duration);
        JsonObject statistics = new JsonObject();
        statistics.addProperty("viewCount", String.valueOf(v.viewCount));
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#video");
        item.addProperty("id", v.id);
        item.add("snippet", snippet);
        item.add("contentDetails", contentDetails);
        item.add("statistics", statistics);
        return item;
    }

    private static boolean matches(String title, String[] words) {
        for (String word : words) {
            if (title.contains(word)) return true;
        }
        return false;
    }

    private static boolean hasDuration(Video v, String videoDuration) {
        // toMinutes truncates, so a 20:30 video counts as medium here, though the API's long class
        // takes anything over 20 minutes.
        long minutes = Duration.parse(v.duration).toMinutes();
        switch (videoDuration) {
            case "short": return minutes < 4;
            case "medium": return minutes >= 4 && minutes <= 20;
            case "long": return minutes > 20;
            default: return true;
        }
    }

    private static JsonObject pageInfo(int totalResults, int resultsPerPage) {
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", totalResults);
        pageInfo.addProperty("resultsPerPage", resultsPerPage);
        return pageInfo;
    }

    private static JsonObject error(int code, String message, String reason, String status) {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        detail.addProperty("domain", "global");
        detail.addProperty("reason", reason);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        error.addProperty("status", status);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
