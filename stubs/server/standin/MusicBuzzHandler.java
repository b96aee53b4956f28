/*
 * Stand-in for the Music Buzz news servers (musicbuzz.example lists, buzz.example articles): posts
 * from stubs/data/musicbuzz.json, listed by category ("filter=music" feed, "filter[category_name]"
 * posts list) or served one by id, each with its featured image.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

public class MusicBuzzHandler implements HttpHandler {
    private static final String POSTS = "/app/webroot/scripttoday/wp-json/posts";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = Http.params(exchange.getRequestURI().getRawQuery());
        String base = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        if (path.startsWith("/images/")) {
            Http.send(exchange, 200, "image/png", Http.data("cover.png"));
        } else if (path.equals("/script2/mfeedScriptSmall.json")) {
            Http.json(exchange, posts(query.get("filter"), base));
        } else if (path.equals(POSTS)) {
            // Every post of the category comes back in one reply with no paging, and only the
            // category_name filter is read, whereas the WordPress posts API this path follows
            // returns one page at a time (ten posts by default) and takes further filter keys and
            // a page parameter.
            Http.json(exchange, posts(query.get("filter[category_name]"), base));
        } else if (path.startsWith(POSTS + "/")) {
            String id = path.substring(POSTS.length() + 1);
            for (JsonElement post : posts(null, base)) {
                if (post.getAsJsonObject().get("ID").getAsString().equals(id)) {
                    Http.json(exchange, post);
                    return;
                }
            }
            Http.send(exchange, 404, "application/json", "{\"code\":\"json_post_invalid_id\"}");
        } else {
            Http.send(exchange, 404, "text/plain", "no such path " + path);
        }
    }

    /** The posts of a category (all posts for null), newest first, in the posts API's form. */
    private static JsonArray posts(String category, String base) throws IOException {
        JsonArray out = new JsonArray();
        JsonArray all = JsonParser.parseString(Http.dataText("musicbuzz.json")).getAsJsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject post = all.get(i).getAsJsonObject().deepCopy();
            if (category != null && !category.equals(post.remove("category").getAsString())) {
                continue;
            }
            post.remove("category");
            JsonObject image = new JsonObject();
            image.addProperty("source", base + "images/" + post.remove("image").getAsString());
            post.add("featured_image", image);
            out.add(post);
        }
        return out;
    }
}
