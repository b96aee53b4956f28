/*
 * Parses the first element of a JSON array answer into one BelletoMusicTrack per metainfos entry.
 */
package com.belleto.sdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the songs out of a recognition answer: [{"md5sum": ..., "metainfos": [{"name", "artist",
 * "album"}, ...]}]; none when the answer holds no such list.
 */
public class BelletoJSON {
    public static BelletoMusicTrack[] GetJSONString(String response) {
        try {
            // Only element 0 is read; an empty array throws here and yields the empty result.
            JSONObject result = new JSONArray(response).getJSONObject(0);
            JSONArray infos = result.getJSONArray("metainfos");
            BelletoMusicTrack[] tracks = new BelletoMusicTrack[infos.length()];
            for (int i = 0; i < infos.length(); i++) {
                JSONObject info = infos.getJSONObject(i);
                tracks[i] = new BelletoMusicTrack();
                tracks[i].name = info.optString("name");
                tracks[i].artist = info.optString("artist");
                tracks[i].album = info.optString("album");
                // md5sum is read from the outer object, so every track from one answer shares the
                // same value.
                tracks[i].md5 = result.optString("md5sum");
            }
            return tracks;
        } catch (Exception e) {
            return new BelletoMusicTrack[0];
        }
    }
}
