/*
 * Stand-in for the recommendation service (recommend-api.example): GET
 * recommendationApi/v1/music?ssoId&deviceId&maxItems gives {"schema_id", "items": [{"item_id_1":
 * song code}]}: up to maxItems songs of the platform catalogue (stubs/data/platform/catalogue.json)
 * for a user of the sign-in data, the user's genre first (the genre of the catalogue's song at the
 * place the user's id picks), then by listen count. An unknown user gets 404.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class RecommendHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/recommendationApi/v1/music")) {
            Http.send(exchange, 404, "text/plain", "no such path");
            return;
        }
        Map<String, String> query = Http.params(exchange.getRequestURI().getRawQuery());
        String user = query.get("ssoId");
        if (!isUser(user)) {
            Http.send(exchange, 404, "application/json", "{\"code\":404,\"message\":\"user not found\"}");
            return;
        }
        int max;
        try {
            max = Integer.parseInt(query.get("maxItems"));
        } catch (NumberFormatException e) {
            Http.send(exchange, 400, "application/json", "{\"code\":400,\"message\":\"maxItems\"}");
            return;
        }
        List<JsonObject> songs = new ArrayList<>();
        for (JsonElement song : JsonParser.parseString(Http.dataText("platform/catalogue.json")).getAsJsonObject()
                .getAsJsonArray("songs")) {
            songs.add(song.getAsJsonObject());
        }
        String genre = songs.get(Math.floorMod(user.hashCode(), songs.size())).get("genre").getAsString();
        songs.sort(Comparator.comparing((JsonObject song) -> !genre.equals(song.get("genre").getAsString()))
                .thenComparing(song -> -song.get("listenTimes").getAsLong()));
        JsonArray items = new JsonArray();
        for (JsonObject song : songs.subList(0, Math.min(max, songs.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("item_id_1", song.get("code").getAsString());
            items.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("schema_id", "genre-" + genre);
        reply.add("items", items);
        Http.json(exchange, reply);
    }

    private static boolean isUser(String uid) throws IOException {
        for (JsonElement user : JsonParser.parseString(Http.dataText("signin/users.json")).getAsJsonArray()) {
            if (user.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return true;
            }
        }
        return false;
    }
}
