/*
 * Stand-in for every outside server the app calls: one loopback HTTP (port 80) and HTTPS (port 443)
 * server that routes each request by its Host header to the handler of that host. The hosts the code
 * names resolve to this machine through stubs/hosts (-Djdk.net.hosts.file); the music platform is
 * reached at 127.0.0.1, the address that R.raw.system's ose_http_url names.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer implements HttpHandler {
    /** Host (without port) to the handler that stands in for it. Each part registers its hosts here. */
    private static final Map<String, HttpHandler> HOSTS = new HashMap<>();

    static {
        HOSTS.put("sdk-config.example", new SignInHandler());
        HOSTS.put("clients3.google.com", HOSTS.get("sdk-config.example"));
        HOSTS.put("widget4.service.example", new CountryHandler());
        HOSTS.put("musicbuzz.example", new MusicBuzzHandler());
        HOSTS.put("buzz.example", new MusicBuzzHandler());
        HOSTS.put("www.media-service.example", new HoroscopeHandler());
        HOSTS.put("autocomplete.example", new AutocompleteHandler());
        HOSTS.put("firebase.example", new FirebaseHandler());
        HOSTS.put("ads.example", new AdsCmsHandler());
        HOSTS.put("content.news.example", HOSTS.get("ads.example"));
        HOSTS.put("recommend-api.example", new RecommendHandler());
        HOSTS.put("subscription-api.example", new SubscriptionHandler());
        HOSTS.put("api.points.example", new PointsHandler());
        HOSTS.put("access-check.example", new AccessBlockingHandler());
        HOSTS.put("accessblocking.example", HOSTS.get("access-check.example"));
        HOSTS.put("gateway.example", HOSTS.get("access-check.example"));
        HOSTS.put("cms.rewards.example", new RewardsCmsHandler());
        HOSTS.put("cms.melody.example", HOSTS.get("cms.rewards.example"));
        HOSTS.put("cms.musicapp.example", HOSTS.get("cms.rewards.example"));
        HOSTS.put("cms.example", HOSTS.get("cms.rewards.example"));
        HOSTS.put("graph.facebook.com", new FacebookGraphHandler());
        HOSTS.put("127.0.0.1", new PlatformHandler());
        HOSTS.put("localhost", HOSTS.get("127.0.0.1"));
    }

    private StandInServer() {
    }

    /** Starts the servers once per JVM (the flag is a system property, shared by every class loader). */
    public static synchronized void start() throws Exception {
        if (System.getProperty("standin.started") != null) {
            return;
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", new StandInServer());
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.setProperty("standin.started", "true");
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream("target/standin.jks")) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "standin".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "127.0.0.1" : host.replaceFirst(":\\d+$", "");
        HttpHandler handler = HOSTS.get(host);
        try {
            if (handler == null) {
                Http.send(exchange, 404, "text/plain", "no stand-in for host " + host);
            } else {
                handler.handle(exchange);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Http.send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in servers listening on 127.0.0.1:80 and :443");
    }
}
