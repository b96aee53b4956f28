/*
 * Stand-in for Facebook's Graph API (graph.facebook.com) as the Facebook SDK calls it: GET
 * /{version}/me with an access_token answers the fields asked for of the user the token belongs to
 * (stubs/data/facebook/users.json); an unknown token gets Graph's OAuth error (code 190). Other
 * paths (the SDK's app settings and events) answer Graph's unsupported-request error.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

public final class FacebookGraphHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = Http.params(exchange.getRequestURI().getRawQuery());
        if (!exchange.getRequestURI().getPath().matches("(/v[0-9.]+)?/me")) {
            error(exchange, 100, "GraphMethodException", "Unsupported request.");
            return;
        }
        JsonObject user = null;
        for (JsonElement each : JsonParser.parseString(Http.dataText("facebook/users.json")).getAsJsonArray()) {
            if (each.getAsJsonObject().get("access_token").getAsString().equals(params.get("access_token"))) {
                user = each.getAsJsonObject();
            }
        }
        if (user == null) {
            error(exchange, 190, "OAuthException", "Invalid OAuth access token.");
            return;
        }
        JsonObject me = new JsonObject();
        for (String field : params.getOrDefault("fields", "id,name").split(",")) {
            field = field.trim();
            if ("name".equals(field)) {
                me.addProperty("name", user.get("first_name").getAsString() + " " + user.get("last_name").getAsString());
            } else if (user.has(field) && !"access_token".equals(field)) {
                me.add(field, user.get(field));
            }
        }
        Http.json(exchange, me);
    }

    private static void error(HttpExchange exchange, int code, String type, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", type);
        error.addProperty("code", code);
        JsonObject body = new JsonObject();
        body.add("error", error);
        Http.send(exchange, 400, "application/json; charset=utf-8", body.toString());
    }
}
