/*
 * Stand-in for the network-block service: the block rule the app applies
 * (/AccessBlocking/assets/json/.../1.6.json on access-check.example and accessblocking.example) and
 * the gateway's gettime service (gateway.example/services/gettime.php), which tells whether the
 * caller's address lies in the operator's networks ({"result": {"true_network": "Y"|"N",
 * "server_time"}}). Rule and networks are in stubs/data/accessblocking.json.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Instant;

public class AccessBlockingHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject data = JsonParser.parseString(Http.dataText("accessblocking.json")).getAsJsonObject();
        if (path.startsWith("/AccessBlocking/assets/json/") && path.endsWith(".json")) {
            Http.json(exchange, data.get("rule"));
        } else if (path.equals("/services/gettime.php")) {
            InetAddress caller = exchange.getRemoteAddress().getAddress();
            boolean operator = false;
            for (JsonElement network : data.getAsJsonArray("operator_networks")) {
                operator |= inNetwork(caller, network.getAsString());
            }
            JsonObject result = new JsonObject();
            result.addProperty("true_network", operator ? "Y" : "N");
            result.addProperty("server_time", Instant.now().toString());
            JsonObject reply = new JsonObject();
            reply.add("result", result);
            Http.json(exchange, reply);
        } else {
            Http.send(exchange, 404, "text/plain", "no such path " + path);
        }
    }

    /** Whether an IPv4 address lies in a network written as a.b.c.d/bits. */
    static boolean inNetwork(InetAddress address, String network) throws IOException {
        byte[] ip = address.getAddress();
        byte[] base = InetAddress.getByName(network.substring(0, network.indexOf('/'))).getAddress();
        int bits = Integer.parseInt(network.substring(network.indexOf('/') + 1));
        if (ip.length != base.length) {
            return false;
        }
        for (int i = 0; i < bits; i++) {
            int mask = 0x80 >> (i % 8);
            if ((ip[i / 8] & mask) != (base[i / 8] & mask)) {
                return false;
            }
        }
        return true;
    }
}
