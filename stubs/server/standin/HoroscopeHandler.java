/*
 * Stand-in for the horoscope service (www.media-service.example/mcservice): the cover of today's
 * zodiac sign, {"img": url}, and the cover images themselves.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;

public class HoroscopeHandler implements HttpHandler {
    /** Each sign with the day of the month on which it starts, from January. */
    private static final String[] SIGNS = {"capricorn", "aquarius", "pisces", "aries", "taurus", "gemini",
        "cancer", "leo", "virgo", "libra", "scorpio", "sagittarius"};

    private static final int[] STARTS = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/mcservice/tinyservices/getHoroscope.jsp")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("img", "http://" + exchange.getRequestHeaders().getFirst("Host")
                    + "/mcservice/images/horoscope/" + sign(LocalDate.now()) + ".png");
            Http.json(exchange, reply);
        } else if (path.startsWith("/mcservice/images/horoscope/")) {
            Http.send(exchange, 200, "image/png", Http.data("cover.png"));
        } else {
            Http.send(exchange, 404, "text/plain", "no such path " + path);
        }
    }

    static String sign(LocalDate day) {
        int month = day.getMonthValue() - 1;
        // Before the start day of this month's sign the previous sign still holds.
        return day.getDayOfMonth() >= STARTS[month] ? SIGNS[(month + 1) % 12] : SIGNS[month];
    }
}
