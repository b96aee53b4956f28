/*
 * Stand-in for Firebase (firebase.example): the Realtime Database's REST form and Storage's files.
 * Database: GET, PUT, PATCH, POST (push) and DELETE on /<database>/<path>.json over one JSON tree
 * held in memory, first read from stubs/data/firebase/tree.json (its top keys are the databases:
 * "db" the app's default one, "usage" the usage-meter one). Storage: GET, HEAD, PUT and DELETE on
 * /storage/<path>, over the files under stubs/data/firebase/storage (changes kept in memory).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class FirebaseHandler implements HttpHandler {
    private static final Path STORAGE = Paths.get("stubs/data/firebase/storage").toAbsolutePath().normalize();

    private final AtomicLong pushCount = new AtomicLong();

    /** Files uploaded or deleted (null) since the start, over the ones of the data folder. */
    private final Map<String, byte[]> uploads = new HashMap<>();

    private JsonObject tree;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/storage/")) {
            file(exchange, path.substring("/storage/".length()));
        } else if (path.endsWith(".json")) {
            database(exchange, path.substring(0, path.length() - ".json".length()).split("/"));
        } else {
            Http.send(exchange, 404, "text/plain", "no such path " + path);
        }
    }

    private synchronized void file(HttpExchange exchange, String name) throws IOException {
        Path file = STORAGE.resolve(name).normalize();
        if (!file.startsWith(STORAGE)) {
            Http.send(exchange, 403, "text/plain", "outside the storage");
            return;
        }
        String key = STORAGE.relativize(file).toString();
        if ("PUT".equals(exchange.getRequestMethod())) {
            uploads.put(key, Http.body(exchange));
            Http.json(exchange, "{\"name\":\"" + key + "\"}");
            return;
        }
        byte[] content = uploads.containsKey(key) ? uploads.get(key)
                : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        if (content == null) {
            Http.send(exchange, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"Not Found.\"}}");
        } else if ("DELETE".equals(exchange.getRequestMethod())) {
            uploads.put(key, null);
            Http.send(exchange, 204, "text/plain", new byte[0]);
        } else if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(content.length));
            exchange.sendResponseHeaders(200, -1);
        } else {
            String type = Files.probeContentType(file);
            Http.send(exchange, 200, type == null ? "application/octet-stream" : type, content);
        }
    }

    private synchronized void database(HttpExchange exchange, String[] path) throws IOException {
        if (tree == null) {
            tree = JsonParser.parseString(Http.dataText("firebase/tree.json")).getAsJsonObject();
        }
        String body = new String(Http.body(exchange), StandardCharsets.UTF_8);
        JsonElement reply;
        switch (exchange.getRequestMethod()) {
            case "GET":
                // Query parameters such as shallow, orderBy, limitToFirst or print are ignored
                // here, so the whole node always comes back; the Realtime Database REST API
                // honours them.
                reply = get(path);
                break;
            case "PUT":
                // Nulls nested inside a written object are kept in the tree here, whereas the
                // Realtime Database never stores null values and drops such members.
                reply = JsonParser.parseString(body);
                set(path, reply);
                break;
            case "PATCH":
                reply = JsonParser.parseString(body);
                for (Map.Entry<String, JsonElement> child : reply.getAsJsonObject().entrySet()) {
                    set(concat(path, child.getKey().split("/")), child.getValue());
                }
                break;
            case "POST":
                // Push keys here are a dash, 13 digits of milliseconds and a 6-digit counter.
                // Firebase's own 20-character push ids are a time part followed by random
                // characters. Both sort by creation time.
                String key = String.format("-%013d%06d", System.currentTimeMillis(), pushCount.incrementAndGet());
                set(concat(path, new String[] {key}), JsonParser.parseString(body));
                reply = new JsonObject();
                reply.getAsJsonObject().addProperty("name", key);
                break;
            case "DELETE":
                set(path, JsonNull.INSTANCE);
                reply = JsonNull.INSTANCE;
                break;
            default:
                Http.send(exchange, 405, "text/plain", "method not allowed");
                return;
        }
        Http.json(exchange, reply);
    }

    private static String[] concat(String[] path, String[] more) {
        String[] all = new String[path.length + more.length];
        System.arraycopy(path, 0, all, 0, path.length);
        System.arraycopy(more, 0, all, path.length, more.length);
        return all;
    }

    /** The node at the path, or null (JSON null) where there is none. */
    private JsonElement get(String[] path) {
        JsonElement node = tree;
        for (String key : path) {
            if (key.isEmpty()) {
                continue;
            }
            if (!node.isJsonObject() || !node.getAsJsonObject().has(key)) {
                return JsonNull.INSTANCE;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    /** Writes the value at the path, making the objects on the way; null removes the node. */
    private void set(String[] path, JsonElement value) {
        JsonObject parent = tree;
        String last = null;
        for (String key : path) {
            if (key.isEmpty()) {
                continue;
            }
            if (last != null) {
                JsonElement next = parent.get(last);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(last, next);
                }
                parent = next.getAsJsonObject();
            }
            last = key;
        }
        if (last == null) {
            tree = value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
        } else if (value.isJsonNull()) {
            parent.remove(last);
        } else {
            parent.add(last, value);
        }
    }
}
