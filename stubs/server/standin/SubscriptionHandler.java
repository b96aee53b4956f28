/*
 * Stand-in for the subscription management API (subscription-api.example). Active subscriptions
 * (dmpss-subscription/1.0/subscribes/{ssoid}?status=active&api_key): billing is not made here, so
 * a user has one only when a test's own call recorded it (PlatformHandler.orderedPackage); with a
 * known API key (the realtime config's TM_subscription_api_key in stubs/data/firebase/tree.json)
 * that package is listed, or 404 "Data not found (SUBER002002)" answers; another key gets 401. The
 * content catalog of a package (cms-content-catalog/v1/pack?package_code) comes from
 * stubs/data/subscription-catalog.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class SubscriptionHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = Http.params(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/dmpss-subscription/1.0/subscribes/")) {
            String key = JsonParser.parseString(Http.dataText("firebase/tree.json")).getAsJsonObject()
                    .getAsJsonObject("db").getAsJsonObject("TM_REMOTE_CONFIG").get("TM_subscription_api_key").getAsString();
            String[] order = PlatformHandler.packageOf(path.substring(path.lastIndexOf('/') + 1));
            if (!key.equals(query.get("api_key"))) {
                reply(exchange, 401, "Invalid API key (SUBER001001)");
            } else if (order == null) {
                reply(exchange, 404, "Data not found (SUBER002002)");
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                JsonObject pack = new JsonObject();
                pack.addProperty("package_code", order[0]);
                pack.addProperty("status", "ACTIVE");
                pack.addProperty("start_date", format.format(new Date(Long.parseLong(order[1]))));
                pack.addProperty("end_date", format.format(new Date(Long.parseLong(order[2]))));
                JsonArray data = new JsonArray();
                data.add(pack);
                JsonObject result = new JsonObject();
                result.addProperty("code", 200);
                result.addProperty("description_en", "Success");
                result.addProperty("description_th", "Success");
                result.add("pagination", new JsonObject());
                result.add("data", data);
                Http.json(exchange, result);
            }
        } else if (path.equals("/cms-content-catalog/v1/pack")) {
            String code = query.get("package_code");
            JsonObject pack = JsonParser.parseString(Http.dataText("subscription-catalog.json")).getAsJsonObject()
                    .getAsJsonObject(code == null ? "" : code);
            if (pack == null) {
                reply(exchange, 404, "Data not found (CMSER002002)");
                return;
            }
            pack.addProperty("package_code", code);
            JsonObject result = new JsonObject();
            result.addProperty("code", 200);
            result.add("data", pack);
            Http.json(exchange, result);
        } else {
            reply(exchange, 404, "Not found");
        }
    }

    private static void reply(HttpExchange exchange, int code, String description) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("description_en", description);
        result.addProperty("description_th", description);
        Http.send(exchange, code, "application/json; charset=utf-8", result.toString());
    }
}
