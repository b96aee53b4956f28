/*
 * Stand-in for the IP-to-country service (widget4.service.example/ipService/rest/?method=getCountry)
 * that blockcountry.CheckCountry asks: it looks the caller's address up in the address table
 * stubs/data/country/ranges.txt and answers {"ip": ..., "country_code": ...}. On this machine every
 * caller is 127.0.0.1; the system property standin.country.clientAddress stands for the public
 * address the service would see instead (a device abroad, in a test).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.InetAddress;

public final class CountryHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"getCountry".equals(Http.params(exchange.getRequestURI().getRawQuery()).get("method"))) {
            Http.send(exchange, 404, "text/plain", "unknown method");
            return;
        }
        String address = System.getProperty("standin.country.clientAddress",
                exchange.getRemoteAddress().getAddress().getHostAddress());
        long ip = toLong(address);
        String country = "ZZ";
        for (String line : Http.dataText("country/ranges.txt").split("\n")) {
            String[] range = line.trim().split("\\s+");
            if (range.length == 3 && !line.startsWith("#") && toLong(range[0]) <= ip && ip <= toLong(range[1])) {
                country = range[2];
                break;
            }
        }
        Http.json(exchange, "{\"ip\":\"" + address + "\",\"country_code\":\"" + country + "\"}");
    }

    private static long toLong(String address) throws IOException {
        long value = 0;
        for (byte b : InetAddress.getByName(address).getAddress()) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }
}
