/*
 * Stand-in for the points and coupon APIs (api.points.example, the realtime config's
 * TM_dmp_base_url): a user's points by sign-in access token (trueyoucore-getpoint/, XML), earning
 * a campaign's points once per user (.../campaign/TYPointEarnDMP, XML in, JSON out), redeeming a
 * coupon for points (dmpty-bncouponapi/v2/redeem/1) and the burn-point page (burn?access_token=).
 * Users, campaigns and coupons are in stubs/data/points.json; balances and earned campaigns are
 * kept in memory. Each call needs the API token that the realtime config names (Authorization).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public class PointsHandler implements HttpHandler {
    private JsonObject data;

    private final Set<String> earned = new HashSet<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if (data == null) {
            data = JsonParser.parseString(Http.dataText("points.json")).getAsJsonObject();
        }
        String path = exchange.getRequestURI().getPath();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (path.equals("/burn")) {
            burnPage(exchange, Http.params(exchange.getRequestURI().getRawQuery()).get("access_token"));
        } else if (path.equals("/trueyoucore-getpoint/")) {
            Document request = xml(Http.body(exchange));
            getPoint(exchange, auth != null && auth.equals(config("TM_trueyou_apim_token_get_point_Android")),
                    text(request, "AccessToken"));
        } else if (!config("TM_apim_token_Android").equals(auth)) {
            Http.send(exchange, 401, "application/json", "{\"status\":{\"code\":\"401\",\"message\":\"Unauthorized\"}}");
        } else if (path.endsWith("/campaign/TYPointEarnDMP")) {
            Document request = xml(Http.body(exchange));
            earn(exchange, userOf(text(request, "AccessToken")), text(request, "CampaignCode"));
        } else if (path.equals("/dmpty-bncouponapi/v2/redeem/1")) {
            JsonObject request = JsonParser.parseString(new String(Http.body(exchange), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            redeem(exchange, userOf(exchange.getRequestHeaders().getFirst("access_token")), request.get("id").getAsString());
        } else {
            Http.send(exchange, 404, "text/plain", "no such path " + path);
        }
    }

    private String config(String key) throws IOException {
        return JsonParser.parseString(Http.dataText("firebase/tree.json")).getAsJsonObject().getAsJsonObject("db")
                .getAsJsonObject("TM_REMOTE_CONFIG").get(key).getAsString();
    }

    /** The user id (the JWT's subject) of a sign-in access token that has not expired, or null. */
    private static String userOf(String accessToken) {
        try {
            String[] parts = accessToken.split("\\.");
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            return claims.get("exp").getAsLong() * 1000 > System.currentTimeMillis() ? claims.get("sub").getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject account(String uid) {
        return uid == null ? null : data.getAsJsonObject("users").getAsJsonObject(uid);
    }

    private static Document xml(byte[] body) throws IOException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String text(Document document, String tag) {
        return document.getElementsByTagName(tag).getLength() == 0 ? null
                : document.getElementsByTagName(tag).item(0).getTextContent();
    }

    private void getPoint(HttpExchange exchange, boolean authorized, String accessToken) throws IOException {
        String uid = userOf(accessToken);
        JsonObject account = account(uid);
        StringBuilder xml = new StringBuilder("<Response><Method>AUTHEN</Method><TransID>")
                .append(UUID.randomUUID()).append("</TransID>");
        if (!authorized) {
            xml.append("<ErrorCode>401</ErrorCode><ErrorDesc>Unauthorized</ErrorDesc>");
        } else if (account == null) {
            xml.append("<ErrorCode>404</ErrorCode><ErrorDesc>Invalid access token</ErrorDesc>");
        } else {
            xml.append("<ErrorCode>0</ErrorCode><ErrorDesc>Success</ErrorDesc><Data><SSOID>").append(uid)
                    .append("</SSOID><VerifyStatus>Y</VerifyStatus><AccessToken>").append(accessToken)
                    .append("</AccessToken><ThaiID>").append(account.get("thai_id").getAsString())
                    .append("</ThaiID><CardType>").append(account.get("card_type").getAsString())
                    .append("</CardType><Point>").append(account.get("point").getAsLong()).append("</Point></Data>");
        }
        Http.send(exchange, authorized ? 200 : 401, "application/xml", xml.append("</Response>").toString());
    }

    private void earn(HttpExchange exchange, String uid, String campaign) throws IOException {
        JsonObject account = account(uid);
        String code;
        String message;
        if (account == null) {
            code = "404";
            message = "User not found";
        } else if (!data.getAsJsonObject("campaigns").has(campaign)) {
            code = "400";
            message = "Unknown campaign";
        } else if (!earned.add(uid + "|" + campaign)) {
            code = "409";
            message = "Points of this campaign already earned";
        } else {
            account.addProperty("point", account.get("point").getAsLong()
                    + data.getAsJsonObject("campaigns").get(campaign).getAsLong());
            code = "200";
            message = "Success";
        }
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        Http.json(exchange, reply);
    }

    private void redeem(HttpExchange exchange, String uid, String couponId) throws IOException {
        JsonObject account = account(uid);
        JsonObject coupon = data.getAsJsonObject("coupons").getAsJsonObject(couponId);
        JsonObject reply = new JsonObject();
        if (account == null || coupon == null) {
            reply.addProperty("status", "fail");
            reply.addProperty("code", "404");
            reply.addProperty("msg_en", account == null ? "Invalid access token" : "Coupon not found");
        } else if (account.get("point").getAsLong() < coupon.get("redeem_point").getAsLong()) {
            reply.addProperty("status", "fail");
            reply.addProperty("code", "400");
            reply.addProperty("msg_en", "Not enough points");
        } else {
            account.addProperty("point", account.get("point").getAsLong() - coupon.get("redeem_point").getAsLong());
            JsonObject item = coupon.deepCopy();
            item.addProperty("id", couponId);
            item.addProperty("barcode", String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()) % 10000000000000L));
            item.addProperty("barcode_status", "active");
            item.addProperty("barcode_result_status", "success");
            JsonArray datas = new JsonArray();
            datas.add(item);
            reply.addProperty("status", "success");
            reply.addProperty("code", "200");
            reply.addProperty("msg_en", "Success");
            reply.add("datas", datas);
        }
        reply.addProperty("msg_th", reply.get("msg_en").getAsString());
        Http.send(exchange, "200".equals(reply.get("code").getAsString()) ? 200 : 400,
                "application/json; charset=utf-8", reply.toString());
    }

    private void burnPage(HttpExchange exchange, String accessToken) throws IOException {
        JsonObject account = account(userOf(accessToken));
        String body = account == null ? "<p>Please sign in again.</p>"
                : "<p>Your points: " + account.get("point").getAsLong() + "</p>";
        Http.send(exchange, account == null ? 401 : 200, "text/html; charset=utf-8",
                "<html><body><h1>TrueYou points</h1>" + body + "</body></html>");
    }
}
