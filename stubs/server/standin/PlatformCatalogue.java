/*
 * Stand-in for the music platform's content store: the small catalogue of stubs/data/platform
 * (singers, albums, songs and videos, genres, tags, music lists, shared playlists, entries, home columns,
 * ringback tones, service packages) and the JSON forms in which the platform hands them out
 * (MusicContent, AlbumInfo, ArtistInfo, ...); prices are in hundredths of the currency, as the app
 * divides them by its price_rate. Media, covers and lyrics are served by
 * PlatformHandler under /platform/ on the host the app called.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PlatformCatalogue {
    /** The content provider named on each item unless a song names its own "label" (the app checks it against its premium labels). */
    private static final String LABEL = "Open Label";

    final Map<String, JsonObject> singers = new LinkedHashMap<>();
    final Map<String, JsonObject> albums = new LinkedHashMap<>();
    final Map<String, JsonObject> songs = new LinkedHashMap<>();
    final Map<String, JsonObject> genres = new LinkedHashMap<>();
    final Map<String, JsonObject> musicLists = new LinkedHashMap<>();
    final Map<String, JsonObject> sharedPlaylists = new LinkedHashMap<>();
    /** The entries to the app's own lists (content type 7), by the id the app opens a list for. */
    final Map<String, JsonObject> entries = new LinkedHashMap<>();
    final Map<String, JsonObject> tones = new LinkedHashMap<>();
    final Map<String, JsonObject> packages = new LinkedHashMap<>();
    final List<JsonObject> columns = new ArrayList<>();
    final JsonArray tagCategories;
    final JsonArray packageProfiles;
    final JsonArray users;
    final JsonObject config;

    PlatformCatalogue() throws IOException {
        JsonObject catalogue = read("platform/catalogue.json").getAsJsonObject();
        index(catalogue.getAsJsonArray("singers"), "id", singers);
        index(catalogue.getAsJsonArray("albums"), "code", albums);
        index(catalogue.getAsJsonArray("songs"), "code", songs);
        index(catalogue.getAsJsonArray("genres"), "id", genres);
        index(catalogue.getAsJsonArray("musicLists"), "code", musicLists);
        index(catalogue.getAsJsonArray("sharedPlaylists"), "id", sharedPlaylists);
        index(catalogue.getAsJsonArray("entries"), "id", entries);
        for (JsonElement column : catalogue.getAsJsonArray("columns")) {
            columns.add(column.getAsJsonObject());
        }
        tagCategories = catalogue.getAsJsonArray("tagCategories");
        index(read("platform/tones.json").getAsJsonArray(), "toneCode", tones);
        JsonObject offers = read("platform/packages.json").getAsJsonObject();
        index(offers.getAsJsonArray("packages"), "serviceID", packages);
        packageProfiles = offers.getAsJsonArray("packageProfiles");
        users = read("platform/users.json").getAsJsonArray();
        config = read("platform/config.json").getAsJsonObject();
    }

    private static JsonElement read(String name) throws IOException {
        return JsonParser.parseString(Http.dataText(name));
    }

    private static void index(JsonArray items, String key, Map<String, JsonObject> into) {
        for (JsonElement item : items) {
            into.put(item.getAsJsonObject().get(key).getAsString(), item.getAsJsonObject());
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject pair(String code, String name) {
        JsonObject pair = new JsonObject();
        pair.addProperty("code", code);
        pair.addProperty("name", name);
        return pair;
    }

    static JsonArray array(JsonElement... items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    /** Every icon size points at the one cover the platform serves. */
    static JsonObject picture(String base, String name) {
        JsonObject picture = new JsonObject();
        String url = base + "/platform/media/cover.png";
        picture.addProperty("pictureName", name);
        for (String key : new String[] {"webIconURL", "smallWapIconURL", "middleWapIconURL", "largeWapIconURL",
                "xlargeWapIconURL", "softLargeTerminalIconURL", "softTerminalIconURL"}) {
            picture.addProperty(key, url);
        }
        return picture;
    }

    /** The kinds of a song's provisions and products (MusicType codes). */
    static final String FULL_TRACK = "152";
    static final String RINGBACK_TONE = "153";
    static final String RINGTONE = "154";

    /** Provision (a playable or settable form of a song) of one kind. */
    static String provisionCode(String musicCode, String type) {
        return musicCode + "-" + type;
    }

    String musicCodeOfProvision(String provisionCode) {
        int dash = provisionCode == null ? -1 : provisionCode.lastIndexOf('-');
        return dash < 0 ? null : provisionCode.substring(0, dash);
    }

    private JsonObject present(JsonObject song, String type, String name) {
        JsonObject present = new JsonObject();
        String code = str(song, "code");
        present.addProperty("provisionCode", provisionCode(code, type));
        present.addProperty("musicType", type);
        present.addProperty("provisionName", name);
        present.addProperty("musicCode", code);
        present.addProperty("spCode", "SP01");
        JsonObject file = new JsonObject();
        file.addProperty("fileCode", provisionCode(code, type));
        file.addProperty("fileSize", song.get("video").getAsBoolean() ? 10337 : 16078);
        file.addProperty("fileType", 1);
        file.addProperty("qualityType", 1);
        present.add("fileContents", array(file));
        return present;
    }

    JsonObject toneOfSong(String musicCode) {
        for (JsonObject tone : tones.values()) {
            if (musicCode.equals(str(tone, "music"))) {
                return tone;
            }
        }
        return null;
    }

    JsonObject product(JsonObject song, String type) {
        JsonObject product = new JsonObject();
        String code = str(song, "code");
        JsonObject tone = RINGBACK_TONE.equals(type) ? toneOfSong(code) : null;
        String price = tone != null ? str(tone, "price") : str(song, "price");
        product.addProperty("productCode", "PR" + provisionCode(code, type));
        product.addProperty("productName", str(song, "name"));
        product.addProperty("productType", type);
        product.addProperty("price", price);
        product.addProperty("realPrice", price);
        product.addProperty("discount", "100");
        product.addProperty("productProvisionCode", provisionCode(code, type));
        product.addProperty("relativeValidTime", "30");
        product.addProperty("purchaseFlag", 0);
        product.add("contentPresentList", array(present(song, type, FULL_TRACK.equals(type) ? "Full track"
                : RINGTONE.equals(type) ? "Ringtone" : "Ringback tone")));
        return product;
    }

    /** The song of a product code ("PR" + provision code). */
    JsonObject songOfProduct(String productCode) {
        if (productCode == null || !productCode.startsWith("PR")) {
            return null;
        }
        return songs.get(musicCodeOfProvision(productCode.substring(2)));
    }

    JsonObject musicContent(String base, JsonObject song, JsonObject relation) {
        JsonObject o = new JsonObject();
        String code = str(song, "code");
        boolean video = song.get("video").getAsBoolean();
        JsonObject singer = singers.get(str(song, "singer"));
        JsonObject album = albums.get(str(song, "album"));
        JsonObject genre = genres.get(str(song, "genre"));
        o.addProperty("musicCode", code);
        o.addProperty("musicName", str(song, "name"));
        o.addProperty("musicStyle", str(genre, "name"));
        o.addProperty("musicDesc", str(song, "name") + " by " + str(singer, "name"));
        o.addProperty("duration", str(song, "duration"));
        o.addProperty("listenTimes", str(song, "listenTimes"));
        o.addProperty("musicValidTime", str(song, "publishDate"));
        o.addProperty("musicType", video ? 2 : 1);
        o.addProperty("clubExclusiveFlag", "0");
        o.addProperty("isAD", "0");
        String label = song.has("label") ? str(song, "label") : LABEL;
        o.addProperty("musicLabel", label);
        o.add("pictureInfo", picture(base, str(song, "name")));
        if (!video) {
            o.addProperty("lyricAddress", base + "/platform/lyric/" + code + ".lrc");
            o.addProperty("appLyricAddress", base + "/platform/lyric/" + code + ".lrc");
        }
        o.add("albumInfos", array(pair(str(album, "code"), str(album, "name"))));
        o.add("artistNamePair", array(pair(str(singer, "id"), str(singer, "name"))));
        o.add("musicStyleNamePair", array(pair(str(genre, "id"), str(genre, "name"))));
        o.add("spAcountNamePair", pair(LABEL.equals(label) ? "SP01" : "SP02", label));
        JsonArray presents = new JsonArray();
        JsonArray products = new JsonArray();
        List<String> types = new ArrayList<>();
        types.add(FULL_TRACK);
        if (!video) {
            types.add(RINGTONE);
            if (toneOfSong(code) != null) {
                types.add(RINGBACK_TONE);
                o.addProperty("hadRbtRing", "1");
            }
        }
        for (String type : types) {
            JsonObject product = product(song, type);
            products.add(product);
            presents.add(product.getAsJsonArray("contentPresentList").get(0));
        }
        o.add("contentPresentList", presents);
        o.add("musicProductInfos", products);
        if (relation != null) {
            o.add("relation", relation);
        }
        return o;
    }

    JsonObject albumInfo(String base, JsonObject album, JsonObject relation) {
        JsonObject o = new JsonObject();
        JsonObject singer = singers.get(str(album, "singer"));
        o.addProperty("albumCode", str(album, "code"));
        o.addProperty("albumName", str(album, "name"));
        o.addProperty("albumStatus", "1");
        o.addProperty("publishDate", str(album, "publishDate"));
        o.addProperty("albumDesc", str(album, "desc"));
        o.addProperty("musicCount", songsOfAlbum(str(album, "code")).size());
        o.addProperty("listenTimes", String.valueOf(listenTimes(songsOfAlbum(str(album, "code")))));
        o.add("albumSingerInfos", array(pair(str(singer, "id"), str(singer, "name"))));
        o.add("spNamePair", pair("SP01", LABEL));
        o.add("pictureInfo", picture(base, str(album, "name")));
        if (relation != null) {
            o.add("relation", relation);
        }
        return o;
    }

    JsonObject artistInfo(String base, JsonObject singer, JsonObject relation) {
        JsonObject o = new JsonObject();
        o.addProperty("artistID", str(singer, "id"));
        o.addProperty("artistName", str(singer, "name"));
        o.addProperty("artistDesc", str(singer, "desc"));
        o.addProperty("isRecommend", str(singer, "recommend"));
        o.add("pictureInfo", picture(base, str(singer, "name")));
        if (relation != null) {
            o.add("relation", relation);
        }
        return o;
    }

    JsonObject genreInfo(String base, JsonObject genre) {
        JsonObject o = new JsonObject();
        o.addProperty("genreID", str(genre, "id"));
        o.addProperty("genreName", str(genre, "name"));
        o.add("pictureInfo", picture(base, str(genre, "name")));
        return o;
    }

    JsonObject listCoreInfo(JsonObject list) {
        JsonObject core = new JsonObject();
        core.addProperty("listCode", str(list, "code"));
        core.addProperty("listName", str(list, "name"));
        core.addProperty("listType", str(list, "type"));
        core.addProperty("listDesc", str(list, "desc"));
        core.addProperty("updateTime", "20180101000000");
        core.addProperty("shareFlag", "1");
        core.addProperty("subListType", "0");
        return core;
    }

    JsonObject listResultInfo(String base, JsonObject list, JsonObject relation) {
        JsonObject o = new JsonObject();
        o.add("coreInfo", listCoreInfo(list));
        o.add("picture", picture(base, str(list, "name")));
        o.addProperty("contentCount", list.getAsJsonArray("songs").size());
        o.addProperty("listenTimes", listenTimes(codes(list.getAsJsonArray("songs"))));
        if (relation != null) {
            o.add("relation", relation);
        }
        return o;
    }

    /** A platform playlist (shared ones of the catalogue or a user's own) in PlayListInfo form. */
    JsonObject playListInfo(String base, String id, String name, String owner, List<String> songCodes,
            boolean shared, JsonObject relation) {
        JsonObject o = new JsonObject();
        o.addProperty("playListID", id);
        o.addProperty("playListName", name);
        o.addProperty("contentCount", songCodes.size());
        o.addProperty("listenTimes", listenTimes(songCodes));
        o.addProperty("shareFlag", shared ? "1" : "0");
        o.addProperty("ownerNick", owner);
        o.addProperty("subListType", "0");
        o.add("picture", picture(base, name));
        if (relation != null) {
            o.add("relation", relation);
        }
        return o;
    }

    JsonObject simplePlayList(String base, JsonObject playlist) {
        JsonObject o = new JsonObject();
        List<String> songCodes = codes(playlist.getAsJsonArray("songs"));
        o.addProperty("playListID", str(playlist, "id"));
        o.addProperty("playListName", str(playlist, "name"));
        o.addProperty("playListType", "1");
        o.addProperty("totalNumbers", songCodes.size());
        o.addProperty("playTimes", listenTimes(songCodes));
        o.addProperty("ownerNickName", str(playlist, "owner"));
        o.add("pictureInfo", picture(base, str(playlist, "name")));
        return o;
    }

    JsonObject toneInfo(String base, JsonObject tone) {
        JsonObject o = new JsonObject();
        JsonObject song = songs.get(str(tone, "music"));
        String preview = base + "/platform/media/song.wav?code=" + str(tone, "toneCode");
        o.addProperty("toneCode", str(tone, "toneCode"));
        o.addProperty("toneID", str(tone, "toneCode"));
        o.addProperty("toneName", str(tone, "toneName"));
        o.addProperty("singerName", str(singers.get(str(song, "singer")), "name"));
        o.addProperty("price", str(tone, "price"));
        o.addProperty("tonePreListenAddress", preview);
        o.addProperty("tonePreListenPath", preview);
        o.addProperty("tonePath", preview);
        o.addProperty("relativeTime", "30");
        o.addProperty("status", "1");
        o.addProperty("album", str(albums.get(str(song, "album")), "name"));
        return o;
    }

    List<String> songsOfAlbum(String albumCode) {
        List<String> codes = new ArrayList<>();
        for (JsonObject song : songs.values()) {
            if (albumCode.equals(str(song, "album")) && !song.get("video").getAsBoolean()) {
                codes.add(str(song, "code"));
            }
        }
        return codes;
    }

    int listenTimes(List<String> songCodes) {
        int sum = 0;
        for (String code : songCodes) {
            JsonObject song = songs.get(code);
            sum += song == null ? 0 : song.get("listenTimes").getAsInt();
        }
        return sum;
    }

    static List<String> codes(JsonArray array) {
        List<String> codes = new ArrayList<>();
        for (JsonElement e : array) {
            codes.add(e.getAsString());
        }
        return codes;
    }
}
