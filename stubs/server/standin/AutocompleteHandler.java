/*
 * Stand-in for the search autocomplete API (autocomplete.example, /autoCompleteApi/v1/music?prefix=):
 * suggests the names in the platform catalogue (every "...name" value of stubs/data/platform/catalogue.json)
 * that start with the prefix, then those that contain it, case-insensitively, at most ten.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AutocompleteHandler implements HttpHandler {
    static final String CATALOG = "platform/catalogue.json";

    private static final int MAX = 10;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/autoCompleteApi/v1/music")) {
            Http.send(exchange, 404, "text/plain", "no such path");
            return;
        }
        String prefix = Http.params(exchange.getRequestURI().getRawQuery()).getOrDefault("prefix", "").trim();
        JsonObject reply = new JsonObject();
        if (prefix.isEmpty()) {
            reply.addProperty("message", "prefix is required");
            Http.json(exchange, reply);
            return;
        }
        String key = prefix.toLowerCase(Locale.ROOT);
        List<String> starts = new ArrayList<>();
        List<String> contains = new ArrayList<>();
        for (String name : names()) {
            String lower = name.toLowerCase(Locale.ROOT);
            if (lower.startsWith(key)) {
                starts.add(name);
            } else if (lower.contains(key)) {
                contains.add(name);
            }
        }
        starts.addAll(contains);
        JsonObject suggestions = new JsonObject();
        for (int i = 0; i < starts.size() && i < MAX; i++) {
            suggestions.addProperty(starts.get(i), i + 1);
        }
        reply.addProperty("message", "success");
        reply.add("suggestions", suggestions);
        Http.json(exchange, reply);
    }

    private static Set<String> names() throws IOException {
        Set<String> names = new LinkedHashSet<>();
        if (Files.exists(Paths.get("stubs/data", CATALOG))) {
            collect(JsonParser.parseString(Http.dataText(CATALOG)), null, names);
        }
        return names;
    }

    private static void collect(JsonElement element, String field, Set<String> names) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                collect(e.getValue(), e.getKey(), names);
            }
        } else if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                collect(e, field, names);
            }
        } else if (element.isJsonPrimitive() && field != null && field.toLowerCase(Locale.ROOT).endsWith("name")
                && !element.getAsString().isEmpty()) {
            names.add(element.getAsString());
        }
    }
}
