/*
 * Stand-in for the sign-in service that the sign-in SDK (com.vellelia.truelifelogin) talks to, at
 * sdk-config.example: its configuration files (AAA_CONFIG, AAA_ERROR_CODE, AAA_GA), a web sign-in
 * page that hands out authorization codes bound to a PKCE challenge, the token endpoint
 * (authorization_code with code_verifier, password, refresh_token), the key set (JWKS), user info
 * and revoke. Access tokens are RS256 JWTs signed with a key made at start; users and their
 * passwords are in stubs/data/signin/users.json. Sessions live in memory. It also answers the
 * SDK's connectivity check (clients3.google.com/generate_204).
 * Access tokens live an hour; the system property standin.signin.nextAccessTokenSeconds, when set,
 * gives the next one issued another lifetime (once).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.jose4j.json.JsonUtil;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.RsaJsonWebKey;
import org.jose4j.jwk.RsaJwkGenerator;
import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.lang.JoseException;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SignInHandler implements HttpHandler {
    private static final String ISSUER = "https://sdk-config.example";

    private final RsaJsonWebKey key;
    /** Session id (the tokens' jti) to its session; a revoked session is removed. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** Authorization code to the request it answers. */
    private final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>();

    private static final class Session {
        final Map<String, Object> user;
        final String clientId;

        Session(Map<String, Object> user, String clientId) {
            this.user = user;
            this.clientId = clientId;
        }
    }

    public SignInHandler() {
        try {
            key = RsaJwkGenerator.generateJwk(2048);
            key.setKeyId("android-" + UUID.randomUUID().toString().substring(0, 8));
            key.setAlgorithm(AlgorithmIdentifiers.RSA_USING_SHA256);
        } catch (JoseException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        switch (path) {
            case "/generate_204":
                // an empty 204 that says so, as the SDK's connectivity check expects
                exchange.getResponseHeaders().set("Content-Length", "0");
                exchange.sendResponseHeaders(204, -1);
                break;
            case "/AAA_CONFIG.json":
                Http.send(exchange, 200, "application/json", Http.data("signin/config.json"));
                break;
            case "/AAA_ERROR_CODE.json":
                Http.send(exchange, 200, "application/json", Http.data("signin/errors.json"));
                break;
            case "/AAA_GA.json":
                Http.send(exchange, 200, "application/json", Http.data("signin/tracking.json"));
                break;
            case "/signin":
                if ("POST".equals(method)) {
                    signIn(exchange);
                } else {
                    Http.send(exchange, 200, "text/html; charset=utf-8", "<html><body><form method=\"post\">"
                            + "<input name=\"username\"><input name=\"password\" type=\"password\">"
                            + "<button>Log in</button></form></body></html>");
                }
                break;
            case "/token":
                token(exchange, Http.params(new String(Http.body(exchange), StandardCharsets.UTF_8)));
                break;
            case "/jwks":
                Http.json(exchange, new JsonWebKeySet(key).toJson());
                break;
            case "/userinfo":
                userInfo(exchange);
                break;
            case "/revoke":
                revoke(exchange);
                break;
            default:
                Http.send(exchange, 404, "text/plain", "no such page");
        }
    }

    /** The web sign-in form: a right password answers with the SDK's code_success redirect. */
    private void signIn(HttpExchange exchange) throws IOException {
        Map<String, String> query = Http.params(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = Http.params(new String(Http.body(exchange), StandardCharsets.UTF_8));
        Map<String, Object> user = findUser(form.get("username"));
        if (user == null || !user.get("password").equals(form.get("password"))
                || !"S256".equals(query.get("code_challenge_method"))) {
            Http.send(exchange, 200, "text/html; charset=utf-8", "<html><body>Incorrect email, mobile number or password.</body></html>");
            return;
        }
        String code = UUID.randomUUID().toString();
        Map<String, String> grant = new LinkedHashMap<>(query);
        grant.put("uid", (String) user.get("uid"));
        codes.put(code, grant);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("state", query.get("state"));
        exchange.getResponseHeaders().set("Location", "trueid://code_success?"
                + URLEncoder.encode(JsonUtil.toJson(result), StandardCharsets.UTF_8));
        Http.send(exchange, 302, "text/plain", new byte[0]);
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String grantType = String.valueOf(form.get("grant_type"));
        String clientId = form.get("client_id");
        switch (grantType) {
            case "password": {
                Map<String, Object> user = findUser(form.get("username"));
                String password = decodePassword(form.get("password"));
                if (user == null) {
                    error(exchange, 401, "1400019");
                } else if (!user.get("password").equals(password)) {
                    error(exchange, 401, "1400038");
                } else {
                    issue(exchange, user, clientId, form);
                }
                break;
            }
            case "authorization_code": {
                Map<String, String> grant = codes.remove(String.valueOf(form.get("code")));
                if (grant == null || !grant.get("client_id").equals(clientId)
                        || !grant.get("redirect_uri").equals(form.get("redirect_uri"))
                        || !grant.get("code_challenge").equals(s256(form.get("code_verifier")))) {
                    error(exchange, 400, "1400111");
                } else {
                    issue(exchange, findUser((String) grant.get("uid")), clientId, form);
                }
                break;
            }
            case "refresh_token": {
                String sessionId = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
                Session session = sessionId == null ? null : sessions.remove(sessionId);
                if (session == null || !session.clientId.equals(clientId)) {
                    error(exchange, 401, "1403001");
                } else {
                    issue(exchange, session.user, clientId, form);
                }
                break;
            }
            default:
                error(exchange, 400, "1400111");
        }
    }

    /** A new session for the user: a signed access token and a refresh token. */
    private void issue(HttpExchange exchange, Map<String, Object> user, String clientId, Map<String, String> form) throws IOException {
        String sessionId = UUID.randomUUID().toString();
        String next = System.clearProperty("standin.signin.nextAccessTokenSeconds");
        int seconds = next == null ? 3600 : Integer.parseInt(next);
        JwtClaims claims = new JwtClaims();
        claims.setIssuer(ISSUER);
        claims.setAudience(clientId);
        claims.setSubject((String) user.get("uid"));
        claims.setJwtId(sessionId);
        claims.setIssuedAtToNow();
        claims.setExpirationTimeMinutesInTheFuture(seconds / 60f);
        claims.setClaim("scope", form.get("scope") == null ? "" : form.get("scope"));
        JsonWebSignature jws = new JsonWebSignature();
        jws.setPayload(claims.toJson());
        jws.setKey(key.getPrivateKey());
        jws.setKeyIdHeaderValue(key.getKeyId());
        jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.RSA_USING_SHA256);
        String accessToken;
        try {
            accessToken = jws.getCompactSerialization();
        } catch (JoseException e) {
            throw new IOException(e);
        }
        String refreshToken = UUID.randomUUID().toString();
        sessions.put(sessionId, new Session(user, clientId));
        refreshTokens.put(refreshToken, sessionId);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("access_token", accessToken);
        reply.put("refresh_token", refreshToken);
        reply.put("token_type", "Bearer");
        reply.put("expires_in", seconds);
        if ("1".equals(form.get("root_token"))) {
            reply.put("root_access_token", accessToken);
            reply.put("root_refresh_token", refreshToken);
        }
        Http.json(exchange, JsonUtil.toJson(reply));
    }

    private void userInfo(HttpExchange exchange) throws IOException {
        Session session = session(exchange);
        if (session == null) {
            error(exchange, 401, "1403002");
            return;
        }
        Map<String, Object> user = session.user;
        Map<String, Object> contact = new LinkedHashMap<>();
        contact.put("contact_mobile", user.get("mobile"));
        contact.put("contact_email", user.get("email"));
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("uid", user.get("uid"));
        profile.put("display_name", user.get("display_name"));
        profile.put("contact_info", contact);
        Http.json(exchange, JsonUtil.toJson(profile));
    }

    /** Ends the session that the bearer token belongs to, refresh token included. */
    private void revoke(HttpExchange exchange) throws IOException {
        Session session = session(exchange);
        if (session == null) {
            error(exchange, 401, "1403002");
            return;
        }
        String sessionId = jwtId(exchange);
        sessions.remove(sessionId);
        refreshTokens.values().remove(sessionId);
        Http.json(exchange, "{\"status\":\"revoked\"}");
    }

    /** The live session of the request's bearer token: signed by this service and not expired. */
    private Session session(HttpExchange exchange) {
        String sessionId = jwtId(exchange);
        return sessionId == null ? null : sessions.get(sessionId);
    }

    private String jwtId(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        JwtConsumer consumer = new JwtConsumerBuilder().setVerificationKey(key.getPublicKey())
                .setExpectedIssuer(ISSUER).setSkipDefaultAudienceValidation().setRequireExpirationTime().build();
        try {
            return consumer.processToClaims(auth.substring(7)).getJwtId();
        } catch (Exception e) {
            return null;
        }
    }

    private void error(HttpExchange exchange, int status, String code) throws IOException {
        Map<String, Object> errors;
        try {
            errors = JsonUtil.parseJson(Http.dataText("signin/errors.json"));
        } catch (JoseException e) {
            throw new IOException(e);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> known = (Map<String, Object>) errors.get(code);
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", known.get("message_default"));
        Map<String, Object> messages = new LinkedHashMap<>();
        messages.put("en", known.get("message_en"));
        messages.put("th", known.get("message_th"));
        error.put("messages", messages);
        Http.send(exchange, status, "application/json; charset=utf-8", JsonUtil.toJson(Map.of("error", error)));
    }

    /** The user whose uid, email or mobile number this is. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> findUser(String name) throws IOException {
        try {
            for (Object o : (List<Object>) JsonUtil.parseJson("{\"u\":" + Http.dataText("signin/users.json") + "}").get("u")) {
                Map<String, Object> user = (Map<String, Object>) o;
                if (name != null && (name.equals(user.get("uid")) || name.equalsIgnoreCase((String) user.get("email"))
                        || name.equals(user.get("mobile")))) {
                    return user;
                }
            }
            return null;
        } catch (JoseException e) {
            throw new IOException(e);
        }
    }

    /** The SDK sends the password base64-encoded (URL-safe alphabet). */
    private static String decodePassword(String encoded) {
        try {
            return new String(Base64.getUrlDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String s256(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(verifier).getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
