/*
 * Stand-in for the ads CMS (ads.example/music and content.news.example/app): under
 * ads_cms/rest/ the audio ads, under ads_cms/rest/bgplayer/ the player backgrounds and under
 * ads_cms/rest/whatsnew/ the what's-new banners, each {"key": play order, "data": [...]}, from
 * stubs/data/adscms.json. The platform parameter keeps the entries for that platform (or "all").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class AdsCmsHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int rest = path.indexOf("/ads_cms/rest/");
        if (rest < 0) {
            Http.send(exchange, 404, "text/plain", "no such path " + path);
            return;
        }
        String section = path.substring(rest + "/ads_cms/rest/".length()).replace("/", "");
        JsonObject cms = JsonParser.parseString(Http.dataText("adscms.json")).getAsJsonObject();
        JsonObject content = cms.getAsJsonObject(section.isEmpty() ? "audio" : section);
        if (content == null) {
            Http.send(exchange, 404, "text/plain", "no such section " + section);
            return;
        }
        String platform = Http.params(exchange.getRequestURI().getRawQuery()).get("platform");
        JsonObject reply = content.deepCopy();
        JsonArray data = new JsonArray();
        for (JsonElement entry : content.getAsJsonArray("data")) {
            String entryPlatform = entry.getAsJsonObject().get("platform").getAsString();
            if (platform == null || entryPlatform.equals("all") || entryPlatform.equals(platform)) {
                data.add(entry);
            }
        }
        reply.add("data", data);
        Http.json(exchange, reply);
    }
}
