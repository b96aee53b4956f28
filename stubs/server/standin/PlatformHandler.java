/*
 * Stand-in for the music platform (ose_http_url: R.raw.system points it at 127.0.0.1): the JSON
 * REST actions under /pe/restservices/ that com.huawei.musicsdk sends, the hum search at
 * /pe/hum/humSearch, and the media, lyric and resource files it hands out under /platform/.
 * Answers are computed from the catalogue in stubs/data/platform (PlatformCatalogue) and from
 * the accounts, sessions, favourites, playlists, comments and settings kept in memory here.
 * Orders and subscriptions answer unpaid / not ordered: nothing here takes a payment; only a
 * test's own call (orderedPackage) gives a user an ordered package.
 * Every reply is HTTP 200 {"result":{"resultCode","resultMessage"}, ...payload}; the codes are
 * listed in stubs/data/platform/rc-en, the tips file this platform serves.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import static standin.PlatformCatalogue.array;
import static standin.PlatformCatalogue.codes;
import static standin.PlatformCatalogue.str;

public final class PlatformHandler implements HttpHandler {
    static final String OK = "00000000";
    static final String EMPTY_FIELD = "26100001";
    static final String NO_ACCOUNT = "26301001";
    static final String WRONG_PASSWORD = "26301002";
    static final String WRONG_CODE = "26301010";
    static final String ACCOUNT_EXISTS = "26301011";
    static final String NO_MSISDN = "26301040";
    static final String SESSION_INVALID = "26301132";
    static final String NOT_LOGGED_IN = "26301133";
    static final String NO_CONTENT = "26302001";
    static final String UNPAID = "26300102";
    static final String NOT_ORDERED = "26300103";
    static final String NOT_PURCHASED = "26304001";
    static final String HUM_NO_RESULT = "00000001";

    /** The SMS gateway's outbox, JVM-wide (system properties): the last validate code sent to a phone. */
    public static String sentCode(String phone) {
        return System.getProperty("standin.sms." + phone);
    }

    /**
     * A test's own call, which no endpoint, start or main code reaches: records that user has
     * ordered the package serviceID (stubs/data/platform/packages.json) now, for its cycle days, as
     * a paid order would, JVM-wide (a system property, as the SMS outbox). The own packages
     * (getServiceUserInfo ownFlag 1) and subscription-api then list it; orders still answer unpaid.
     * The user is the id the account signs in with: the sign-in service's uid (the ssoid that
     * subscription-api is asked for) or the phone number with its country prefix.
     */
    public static void orderedPackage(String user, String serviceID) throws IOException {
        for (JsonElement e : JsonParser.parseString(Http.dataText("platform/packages.json")).getAsJsonObject().getAsJsonArray("packages")) {
            if (serviceID.equals(str(e.getAsJsonObject(), "serviceID"))) {
                long begin = System.currentTimeMillis();
                long end = begin + Long.parseLong(str(e.getAsJsonObject(), "cycleDays")) * 24 * 3600 * 1000;
                System.setProperty("standin.package." + user, serviceID + " " + begin + " " + end);
                return;
            }
        }
        throw new IllegalArgumentException("no package " + serviceID);
    }

    /** The package recorded for user by orderedPackage while it runs: serviceID, begin and end (ms); or null. */
    static String[] packageOf(String user) {
        String order = user == null ? null : System.getProperty("standin.package." + user);
        String[] fields = order == null ? null : order.split(" ");
        return fields == null || Long.parseLong(fields[2]) <= System.currentTimeMillis() ? null : fields;
    }

    private final PlatformCatalogue catalogue;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
    private final Map<String, Integer> searches = new ConcurrentHashMap<>();
    private final List<JsonObject> anonymousFeedback = Collections.synchronizedList(new ArrayList<>());
    private final Random random = new Random();
    private int nextId = 1000;

    /** A platform user and what the platform keeps for them. */
    private static final class Account {
        String internalUserID;
        String id;
        String type;
        String phone;
        String passwordHash;
        final JsonObject profile = new JsonObject();
        int score;
        /** Favourites by collection type (1 music, 2 album, 3 singer, 4 music list): id to time. */
        final Map<String, Map<String, String>> favourites = new ConcurrentHashMap<>();
        final Map<String, OwnPlaylist> playlists = Collections.synchronizedMap(new LinkedHashMap<>());
        final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<>());
    }

    private static final class OwnPlaylist {
        String id;
        String name;
        boolean shared;
        final Set<String> songs = Collections.synchronizedSet(new LinkedHashSet<>());
    }

    public PlatformHandler() {
        try {
            catalogue = new PlatformCatalogue();
        } catch (IOException e) {
            throw new IllegalStateException("stubs/data/platform unreadable", e);
        }
        for (JsonElement e : catalogue.users) {
            JsonObject user = e.getAsJsonObject();
            Account account = new Account();
            account.internalUserID = str(user, "internalUserID");
            account.id = str(user, "account");
            account.type = str(user, "type");
            account.phone = "0".equals(account.type) ? account.id : null;
            account.passwordHash = sha256(str(user, "password"));
            for (String key : new String[] {"nickName", "email", "sex", "birthday", "referenceCode"}) {
                account.profile.addProperty(key, str(user, key));
            }
            accounts.put(key(account.type, account.id), account);
        }
    }

    private String key(String type, String id) {
        return type + ":" + ("0".equals(type) ? international(id) : id);
    }

    /** A phone number as the app sends it (country prefix, no leading zero); the national form "0..." is taken too. */
    private String international(String phone) {
        return phone.startsWith("0") && !phone.startsWith("00") ? str(catalogue.config, "countryPrefix") + phone.substring(1) : phone;
    }

    static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    // ============================================================================ dispatch

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String scheme = exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
        String base = scheme + "://" + (host == null ? "127.0.0.1" : host);
        if (path.startsWith("/platform/media/")) {
            sendMedia(exchange, path.substring("/platform/media/".length()));
        } else if (path.startsWith("/platform/lyric/")) {
            JsonObject song = catalogue.songs.get(path.substring("/platform/lyric/".length()).replace(".lrc", ""));
            if (song == null || str(song, "lyric") == null) {
                Http.send(exchange, 404, "text/plain", "no lyric");
            } else {
                Http.send(exchange, 200, "text/plain; charset=utf-8", str(song, "lyric"));
            }
        } else if (path.matches("/platform/res/(rc|localnotify)-[a-z]{2}")) {
            Http.send(exchange, 200, "text/plain; charset=utf-8", Http.data("platform/" + path.substring(14)));
        } else if (path.equals("/pe/hum/humSearch")) {
            humSearch(exchange, base);
        } else if (path.startsWith("/pe/restservices/")) {
            String text = new String(Http.body(exchange), StandardCharsets.UTF_8).trim();
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            Call call = new Call(exchange, body, base);
            action(path.substring(path.lastIndexOf('/') + 1), call);
            Http.json(exchange, call.reply);
        } else {
            Http.send(exchange, 404, "text/plain", "unknown path " + path);
        }
    }

    /** One request: its body, the reply being built and the helpers that read the one or fill the other. */
    private final class Call {
        final HttpExchange exchange;
        final JsonObject body;
        final String base;
        final JsonObject reply = new JsonObject();
        Account account;

        Call(HttpExchange exchange, JsonObject body, String base) {
            this.exchange = exchange;
            this.body = body;
            this.base = base;
            result(OK, "success");
        }

        void result(String code, String message) {
            JsonObject result = new JsonObject();
            result.addProperty("resultCode", code);
            result.addProperty("resultMessage", message);
            reply.add("result", result);
        }

        boolean fail(String code, String message) {
            result(code, message);
            return false;
        }

        String s(String key) {
            String value = str(body, key);
            return value == null ? null : value.trim();
        }

        boolean empty(String key) {
            return s(key) == null || s(key).isEmpty();
        }

        /** A list field: a JSON array, or the "[a, b]" text a Vector turns into. */
        List<String> list(String key) {
            List<String> items = new ArrayList<>();
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) {
                return items;
            }
            if (e.isJsonArray()) {
                for (JsonElement item : e.getAsJsonArray()) {
                    items.add(item.getAsString());
                }
            } else {
                for (String item : e.getAsString().replaceAll("^\\[|\\]$", "").split(",")) {
                    if (!item.trim().isEmpty()) {
                        items.add(item.trim());
                    }
                }
            }
            return items;
        }

        JsonObject userID() {
            JsonElement e = body.get("userID");
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** The session's account; false (after answering) without a valid session. */
        boolean login() {
            String sid = s("sid");
            if (sid == null || sid.isEmpty()) {
                return fail(NOT_LOGGED_IN, "Please log in first.");
            }
            account = sessions.get(sid);
            return account != null || fail(SESSION_INVALID, "Your session has expired, please log in again.");
        }

        /** The optional session's account, for answers that differ for a logged-in user. */
        Account viewer() {
            String sid = s("sid");
            return sid == null ? null : sessions.get(sid);
        }

        /** Paging: startNote (from 1) and noteNo; the page of the items, and recordSum. */
        <T> List<T> page(List<T> items) {
            int start = Math.max(1, parse(s("startNote"), 1));
            int count = parse(s("noteNo"), items.size());
            reply.addProperty("recordSum", items.size());
            int from = Math.min(items.size(), start - 1);
            return items.subList(from, Math.min(items.size(), from + Math.max(0, count)));
        }

        <T> JsonArray pageOf(List<T> items, Function<T, JsonElement> form) {
            JsonArray array = new JsonArray();
            for (T item : page(items)) {
                array.add(form.apply(item));
            }
            return array;
        }
    }

    private static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return fallback;
        }
    }

    private void action(String action, Call c) {
        switch (action) {
            case "musicUserlogIn": login(c); break;
            case "musicUserlogout": if (c.login()) { sessions.remove(c.s("sid")); } break;
            case "getMusicUserValidateCode": validateCode(c); break;
            case "openMusicAccount": openAccount(c); break;
            case "boundUserAccount": bindAccount(c); break;
            case "updateMusicUserPassword": updatePassword(c); break;
            case "getMSISDN": msisdn(c); break;
            case "getMusicUserInfo": userInfo(c); break;
            case "editMusicUserInfo": editUserInfo(c); break;
            case "addUserScore": userScore(c); break;
            case "queryUserContentRelation": relations(c); break;
            case "queryColumnInfoEx": columns(c); break;
            case "queryColumnContentInfoEx": columnContents(c); break;
            case "queryMusicContentInfo": musicContents(c); break;
            case "batchQueryMusicContentInfo": batchMusicContents(c); break;
            case "queryAlbum": albums(c); break;
            case "queryAlbumMusic": albumMusic(c); break;
            case "querySingerInfo": singers(c); break;
            case "queryGenreInfo": genres(c); break;
            case "queryCategory": categories(c); break;
            case "queryTagCategory": tagCategories(c); break;
            case "queryRecommend": recommend(c); break;
            case "querykey": hotKeys(c); break;
            case "associatequery": associate(c); break;
            case "musicSearch": search(c); break;
            case "queryMusicList": musicLists(c); break;
            case "batchQueryListContent": listContent(c); break;
            case "queryMusicDownURL": downUrl(c); break;
            case "addCollectionInfo": addFavourites(c); break;
            case "delCollectionInfo": delFavourites(c); break;
            case "queryCollectionInfo": favourites(c); break;
            case "addPlayList": addPlaylist(c); break;
            case "editPlayList": editPlaylist(c); break;
            case "delPlayList": delPlaylist(c); break;
            case "addPlayListContent": addPlaylistContent(c); break;
            case "delPlayListContent": delPlaylistContent(c); break;
            case "queryPlayList": playlists(c); break;
            case "batchQueryPlayListContent": playlistContents(c); break;
            case "querySharePlayList": sharedPlaylists(c); break;
            case "addCommentContentInfo": addComment(c); break;
            case "queryCommentContentInfo": comments(c); break;
            case "addFeedBackInfo": addFeedback(c); break;
            case "queryFeedBack": feedback(c); break;
            case "addUserAuditionLog": auditionLog(c); break;
            case "querySysConfigInfo": sysConfig(c); break;
            case "queryPackageProfiles": packageProfiles(c); break;
            case "queryResourceInfo": resources(c); break;
            case "checkUpdate": checkUpdate(c); break;
            case "getServiceUserInfo": serviceUserInfo(c); break;
            case "queryServiceInfoBag": c.reply.add("musicServiceInfoList", services()); break;
            case "orderServiceProduct": case "orderMusicProductEx":
                if (c.login()) { c.fail(UNPAID, "Payment was not completed."); } break;
            case "disorderServiceProduct": if (c.login()) { c.fail(NOT_ORDERED, "You have not subscribed to this package."); } break;
            // The download records, tone box and ringback settings are always an empty page here,
            // since nothing is ever bought; the platform lists the user's own entries under these
            // actions.
            case "queryMusicDownInfo": if (c.login()) { c.reply.add("musicdownInfoList", c.pageOf(new ArrayList<JsonObject>(), o -> o)); } break;
            case "queryProductChargePrice": chargePrice(c); break;
            case "queryMusicToneInfo": musicTones(c); break;
            case "queryInboxTone": if (c.login()) { c.reply.add("toneInfos", c.pageOf(new ArrayList<JsonObject>(), o -> o)); } break;
            // Deleting a tone or a ringback setting always answers NO_CONTENT after the session
            // check, as the tone box and settings are always empty here; the codes sent are never
            // looked at.
            case "delInboxTone": if (c.login()) { c.fail(NO_CONTENT, "The tone is not in your tone box."); } break;
            case "querySetting": if (c.login()) { c.reply.add("settingInfos", c.pageOf(new ArrayList<JsonObject>(), o -> o)); } break;
            case "addSetting": addSetting(c); break;
            case "delSetting": if (c.login()) { c.fail(NO_CONTENT, "No such ringback tone setting."); } break;
            default: c.fail("26100404", "Unknown action " + action);
        }
    }

    // ============================================================================ accounts

    private String openSession(Call c, Account account) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, account);
        c.reply.addProperty("SID", sid);
        c.reply.addProperty("internalUserID", account.internalUserID);
        return sid;
    }

    private void login(Call c) {
        JsonObject userID = c.userID();
        String id = str(userID, "id");
        String type = str(userID, "type") == null ? "0" : str(userID, "type");
        if (id == null || id.isEmpty()) {
            c.fail(EMPTY_FIELD, "Please enter your account.");
            return;
        }
        boolean signInService = "13".equals(type) || "14".equals(type);
        Account account = accounts.get(key(type, id));
        if (account == null && signInService && "1".equals(c.s("isAutoOpen"))) {
            // accounts of the sign-in services (13 Facebook, 14 TrueID) are opened on first login
            account = new Account();
            account.internalUserID = newId("U");
            account.id = id;
            account.type = type;
            account.profile.addProperty("nickName", id);
            accounts.put(key(type, id), account);
        }
        if (account == null) {
            c.fail(NO_ACCOUNT, "This account does not exist.");
            return;
        }
        // a phone account logs in with its password (pswType 2) or a code sent to it (1); the
        // sign-in services' accounts (13, 14) have been checked by those services (pswType 3)
        String pswType = c.s("pswType");
        if ("1".equals(pswType) && !signInService) {
            String sent = sentCode(id);
            if (sent == null || !sha256(sent).equals(c.s("accountPassword"))) {
                c.fail(WRONG_CODE, "The verification code is incorrect.");
                return;
            }
            System.clearProperty("standin.sms." + id);
        } else if (!(signInService && "3".equals(pswType))
                && !("2".equals(pswType) && String.valueOf(account.passwordHash).equals(c.s("accountPassword")))) {
            c.fail(WRONG_PASSWORD, "The password is incorrect.");
            return;
        }
        openSession(c, account);
        if (account.phone != null) {
            c.reply.addProperty("phoneNumber", account.phone);
        }
    }

    private void validateCode(Call c) {
        String phone = str(c.userID(), "id");
        if (phone == null || phone.isEmpty()) {
            c.fail(EMPTY_FIELD, "Please enter your phone number.");
            return;
        }
        // The code is only stored in the JVM-wide outbox that sentCode reads and the login,
        // openAccount, bindAccount and updatePassword checks consume; no message leaves this
        // process, whereas the platform texts the code to the phone.
        System.setProperty("standin.sms." + phone, String.format("%06d", random.nextInt(1000000)));
    }

    private boolean checkCode(Call c, String phone) {
        String sent = sentCode(phone);
        if (c.empty("validateCode")) {
            return c.fail(EMPTY_FIELD, "Please enter the verification code.");
        }
        if (sent == null || !sent.equals(c.s("validateCode"))) {
            return c.fail(WRONG_CODE, "The verification code is incorrect.");
        }
        System.clearProperty("standin.sms." + phone);
        return true;
    }

    private void openAccount(Call c) {
        String phone = str(c.userID(), "id");
        if (phone == null || phone.isEmpty() || c.empty("accountPassword")) {
            c.fail(EMPTY_FIELD, "Please enter your phone number and password.");
        } else if (accounts.containsKey(key("0", phone))) {
            c.fail(ACCOUNT_EXISTS, "This phone number is already registered.");
        } else if (checkCode(c, phone)) {
            Account account = new Account();
            account.internalUserID = newId("U");
            account.id = phone;
            account.type = "0";
            account.phone = phone;
            account.passwordHash = c.s("accountPassword");
            account.profile.addProperty("nickName", phone);
            accounts.put(key("0", phone), account);
            if ("1".equals(c.s("isAutoLogin"))) {
                openSession(c, account);
            }
        }
    }

    private void bindAccount(Call c) {
        JsonObject bound = c.body.has("boundAccountInfo") ? c.body.getAsJsonObject("boundAccountInfo") : new JsonObject();
        String id = str(bound, "id");
        String type = str(bound, "type");
        if (!c.login()) {
            return;
        }
        if (id == null || id.isEmpty()) {
            c.fail(EMPTY_FIELD, "Please enter the account to bind.");
        } else if (!"0".equals(type) || checkCode(c, id)) {
            Account other = accounts.get(key(type, id));
            if (other != null && other != c.account && !"1".equals(c.s("reboundFlag"))) {
                c.fail(ACCOUNT_EXISTS, "This account is already bound to another user.");
                return;
            }
            if ("0".equals(type)) {
                c.account.phone = id;
            }
            accounts.put(key(type, id), c.account);
        }
    }

    private void updatePassword(Call c) {
        String phone = str(c.userID(), "id");
        Account account = phone == null ? null : accounts.get(key("0", phone));
        if (c.empty("newPassword")) {
            c.fail(EMPTY_FIELD, "Please enter the new password.");
        } else if (account == null) {
            c.fail(NO_ACCOUNT, "This account does not exist.");
        } else if ("1".equals(c.s("updateType"))) {
            if (!account.passwordHash.equals(c.s("oldPassword"))) {
                c.fail(WRONG_PASSWORD, "The password is incorrect.");
            } else {
                account.passwordHash = c.s("newPassword");
            }
        } else if (checkCode(c, phone)) {
            account.passwordHash = c.s("newPassword");
        }
    }

    /** The phone number comes from the operator's gateway header; the loopback network has none. */
    private void msisdn(Call c) {
        String msisdn = c.exchange.getRequestHeaders().getFirst(str(catalogue.config, "msisdnByHeader"));
        if (msisdn == null) {
            c.fail(NO_MSISDN, "Your phone number could not be detected on this network.");
        } else {
            c.reply.addProperty("account", msisdn);
        }
    }

    private static JsonObject userIDOf(String id, String type) {
        JsonObject userID = new JsonObject();
        userID.addProperty("id", id);
        userID.addProperty("type", type);
        return userID;
    }

    private JsonObject userInfoOf(Account account) {
        JsonObject info = new JsonObject();
        JsonObject profile = account.profile.deepCopy();
        if (account.phone != null) {
            profile.addProperty("phoneNum", account.phone);
            info.addProperty("phoneNumber", account.phone);
        }
        profile.addProperty("userScore", String.valueOf(account.score));
        info.add("musicUserInfo", profile);
        info.add("userID", userIDOf(account.id, account.type));
        // every account bound to this user: its phone, and the sign-in services' accounts (13, 14)
        JsonArray userIDs = new JsonArray();
        for (Map.Entry<String, Account> bound : accounts.entrySet()) {
            String[] typeAndId = bound.getKey().split(":", 2);
            if (bound.getValue() == account && !"0".equals(typeAndId[0])) {
                userIDs.add(userIDOf(typeAndId[1], typeAndId[0]));
            }
        }
        if (account.phone != null) {
            userIDs.add(userIDOf(account.phone, "0"));
        }
        info.add("userIDs", userIDs);
        info.addProperty("internalUserID", account.internalUserID);
        return info;
    }

    private void userInfo(Call c) {
        if (c.login()) {
            c.reply.add("userInfos", array(userInfoOf(c.account)));
        }
    }

    private void editUserInfo(Call c) {
        if (!c.login()) {
            return;
        }
        JsonObject edit = c.body.has("musicUserInfo") ? c.body.getAsJsonObject("musicUserInfo") : new JsonObject();
        if (edit.has("nickName") && str(edit, "nickName").trim().isEmpty()) {
            c.fail(EMPTY_FIELD, "The nickname must not be empty.");
            return;
        }
        for (Map.Entry<String, JsonElement> field : edit.entrySet()) {
            c.account.profile.add(field.getKey(), field.getValue());
        }
    }

    private void userScore(Call c) {
        if (c.login()) {
            c.account.score += 10;
            int level = c.account.score / 100 + 1;
            c.reply.add("userID", c.userID());
            c.reply.addProperty("score", String.valueOf(c.account.score));
            c.reply.addProperty("level", String.valueOf(level));
            c.reply.addProperty("levelName", "Level " + level);
            c.reply.addProperty("levelLogo", c.base + "/platform/media/cover.png");
            c.reply.addProperty("levelMaxScore", String.valueOf(level * 100));
        }
    }

    // ============================================================================ content

    private JsonObject relation(Account viewer, String collectType, String code) {
        JsonObject relation = new JsonObject();
        relation.addProperty("contentCode", code);
        relation.addProperty("boughtStatus", 0);
        boolean collected = viewer != null && viewer.favourites.getOrDefault(collectType, Collections.emptyMap()).containsKey(code);
        relation.addProperty("collectedStatus", collected ? 1 : 0);
        relation.addProperty("remainDownLoadTime", 0);
        return relation;
    }

    private JsonObject song(Call c, String code) {
        JsonObject song = catalogue.songs.get(code);
        return song == null ? null : catalogue.musicContent(c.base, song, relation(c.viewer(), "1", code));
    }

    private JsonArray songs(Call c, List<String> codes) {
        JsonArray array = new JsonArray();
        for (String code : codes) {
            JsonObject song = song(c, code);
            if (song != null) {
                array.add(song);
            }
        }
        return array;
    }

    private void relations(Call c) {
        if (!c.login()) {
            return;
        }
        JsonArray relations = new JsonArray();
        for (String code : c.list("contentCodes")) {
            relations.add(relation(c.account, c.s("contentType"), code));
        }
        c.reply.add("relation", relations);
    }

    private JsonObject simpleInfo(Call c, JsonArray content) {
        int type = content.get(0).getAsInt();
        String id = content.get(1).getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("contentID", id);
        o.addProperty("contentType", type);
        JsonObject item;
        if (type == 5 || type == 6) {
            item = catalogue.songs.get(id);
            o.add("musicContent", song(c, id));
            o.addProperty("contentDesc", str(catalogue.singers.get(str(item, "singer")), "name"));
            o.addProperty("listenTimes", item.get("listenTimes").getAsInt());
        } else if (type == 2) {
            item = catalogue.albums.get(id);
            o.addProperty("contentDesc", str(catalogue.singers.get(str(item, "singer")), "name"));
            o.addProperty("listenTimes", catalogue.listenTimes(catalogue.songsOfAlbum(id)));
        } else if (type == 7) {
            item = catalogue.entries.get(id);
        } else if (type == 3) {
            item = catalogue.singers.get(id);
            o.addProperty("contentDesc", str(item, "desc"));
        } else {
            item = catalogue.musicLists.containsKey(id) ? catalogue.musicLists.get(id) : catalogue.sharedPlaylists.get(id);
            o.addProperty("contentDesc", str(item, "desc"));
            o.addProperty("listenTimes", catalogue.listenTimes(codes(item.getAsJsonArray("songs"))));
        }
        o.addProperty("contentName", str(item, "name"));
        o.add("pictureInfo", PlatformCatalogue.picture(c.base, str(item, "name")));
        return o;
    }

    private JsonObject columnInfoEx(Call c, JsonObject column) {
        JsonObject info = new JsonObject();
        info.addProperty("columnID", str(column, "id"));
        info.addProperty("columnName", str(column, "name"));
        info.addProperty("columnType", column.get("columnType").getAsInt());
        info.addProperty("viewType", column.get("viewType").getAsInt());
        info.addProperty("viewCount", column.get("viewCount").getAsInt());
        JsonArray contents = column.getAsJsonArray("contents");
        JsonArray shown = new JsonArray();
        for (int i = 0; i < contents.size() && i < column.get("viewCount").getAsInt(); i++) {
            shown.add(simpleInfo(c, contents.get(i).getAsJsonArray()));
        }
        JsonObject ex = new JsonObject();
        ex.add("columnInfo", info);
        ex.addProperty("totalContentCount", contents.size());
        ex.add("contentSimpleInfos", shown);
        return ex;
    }

    private void columns(Call c) {
        if (c.empty("pageID")) {
            c.fail(EMPTY_FIELD, "pageID is empty.");
            return;
        }
        JsonArray columns = new JsonArray();
        for (JsonObject column : catalogue.columns) {
            if (c.s("pageID").equals(str(column, "page"))) {
                columns.add(columnInfoEx(c, column));
            }
        }
        c.reply.add("columnInfoExs", columns);
    }

    private void columnContents(Call c) {
        for (JsonObject column : catalogue.columns) {
            if (str(column, "id").equals(c.s("columnID"))) {
                List<JsonArray> contents = new ArrayList<>();
                column.getAsJsonArray("contents").forEach(e -> contents.add(e.getAsJsonArray()));
                c.reply.add("contentSimpleInfos", c.pageOf(contents, item -> simpleInfo(c, item)));
                return;
            }
        }
        c.fail(NO_CONTENT, "No such column.");
    }

    /** Songs (musicType 1) or videos (3) filtered by code, singer, singer's letter and style, ordered. */
    private void musicContents(Call c) {
        boolean videos = "3".equals(c.s("musicType"));
        List<String> styles = c.list("musicStyles");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject song : catalogue.songs.values()) {
            JsonObject singer = catalogue.singers.get(str(song, "singer"));
            if (song.get("video").getAsBoolean() == videos
                    && (c.empty("musicCode") || c.s("musicCode").equals(str(song, "code")))
                    && (c.empty("artistCode") || c.s("artistCode").equals(str(song, "singer")))
                    && (c.empty("artistLetter") || c.s("artistLetter").equalsIgnoreCase(str(singer, "letter")))
                    && (styles.isEmpty() || styles.contains(str(song, "genre")))) {
                found.add(song);
            }
        }
        if (!c.empty("musicCode") && found.isEmpty()) {
            c.fail(NO_CONTENT, "This song does not exist.");
            return;
        }
        order(found, c.s("orderBy"), "11".equals(c.s("orderBy")) ? "listenTimes" : "publishDate");
        c.reply.add("musicContentList", c.pageOf(found, song -> song(c, str(song, "code"))));
    }

    private static void order(List<JsonObject> items, String orderBy, String field) {
        if (orderBy != null && !"0".equals(orderBy)) {
            items.sort(Comparator.comparing((JsonObject o) -> field.equals("listenTimes")
                    ? String.format("%012d", o.get(field).getAsInt()) : str(o, field)).reversed());
        }
    }

    private void batchMusicContents(Call c) {
        JsonArray found = songs(c, c.list("musicCodes"));
        c.reply.add("musicContentList", found);
        c.reply.addProperty("recordSum", found.size());
    }

    private void albums(Call c) {
        List<String> singers = c.list("albumSingers");
        List<String> styles = c.list("musicStyles");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject album : catalogue.albums.values()) {
            if ((c.empty("albumCode") || c.s("albumCode").equals(str(album, "code")))
                    && (singers.isEmpty() || singers.contains(str(album, "singer")))
                    && (styles.isEmpty() || styles.contains(str(album, "genre")))) {
                JsonObject sortable = album.deepCopy();
                sortable.addProperty("listenTimes", catalogue.listenTimes(catalogue.songsOfAlbum(str(album, "code"))));
                found.add(sortable);
            }
        }
        if (!c.empty("albumCode") && found.isEmpty()) {
            c.fail(NO_CONTENT, "This album does not exist.");
            return;
        }
        order(found, c.s("orderBy"), "11".equals(c.s("orderBy")) ? "listenTimes" : "publishDate");
        Account viewer = c.viewer();
        c.reply.add("albumInfoList", c.pageOf(found,
                a -> catalogue.albumInfo(c.base, a, relation(viewer, "2", str(a, "code")))));
    }

    private void albumMusic(Call c) {
        if (c.empty("albumCode") || !catalogue.albums.containsKey(c.s("albumCode"))) {
            c.fail(c.empty("albumCode") ? EMPTY_FIELD : NO_CONTENT, "This album does not exist.");
            return;
        }
        c.reply.add("musicContents", c.pageOf(catalogue.songsOfAlbum(c.s("albumCode")), code -> song(c, code)));
    }

    private void singers(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject singer : catalogue.singers.values()) {
            if ((c.empty("artistID") || c.s("artistID").equals(str(singer, "id")))
                    && (c.empty("artistLetter") || c.s("artistLetter").equalsIgnoreCase(str(singer, "letter")))) {
                found.add(singer);
            }
        }
        if (!c.empty("artistID") && found.isEmpty()) {
            c.fail(NO_CONTENT, "This artist does not exist.");
            return;
        }
        found.sort(Comparator.comparing(s -> str(s, "name")));
        Account viewer = c.viewer();
        c.reply.add("artistInfoList", c.pageOf(found,
                s -> catalogue.artistInfo(c.base, s, relation(viewer, "3", str(s, "id")))));
    }

    private void genres(Call c) {
        c.reply.add("genreInfoList", c.pageOf(new ArrayList<>(catalogue.genres.values()),
                g -> catalogue.genreInfo(c.base, g)));
    }

    private void categories(Call c) {
        c.reply.add("catalogInfoList", c.pageOf(new ArrayList<>(catalogue.genres.values()), g -> {
            JsonObject o = new JsonObject();
            List<String> songs = new ArrayList<>();
            catalogue.songs.values().stream().filter(s -> str(s, "genre").equals(str(g, "id")))
                    .forEach(s -> songs.add(str(s, "code")));
            o.addProperty("catalogID", str(g, "id"));
            o.addProperty("categoryName", str(g, "name"));
            o.addProperty("isLeaf", "1");
            o.addProperty("categoryContentType", c.s("categoryContentType"));
            o.addProperty("contentCount", String.valueOf(songs.size()));
            o.addProperty("listenTimes", String.valueOf(catalogue.listenTimes(songs)));
            o.add("pictureInfo", PlatformCatalogue.picture(c.base, str(g, "name")));
            return o;
        }));
    }

    private void tagCategories(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : catalogue.tagCategories) {
            JsonObject category = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("tagCategoryID", str(category, "id"));
            o.addProperty("tagCategoryName", str(category, "name"));
            JsonArray tags = new JsonArray();
            for (JsonElement t : category.getAsJsonArray("tags")) {
                JsonObject tag = new JsonObject();
                tag.addProperty("tagID", str(t.getAsJsonObject(), "id"));
                tag.addProperty("tagCategoryID", str(category, "id"));
                tag.addProperty("tagName", str(t.getAsJsonObject(), "name"));
                tags.add(tag);
            }
            o.add("tagInfos", tags);
            found.add(o);
        }
        c.reply.add("tagCategoryInfos", c.pageOf(found, o -> o));
    }

    /** Songs like the offered one: same singer first, then same genre, most played first. */
    private void recommend(Call c) {
        JsonObject offered = catalogue.songs.get(c.s("offerID"));
        if (offered == null) {
            c.fail(c.empty("offerID") ? EMPTY_FIELD : NO_CONTENT, "This song does not exist.");
            return;
        }
        List<JsonObject> similar = new ArrayList<>();
        for (JsonObject song : catalogue.songs.values()) {
            if (song != offered && !song.get("video").getAsBoolean()
                    && (str(song, "singer").equals(str(offered, "singer")) || str(song, "genre").equals(str(offered, "genre")))) {
                similar.add(song);
            }
        }
        similar.sort(Comparator.comparing((JsonObject s) -> !str(s, "singer").equals(str(offered, "singer")))
                .thenComparing(s -> -s.get("listenTimes").getAsInt()));
        JsonArray contents = new JsonArray();
        similar.forEach(s -> contents.add(song(c, str(s, "code"))));
        c.reply.add("musicContents", contents);
    }

    private static JsonObject keyword(String word, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("keyWord", word);
        o.addProperty("keyCount", String.valueOf(count));
        return o;
    }

    /** Hot keywords: the words searched most here, then the most played song names. */
    private void hotKeys(Call c) {
        Map<String, Integer> counts = new LinkedHashMap<>(searches);
        for (JsonObject song : catalogue.songs.values()) {
            counts.merge(str(song, "name"), song.get("listenTimes").getAsInt() / 100, Math::max);
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        JsonArray words = new JsonArray();
        for (Map.Entry<String, Integer> entry : ranked.subList(0, Math.min(10, ranked.size()))) {
            words.add(keyword(entry.getKey(), entry.getValue()));
        }
        c.reply.add("contentsInfoList", words);
        c.reply.addProperty("recordSum", words.size());
    }

    /** Suggestions: the song, album and singer names that start with or contain the words typed. */
    private void associate(Call c) {
        String words = c.empty("qryWords") ? "" : c.s("qryWords").toLowerCase(Locale.ROOT);
        Set<String> names = new LinkedHashSet<>();
        if (!words.isEmpty()) {
            for (Map<String, JsonObject> kind : Arrays.asList(catalogue.songs, catalogue.albums, catalogue.singers)) {
                kind.values().stream().map(o -> str(o, "name")).filter(n -> n.toLowerCase(Locale.ROOT).contains(words))
                        .forEach(names::add);
            }
        }
        List<String> sorted = new ArrayList<>(names);
        sorted.sort(Comparator.comparing((String n) -> !n.toLowerCase(Locale.ROOT).startsWith(words)).thenComparing(n -> n));
        c.reply.add("contentsInfoList", c.pageOf(sorted, n -> keyword(n, 1)));
    }

    private static boolean matches(String name, String words) {
        return name != null && name.toLowerCase(Locale.ROOT).contains(words);
    }

    /** Search by keyword (type 1 all, 2 songs, 3 artists, 4 albums, 5 videos, 6 playlists) or by tag (searchFields "label"). */
    private void search(Call c) {
        if (c.empty("queryword")) {
            c.fail(EMPTY_FIELD, "Please enter a keyword.");
            return;
        }
        String type = c.empty("type") ? "1" : c.s("type");
        String words = c.s("queryword").toLowerCase(Locale.ROOT);
        boolean byTag = "label".equals(c.s("searchFields"));
        if (!byTag) {
            searches.merge(c.s("queryword"), 1, Integer::sum);
        }
        List<String> songs = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        for (JsonObject song : catalogue.songs.values()) {
            JsonObject singer = catalogue.singers.get(str(song, "singer"));
            boolean hit = byTag ? codes(song.getAsJsonArray("tags")).contains(c.s("queryword"))
                    : matches(str(song, "name"), words) || matches(str(singer, "name"), words);
            if (hit) {
                (song.get("video").getAsBoolean() ? videos : songs).add(str(song, "code"));
            }
        }
        List<JsonObject> singers = new ArrayList<>();
        List<JsonObject> albums = new ArrayList<>();
        List<JsonObject> playlists = new ArrayList<>();
        if (!byTag) {
            catalogue.singers.values().stream().filter(s -> matches(str(s, "name"), words)).forEach(singers::add);
            catalogue.albums.values().stream().filter(a -> matches(str(a, "name"), words)).forEach(albums::add);
            catalogue.sharedPlaylists.values().stream().filter(p -> matches(str(p, "name"), words)).forEach(playlists::add);
        } else {
            for (JsonObject p : catalogue.sharedPlaylists.values()) {
                if (codes(p.getAsJsonArray("songs")).stream().anyMatch(songs::contains)) {
                    playlists.add(p);
                }
            }
        }
        Account viewer = c.viewer();
        boolean all = "1".equals(type);
        int sum = 0;
        if (all || "2".equals(type)) {
            c.reply.add("musicContentList", "2".equals(type) ? c.pageOf(songs, code -> song(c, code)) : songs(c, songs));
            c.reply.addProperty("songSum", String.valueOf(songs.size()));
            sum += songs.size();
        }
        if (all || "3".equals(type)) {
            c.reply.add("artistInfoList", page(c, all, singers,
                    s -> catalogue.artistInfo(c.base, s, relation(viewer, "3", str(s, "id")))));
            c.reply.addProperty("singerSum", String.valueOf(singers.size()));
            sum += singers.size();
        }
        if (all || "4".equals(type)) {
            c.reply.add("albumInfoList", page(c, all, albums,
                    a -> catalogue.albumInfo(c.base, a, relation(viewer, "2", str(a, "code")))));
            c.reply.addProperty("albumSum", String.valueOf(albums.size()));
            sum += albums.size();
        }
        if (all || "5".equals(type)) {
            c.reply.add("videoContentList", page(c, all, videos, code -> song(c, code)));
            c.reply.addProperty("mvSum", String.valueOf(videos.size()));
            sum += videos.size();
        }
        if (all || "6".equals(type)) {
            c.reply.add("playLists", page(c, all, playlists, p -> catalogue.simplePlayList(c.base, p)));
            c.reply.addProperty("playListSum", String.valueOf(playlists.size()));
            sum += playlists.size();
        }
        c.reply.addProperty("recordSum", all ? sum : c.reply.get("recordSum").getAsInt());
    }

    private <T> JsonArray page(Call c, boolean all, List<T> items, Function<T, JsonElement> form) {
        if (!all) {
            return c.pageOf(items, form);
        }
        JsonArray array = new JsonArray();
        items.forEach(item -> array.add(form.apply(item)));
        return array;
    }

    private void musicLists(Call c) {
        List<String> wanted = c.list("listCode");
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> lists = new ArrayList<>(catalogue.musicLists.values());
        wanted.stream().filter(catalogue.sharedPlaylists::containsKey).map(this::musicList).forEach(lists::add);
        for (JsonObject list : lists) {
            if ((c.empty("listType") || c.s("listType").equals(str(list, "type")))
                    && (wanted.isEmpty() || wanted.contains(str(list, "code")))) {
                found.add(list);
            }
        }
        Account viewer = c.viewer();
        c.reply.add("musicListInfo", c.pageOf(found,
                l -> catalogue.listResultInfo(c.base, l, relation(viewer, "4", str(l, "code")))));
        c.reply.addProperty("total", found.size());
    }

    /** A music list of the catalogue, or a shared playlist of it in music list form (null if neither). */
    private JsonObject musicList(String id) {
        JsonObject shared = catalogue.sharedPlaylists.get(id);
        if (catalogue.musicLists.containsKey(id) || shared == null) {
            return catalogue.musicLists.get(id);
        }
        JsonObject list = shared.deepCopy();
        list.addProperty("code", id);
        list.addProperty("type", "2");
        list.addProperty("desc", "By " + str(shared, "owner"));
        return list;
    }

    private void listContent(Call c) {
        JsonObject list = musicList(c.s("listCode"));
        if (list == null) {
            c.fail(c.empty("listCode") ? EMPTY_FIELD : NO_CONTENT, "This list does not exist.");
            return;
        }
        List<String> songCodes = codes(list.getAsJsonArray("songs"));
        JsonObject ex = new JsonObject();
        ex.addProperty("total", songCodes.size());
        ex.add("list", catalogue.listResultInfo(c.base, list, relation(c.viewer(), "4", str(list, "code"))));
        JsonArray contents = new JsonArray();
        int order = 1;
        List<String> page = c.page(songCodes);
        for (String code : page) {
            JsonObject song = catalogue.songs.get(code);
            JsonObject content = new JsonObject();
            content.addProperty("code", code);
            content.addProperty("orderID", String.valueOf(order++));
            content.addProperty("name", str(song, "name"));
            content.addProperty("artist", str(catalogue.singers.get(str(song, "singer")), "name"));
            content.addProperty("cpName", "Open Label");
            content.addProperty("drmFlag", "0");
            content.addProperty("clubExclusiveFlag", "0");
            contents.add(content);
        }
        ex.add("contents", contents);
        ex.add("musicContents", songs(c, page));
        c.reply.add("listInfoEx", array(ex));
    }

    /**
     * The address of a provision's file: a preview (urlType 3) or a full stream (2) for any user, a
     * download (1) only of a purchased product, which nobody has here.
     */
    private void downUrl(Call c) {
        List<String> provisions = c.list("provisionCodes");
        String urlType = c.empty("urlType") ? "1" : c.s("urlType");
        if (provisions.isEmpty()) {
            c.fail(EMPTY_FIELD, "No content was given.");
            return;
        }
        JsonArray urls = new JsonArray();
        JsonArray types = new JsonArray();
        JsonArray trades = new JsonArray();
        for (String provision : provisions) {
            JsonObject song = catalogue.songs.get(catalogue.musicCodeOfProvision(provision));
            if (song == null) {
                c.fail(NO_CONTENT, "This song does not exist.");
                return;
            }
            if ("1".equals(urlType) && (!c.login() || c.fail(NOT_PURCHASED, "You have not bought this song."))) {
                return;
            }
            String file = song.get("video").getAsBoolean() ? "video.mp4" : "song.wav";
            urls.add(c.base + "/platform/media/" + file + "?code=" + provision + "&urlType=" + urlType);
            types.add(urlType);
            trades.add(newId("T"));
        }
        c.reply.add("serverURL", urls);
        c.reply.add("urlType", types);
        c.reply.add("tradeID", trades);
        c.reply.addProperty("recordSum", urls.size());
    }

    // ============================================================================ my music

    private boolean exists(String type, String id) {
        switch (type) {
            case "1": return catalogue.songs.containsKey(id);
            case "2": return catalogue.albums.containsKey(id);
            case "3": return catalogue.singers.containsKey(id);
            case "4": return catalogue.musicLists.containsKey(id) || catalogue.sharedPlaylists.containsKey(id);
            default: return false;
        }
    }

    private void addFavourites(Call c) {
        if (!c.login()) {
            return;
        }
        List<String> ids = c.list("contentIDs");
        if (ids.isEmpty() || c.empty("contentType")) {
            c.fail(EMPTY_FIELD, "No content was given.");
            return;
        }
        Map<String, String> favourites = c.account.favourites.computeIfAbsent(c.s("contentType"), t -> new ConcurrentHashMap<>());
        JsonArray failed = new JsonArray();
        for (String id : ids) {
            if (exists(c.s("contentType"), id)) {
                favourites.putIfAbsent(id, now() + String.format("%04d", favourites.size()));
            } else {
                failed.add(id);
            }
        }
        if (failed.size() == ids.size()) {
            c.fail(NO_CONTENT, "This content does not exist.");
        }
        c.reply.add("failedContentIDs", failed);
    }

    private void delFavourites(Call c) {
        if (!c.login()) {
            return;
        }
        Map<String, String> favourites = c.account.favourites.getOrDefault(c.s("contentType"), new ConcurrentHashMap<>());
        List<String> ids = c.list("contentIDs");
        if (ids.isEmpty() || !favourites.keySet().containsAll(ids)) {
            c.fail(ids.isEmpty() ? EMPTY_FIELD : "26301021", "This content is not in your favourites.");
            return;
        }
        favourites.keySet().removeAll(ids);
    }

    private void favourites(Call c) {
        if (!c.login()) {
            return;
        }
        String type = c.s("contentType");
        Map<String, String> favourites = c.account.favourites.getOrDefault(type, Collections.emptyMap());
        List<Map.Entry<String, String>> items = new ArrayList<>(favourites.entrySet());
        items.sort(Map.Entry.<String, String>comparingByValue().reversed());
        c.reply.add("collectionList", c.pageOf(items, entry -> {
            String id = entry.getKey();
            JsonObject o = new JsonObject();
            o.addProperty("keyID", id);
            o.addProperty("contentType", parse(type, 0));
            o.addProperty("contentID", id);
            o.addProperty("recordTime", entry.getValue().substring(0, 14));
            JsonObject relation = relation(c.account, type, id);
            if ("1".equals(type)) {
                o.add("musicContent", song(c, id));
            } else if ("2".equals(type)) {
                o.add("albumInfo", catalogue.albumInfo(c.base, catalogue.albums.get(id), relation));
            } else if ("3".equals(type)) {
                o.add("artistInfo", catalogue.artistInfo(c.base, catalogue.singers.get(id), relation));
            } else {
                o.add("musicList", catalogue.listResultInfo(c.base, musicList(id), relation));
            }
            return o;
        }));
    }

    private OwnPlaylist ownPlaylist(Call c) {
        OwnPlaylist playlist = c.account.playlists.get(String.valueOf(c.s("playListID")));
        if (playlist == null) {
            c.fail(c.empty("playListID") ? EMPTY_FIELD : NO_CONTENT, "This playlist does not exist.");
        }
        return playlist;
    }

    private void addPlaylist(Call c) {
        if (!c.login()) {
            return;
        }
        if (c.empty("playListName")) {
            c.fail(EMPTY_FIELD, "Please enter a playlist name.");
            return;
        }
        OwnPlaylist playlist = new OwnPlaylist();
        playlist.id = newId("UP");
        playlist.name = c.s("playListName");
        c.account.playlists.put(playlist.id, playlist);
        c.reply.addProperty("playListID", playlist.id);
    }

    private void editPlaylist(Call c) {
        OwnPlaylist playlist = c.login() ? ownPlaylist(c) : null;
        if (playlist != null) {
            if (c.body.has("newPlayListName") && c.empty("newPlayListName")) {
                c.fail(EMPTY_FIELD, "Please enter a playlist name.");
                return;
            }
            if (!c.empty("newPlayListName")) {
                playlist.name = c.s("newPlayListName");
            }
            playlist.shared = "1".equals(c.s("shareFlag"));
        }
    }

    private void delPlaylist(Call c) {
        if (c.login() && ownPlaylist(c) != null) {
            c.account.playlists.remove(c.s("playListID"));
        }
    }

    private void addPlaylistContent(Call c) {
        OwnPlaylist playlist = c.login() ? ownPlaylist(c) : null;
        if (playlist == null) {
            return;
        }
        int added = 0;
        for (String code : c.list("playListContents")) {
            if (catalogue.songs.containsKey(code) && playlist.songs.add(code)) {
                added++;
            }
        }
        c.reply.addProperty("realAddedCnt", String.valueOf(added));
        c.reply.addProperty("recordNum", String.valueOf(playlist.songs.size()));
    }

    private void delPlaylistContent(Call c) {
        OwnPlaylist playlist = c.login() ? ownPlaylist(c) : null;
        if (playlist != null && !playlist.songs.removeAll(c.list("playListContents"))) {
            c.fail(NO_CONTENT, "The song is not in this playlist.");
        }
    }

    private JsonObject ownInfo(Call c, Account owner, OwnPlaylist p) {
        return catalogue.playListInfo(c.base, p.id, p.name, str(owner.profile, "nickName"), new ArrayList<>(p.songs),
                p.shared, relation(c.viewer(), "4", p.id));
    }

    private void playlists(Call c) {
        if (c.login()) {
            List<OwnPlaylist> own = new ArrayList<>(c.account.playlists.values());
            c.reply.add("playListInfos", c.pageOf(own, p -> ownInfo(c, c.account, p)));
        }
    }

    /** The contents of own playlists or of shared ones (the catalogue's and users' shared ones). */
    private void playlistContents(Call c) {
        List<String> ids = c.list("playListIDs");
        if (ids.isEmpty()) {
            c.fail(EMPTY_FIELD, "No playlist was given.");
            return;
        }
        Account viewer = c.viewer();
        JsonArray contents = new JsonArray();
        for (String id : ids) {
            JsonObject single = new JsonObject();
            JsonObject shared = catalogue.sharedPlaylists.get(id);
            List<String> songCodes;
            if (shared != null) {
                songCodes = codes(shared.getAsJsonArray("songs"));
                single.add("playListInfo", catalogue.playListInfo(c.base, id, str(shared, "name"), str(shared, "owner"),
                        songCodes, true, relation(viewer, "4", id)));
            } else {
                Account owner = ownerOf(id);
                OwnPlaylist p = owner == null ? null : owner.playlists.get(id);
                if (p == null || (owner != viewer && !p.shared)) {
                    c.fail(NO_CONTENT, "This playlist does not exist.");
                    return;
                }
                songCodes = new ArrayList<>(p.songs);
                single.add("playListInfo", ownInfo(c, owner, p));
            }
            List<String> page = c.page(songCodes);
            single.addProperty("recordSum", songCodes.size());
            single.add("musicContents", songs(c, page));
            contents.add(single);
        }
        c.reply.add("playListContents", contents);
    }

    private Account ownerOf(String playlistId) {
        for (Account account : new LinkedHashSet<>(accounts.values())) {
            if (account.playlists.containsKey(playlistId)) {
                return account;
            }
        }
        return null;
    }

    private void sharedPlaylists(Call c) {
        Account viewer = c.viewer();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : catalogue.sharedPlaylists.values()) {
            found.add(catalogue.playListInfo(c.base, str(p, "id"), str(p, "name"), str(p, "owner"),
                    codes(p.getAsJsonArray("songs")), true, relation(viewer, "4", str(p, "id"))));
        }
        for (Account owner : new LinkedHashSet<>(accounts.values())) {
            for (OwnPlaylist p : new ArrayList<>(owner.playlists.values())) {
                if (p.shared) {
                    found.add(ownInfo(c, owner, p));
                }
            }
        }
        if (!c.empty("playListID")) {
            found.removeIf(p -> !c.s("playListID").equals(str(p, "playListID")));
        }
        found.sort(Comparator.comparing((JsonObject p) -> "1".equals(c.s("orderBy"))
                ? String.format("%012d", p.get("listenTimes").getAsInt()) : str(p, "playListID")).reversed());
        c.reply.add("playListInfo", c.pageOf(found, p -> p));
    }

    // ============================================================================ operations

    private void addComment(Call c) {
        if (!c.login()) {
            return;
        }
        if (c.empty("commentContent") || c.empty("contentID")) {
            c.fail(EMPTY_FIELD, "Please write a comment.");
            return;
        }
        if (!exists("3".equals(c.s("contentType")) ? "4" : "2".equals(c.s("contentType")) ? "2" : "1", c.s("contentID"))) {
            c.fail(NO_CONTENT, "This content does not exist.");
            return;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentID", newId("CM"));
        comment.addProperty("contentType", c.s("contentType"));
        comment.addProperty("contentID", c.s("contentID"));
        comment.addProperty("commentContent", c.s("commentContent"));
        comment.addProperty("commentScore", c.s("commentScore"));
        JsonObject userID = new JsonObject();
        userID.addProperty("id", c.account.id);
        userID.addProperty("type", c.account.type);
        comment.add("userID", userID);
        comment.addProperty("nickName", str(c.account.profile, "nickName"));
        comment.addProperty("recordTime", now());
        comments.computeIfAbsent(c.s("contentType") + ":" + c.s("contentID"),
                k -> Collections.synchronizedList(new ArrayList<>())).add(0, comment);
    }

    private void comments(Call c) {
        List<JsonObject> list = new ArrayList<>(comments.getOrDefault(c.s("contentType") + ":" + c.s("contentID"),
                Collections.emptyList()));
        c.reply.add("commentList", c.pageOf(list, o -> o));
    }

    /** Feedback is taken from anyone; a logged-in user's is kept with the account, to be listed. */
    private void addFeedback(Call c) {
        if (c.empty("content")) {
            c.fail(EMPTY_FIELD, "Please write your feedback.");
            return;
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("feedbackID", newId("FB"));
        feedback.addProperty("content", c.s("content"));
        // the feedback list reads its times in this form
        feedback.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        feedback.addProperty("operatorType", "0");
        feedback.addProperty("operatorID", c.empty("email") ? "" : c.s("email"));
        Account viewer = c.viewer();
        (viewer == null ? anonymousFeedback : viewer.feedback).add(0, feedback);
    }

    /** The app asks without a userID when nobody is logged in: then the feedback sent without a session (one device here). */
    private void feedback(Call c) {
        if (c.empty("sid")) {
            c.reply.add("feedBackInfoList", c.pageOf(new ArrayList<>(anonymousFeedback), o -> o));
        } else if (c.login()) {
            c.reply.add("feedBackInfoList", c.pageOf(new ArrayList<>(c.account.feedback), o -> o));
        }
    }

    private void auditionLog(Call c) {
        if (c.empty("musicCode")) {
            c.fail(EMPTY_FIELD, "musicCode is empty.");
            return;
        }
        JsonObject song = catalogue.songs.get(c.s("musicCode"));
        if (song == null) {
            c.fail(NO_CONTENT, "This song does not exist.");
            return;
        }
        song.addProperty("listenTimes", song.get("listenTimes").getAsInt() + 1);
    }

    // ============================================================================ system

    private static JsonObject pairOf(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    private void sysConfig(Call c) {
        JsonArray configs = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : catalogue.config.getAsJsonObject("sysConfig").entrySet()) {
            JsonElement value = entry.getValue();
            configs.add(pairOf(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString()));
        }
        c.reply.add("configInfo", configs);
    }

    /** The rc (result code tips) and localnotify (texts) files of the languages asked for. */
    private void resources(Call c) {
        JsonArray resources = new JsonArray();
        for (String type : c.list("requestResourceType")) {
            if (type.matches("(rc|localnotify)-[a-z]{2}") && Files.isRegularFile(Paths.get("stubs/data/platform", type))) {
                resources.add(pairOf(type, c.base + "/platform/res/" + type));
            }
        }
        c.reply.add("resourceInfos", resources);
    }

    /** upgradeType 0 no upgrade, 1 upgrade offered (the client's version is older than the latest). */
    private void checkUpdate(Call c) {
        JsonObject latest = catalogue.config.getAsJsonObject("latestVersion");
        String version = c.empty("version") ? "0" : c.s("version");
        boolean older = compareVersions(version, str(latest, "version")) < 0;
        c.reply.addProperty("upgradeType", older ? 1 : 0);
        c.reply.addProperty("latestType", older ? 1 : 0);
        c.reply.addProperty("version", str(latest, "version"));
        if (older) {
            c.reply.addProperty("path", c.base + "/platform/client/" + str(latest, "version") + ".apk");
        }
        c.reply.addProperty("description", str(latest, "description"));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = parse(i < x.length ? x[i].replaceAll("\\D", "") : "0", 0)
                    - parse(i < y.length ? y[i].replaceAll("\\D", "") : "0", 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private void packageProfiles(Call c) {
        JsonArray profiles = new JsonArray();
        for (JsonElement e : catalogue.packageProfiles) {
            JsonObject profile = e.getAsJsonObject().deepCopy();
            profile.addProperty("pictureURL", c.base + "/platform/media/cover.png");
            profiles.add(profile);
        }
        c.reply.add("packageProfiles", profiles);
    }

    // ============================================================================ billing and tones

    private JsonArray services() {
        JsonArray list = new JsonArray();
        for (JsonObject service : catalogue.packages.values()) {
            JsonObject o = service.deepCopy();
            o.addProperty("packageStyle", "1");
            o.addProperty("packageType", "1");
            list.add(o);
        }
        return list;
    }

    /** Own packages (ownFlag 1): the one a test recorded (orderedPackage), as nothing is ever paid; otherwise the packages offered. */
    private void serviceUserInfo(Call c) {
        if (!c.login()) {
            return;
        }
        List<JsonObject> offered = new ArrayList<>();
        String[] order = packageOf(c.account.id);
        if ("1".equals(c.s("ownFlag")) && order != null && (c.empty("serviceID") || c.s("serviceID").equals(order[0]))) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            JsonObject info = new JsonObject();
            info.addProperty("orderTimes", "1");
            info.addProperty("expiredStatus", "00");
            info.addProperty("beginTime", format.format(new Date(Long.parseLong(order[1]))));
            info.addProperty("endTime", format.format(new Date(Long.parseLong(order[2]))));
            for (JsonElement service : services()) {
                if (order[0].equals(str(service.getAsJsonObject(), "serviceID"))) {
                    info.add("musicServiceInfo", service);
                }
            }
            offered.add(info);
        }
        if (!"1".equals(c.s("ownFlag"))) {
            for (JsonElement service : services()) {
                if (c.empty("serviceID") || c.s("serviceID").equals(str(service.getAsJsonObject(), "serviceID"))) {
                    // offered, not ordered (orders answer unpaid): no status of a valid package ("0")
                    JsonObject info = new JsonObject();
                    info.add("musicServiceInfo", service);
                    offered.add(info);
                }
            }
        }
        c.reply.add("userServiceList", c.pageOf(offered, o -> o));
    }

    private void chargePrice(Call c) {
        JsonObject song = catalogue.songOfProduct(c.s("productCode"));
        if (song == null) {
            c.fail(c.empty("productCode") ? EMPTY_FIELD : NO_CONTENT, "This product does not exist.");
            return;
        }
        String type = c.s("productCode").substring(c.s("productCode").lastIndexOf('-') + 1);
        c.reply.add("musicProductInfo", catalogue.product(song, type));
    }

    private void musicTones(Call c) {
        List<JsonObject> tones = new ArrayList<>();
        for (JsonObject tone : catalogue.tones.values()) {
            if (c.empty("musicCode") || c.s("musicCode").equals(str(tone, "music"))) {
                tones.add(catalogue.toneInfo(c.base, tone));
            }
        }
        c.reply.add("toneInfos", c.pageOf(tones, o -> o));
    }

    /** A tone can be set only from the user's tone box, and nothing gets there without payment. */
    private void addSetting(Call c) {
        if (!c.login()) {
            return;
        }
        List<String> codes = c.list("toneCodes");
        if (codes.isEmpty()) {
            c.fail(EMPTY_FIELD, "No tone was given.");
        } else if (!catalogue.tones.keySet().containsAll(codes)) {
            c.fail(NO_CONTENT, "This tone does not exist.");
        } else {
            c.fail(NOT_PURCHASED, "Please buy this tone first.");
        }
    }

    /** The steps between successive notes, silences (0) and held notes left out. */
    static List<Integer> intervals(List<Integer> notes) {
        List<Integer> steps = new ArrayList<>();
        int last = 0;
        for (int note : notes) {
            if (note != 0 && note != last) {
                if (last != 0) {
                    steps.add(note - last);
                }
                last = note;
            }
        }
        return steps;
    }

    /** The smallest mean difference of the hummed steps against the melody's, at any place in it. */
    static double matchCost(List<Integer> hummed, List<Integer> melody) {
        double best = Double.MAX_VALUE;
        for (int at = 0; at + hummed.size() <= melody.size(); at++) {
            double sum = 0;
            for (int i = 0; i < hummed.size(); i++) {
                sum += Math.abs(hummed.get(i) - melody.get(at + i));
            }
            best = Math.min(best, sum / hummed.size());
        }
        return best;
    }

    // ============================================================================ files

    /** Media files with Range support (players and the download manager resume with it). */
    private void sendMedia(HttpExchange exchange, String name) throws IOException {
        if (!name.matches("[a-z]+\\.(wav|mp4|png)")) {
            Http.send(exchange, 404, "text/plain", "no such file");
            return;
        }
        byte[] file = Http.data("platform/" + name);
        String type = name.endsWith(".wav") ? "audio/wav" : name.endsWith(".mp4") ? "video/mp4" : "image/png";
        String range = exchange.getRequestHeaders().getFirst("Range");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            String last = range.substring(range.indexOf('-') + 1);
            int to = last.isEmpty() ? file.length - 1 : Math.min(file.length - 1, Integer.parseInt(last));
            if (from >= file.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
                Http.send(exchange, 416, type, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
            Http.send(exchange, 206, type, Arrays.copyOfRange(file, from, to + 1));
        } else {
            Http.send(exchange, 200, type, file);
        }
    }

    /**
     * Hum search. The body is the recording's note matrix (libDClient's genNiceMatrix): one byte per
     * 100 ms frame, 0 for silence, else the MIDI note heard. The client streams it as one chunk and
     * waits for the answer before it ends the body (with a bare CRLF, not a zero chunk), then reads
     * until the connection ends. So the chunk is read to its full length (one read may return part
     * of it), and after the answer the connection's output is shut: the client reads to its end and
     * closes, which ends the JDK server's wait for the rest of the body when the exchange closes.
     * The chunk's length and the connection are the JDK server's own fields (the build opens
     * jdk.httpserver to the stand-ins). Songs whose melody has the hummed sequence of intervals (so
     * any key matches) within a semitone on average are found, best first.
     */
    private void humSearch(HttpExchange exchange, String base) throws IOException {
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[64 * 1024];
        List<Integer> notes = new ArrayList<>();
        int n;
        do {
            n = in.read(buffer);
            for (int i = 0; i < n; i++) {
                notes.add(buffer[i] & 0xff);
            }
        } while (n > 0 && (int) field(in, "remaining") > 0);
        List<Integer> hummed = intervals(notes);
        Map<JsonObject, Double> costs = new LinkedHashMap<>();
        for (JsonObject song : catalogue.songs.values()) {
            if (song.has("melody") && hummed.size() >= 3) {
                List<Integer> melody = new ArrayList<>();
                song.getAsJsonArray("melody").forEach(e -> melody.add(e.getAsInt()));
                double cost = matchCost(hummed, intervals(melody));
                if (cost <= 1.0) {
                    costs.put(song, cost);
                }
            }
        }
        List<JsonObject> found = new ArrayList<>(costs.keySet());
        found.sort(Comparator.comparing((JsonObject s) -> costs.get(s)).thenComparing(s -> str(s, "code")));
        JsonObject reply = new JsonObject();
        JsonObject result = new JsonObject();
        if (found.isEmpty()) {
            result.addProperty("resultCode", HUM_NO_RESULT);
            result.addProperty("resultMessage", "No song was recognised.");
        } else {
            JsonArray contents = new JsonArray();
            Call call = new Call(exchange, new JsonObject(), base);
            for (JsonObject song : found.subList(0, Math.min(3, found.size()))) {
                contents.add(song(call, str(song, "code")));
            }
            reply.add("musicContentList", contents);
            result.addProperty("resultCode", OK);
            result.addProperty("resultMessage", "success");
        }
        reply.add("result", result);
        byte[] answer = String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
            out.flush();
            ((SocketChannel) field(field(field(exchange, "impl"), "connection"), "chan")).shutdownOutput();
        }
    }

    /** A field of the JDK server's own objects. */
    private static Object field(Object of, String name) throws IOException {
        try {
            Field field = of.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(of);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }
}
