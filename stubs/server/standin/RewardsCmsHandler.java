/*
 * Stand-in for the rewards CMS (cms.rewards.example, cms.melody.example, cms.musicapp.example) and
 * the gift pages (cms.example): the rewards settings, the gift catalogue, one gift, redeeming a
 * gift and the user's redeemed history (?json=truemusicgift.* with lang, tuid, tmsid, id / gift_id),
 * the static pages (/gift/Static_info/N, /gift/GetFriend) and the gift images. Gifts, banners and
 * pages are in stubs/data/rewards.json; the stock left and each user's redemptions are kept in
 * memory. A gift can be redeemed (code 0) while it is in stock and the user has not redeemed it;
 * otherwise code 1 (already redeemed) or 2 (out of stock).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardsCmsHandler implements HttpHandler {
    /** Stock taken per gift id. */
    private final Map<Integer, Integer> taken = new HashMap<>();
    /** Redemptions per true user id. */
    private final Map<String, List<JsonObject>> redeemed = new HashMap<>();
    private final JsonObject data;

    public RewardsCmsHandler() {
        try {
            data = JsonParser.parseString(Http.dataText("rewards.json")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = Http.params(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/images/")) {
            Http.send(exchange, 200, "image/png", Http.data("cover.png"));
            return;
        }
        if (path.startsWith("/gift/")) {
            String page = path.substring(path.lastIndexOf('/') + 1);
            JsonElement text = data.getAsJsonObject("pages").get(page);
            if (text == null) {
                Http.send(exchange, 404, "text/plain", "no such page " + page);
            } else {
                Http.send(exchange, 200, "text/html; charset=utf-8",
                        "<html><body><p>" + text.getAsString() + "</p></body></html>");
            }
            return;
        }
        String action = q.getOrDefault("json", "").replace('/', '.');
        String tuid = q.getOrDefault("tuid", "");
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "ok");
        switch (action) {
            case "truemusicgift.get_config":
                reply.add("banners", data.get("banners"));
                reply.add("static_page", data.get("static_page"));
                break;
            case "truemusicgift.get_list_gift": {
                JsonArray posts = new JsonArray();
                for (JsonElement gift : data.getAsJsonArray("gifts")) {
                    posts.add(post(gift.getAsJsonObject(), tuid));
                }
                reply.add("posts", posts);
                break;
            }
            case "truemusicgift.get_gift": {
                JsonObject gift = gift(q.get("id"));
                if (gift == null) {
                    Http.send(exchange, 404, "application/json", "{\"status\":\"error\"}");
                    return;
                }
                JsonObject post = post(gift, tuid);
                post.addProperty("title", gift.get("title").getAsString());
                post.addProperty("image_detail_page", image(gift));
                post.addProperty("begin_time_formatted", gift.get("begin").getAsString());
                post.addProperty("end_time_formatted", gift.get("end").getAsString());
                post.addProperty("description", gift.get("description").getAsString());
                post.addProperty("terms_conditions", gift.get("terms").getAsString());
                post.addProperty("share_url", "http://cms.rewards.example/gift/" + gift.get("id").getAsInt());
                reply.add("post", post);
                break;
            }
            case "truemusicgift.redeem_gift": {
                JsonObject gift = gift(q.get("gift_id"));
                if (gift == null) {
                    Http.send(exchange, 404, "application/json", "{\"status\":\"error\"}");
                    return;
                }
                int code = flag(gift, tuid);
                if (code == 0) {
                    int id = gift.get("id").getAsInt();
                    taken.merge(id, 1, Integer::sum);
                    JsonObject record = new JsonObject();
                    record.addProperty("id", id);
                    record.addProperty("title_truncate", gift.get("title").getAsString());
                    record.addProperty("thumbnail", image(gift));
                    record.addProperty("redemption_date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                    record.addProperty("verification_code", "TM" + id + "-" + (10000 + taken.get(id)));
                    redeemed.computeIfAbsent(tuid, k -> new ArrayList<>()).add(record);
                }
                reply.addProperty("truemusic_sid", q.getOrDefault("tmsid", ""));
                reply.addProperty("true_uid", tuid.matches("\\d+") ? Integer.valueOf(tuid) : null);
                reply.addProperty("gift_id", gift.get("id").getAsInt());
                reply.add("flag_redeem", flagRedeem(code, gift));
                break;
            }
            case "truemusicgift.get_redeemed_history": {
                JsonArray posts = new JsonArray();
                for (JsonObject record : redeemed.getOrDefault(tuid, new ArrayList<>())) {
                    posts.add(record);
                }
                reply.add("posts", posts);
                break;
            }
            default:
                Http.send(exchange, 404, "text/plain", "no such action " + action);
                return;
        }
        Http.json(exchange, reply);
    }

    private JsonObject gift(String id) {
        for (JsonElement gift : data.getAsJsonArray("gifts")) {
            if (gift.getAsJsonObject().get("id").getAsString().equals(id)) {
                return gift.getAsJsonObject();
            }
        }
        return null;
    }

    private static String image(JsonObject gift) {
        return "http://cms.rewards.example/images/" + gift.get("id").getAsInt() + ".png";
    }

    private int remain(JsonObject gift) {
        return gift.get("amount").getAsInt() - taken.getOrDefault(gift.get("id").getAsInt(), 0);
    }

    /** 0 redeemable, 1 already redeemed by this user, 2 out of stock. */
    private int flag(JsonObject gift, String tuid) {
        int id = gift.get("id").getAsInt();
        for (JsonObject record : redeemed.getOrDefault(tuid, new ArrayList<>())) {
            if (record.get("id").getAsInt() == id) {
                return 1;
            }
        }
        return remain(gift) > 0 ? 0 : 2;
    }

    private JsonObject post(JsonObject gift, String tuid) {
        int code = flag(gift, tuid);
        JsonObject post = new JsonObject();
        post.addProperty("id", gift.get("id").getAsInt());
        post.addProperty("title_truncate", gift.get("title").getAsString());
        post.addProperty("thumbnail", image(gift));
        post.addProperty("point", gift.get("point").getAsInt());
        post.addProperty("amount_remain", Math.max(0, remain(gift)));
        post.add("flag_redeem", flagRedeem(code, gift));
        post.addProperty("message_redeem", code == 0 ? "Redeem" : code == 1 ? "Redeemed" : "Out of stock");
        return post;
    }

    private static JsonObject flagRedeem(int code, JsonObject gift) {
        JsonObject message = new JsonObject();
        message.addProperty("header", code == 0 ? "Redeemed!" : code == 1 ? "Already redeemed" : "Out of stock");
        message.addProperty("highlight", gift.get("title").getAsString());
        message.addProperty("detail", code == 0 ? "Show the code in your history to collect your gift."
                : code == 1 ? "You have redeemed this gift before." : "No more of this gift is left.");
        message.addProperty("image_share", image(gift));
        JsonObject flag = new JsonObject();
        flag.addProperty("code", code);
        flag.add("message", message);
        return flag;
    }
}
