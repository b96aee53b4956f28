package com.huawei.musicsdk.request.playlistmgr.batchqueryplaylistcontent;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.SinglePlayListContent;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * Query the list information that the song added to response parsing, the
 * corresponds to the response body
 *
 */
public class BatchQueryPlayListContentRsp extends BaseResponse
{
    /**
     * This member is the content of each queried playlist.
     */
    private Vector playListContents;

    /**
     * Parse JSON data
     * 
     * @param resJson
     *            data need to parse
     */
    @Override
    public void parseJson(JSONObject resJson) throws JSONException
    {
        // If the key is missing, playListContents remains null rather than becoming an empty
        // vector.
        if (null != resJson && resJson.has("playListContents")) {
            JSONArray playListContentsJA = resJson
                    .getJSONArray("playListContents");

            // An empty array also leaves the field null, so callers must check for null, not only
            // for size zero.
            if (null != playListContentsJA && playListContentsJA.length() > 0) {
                this.playListContents = new Vector();
                // Elements keep the server's order; a non-object element makes getJSONObject
                // throw, abandoning the parse with a partly filled vector.
                for (int i = 0; i < playListContentsJA.length(); i++) {
                    SinglePlayListContent singlePlayListContent = new SinglePlayListContent();
                    singlePlayListContent
                            .parseJson(playListContentsJA.getJSONObject(i));
                    playListContents.addElement(singlePlayListContent);
                }
            }
        }

    }

    /**
     * @return the playListContents
     */
    public Vector getPlayListContents()
    {
        return playListContents;
    }

    /**
     * @param playListContents
     *            the playListContents to set
     */
    public void setPlayListContents(Vector playListContents)
    {
        this.playListContents = playListContents;
    }

    /**
     * Prints each element through its own toString.
     */
    @Override
    public String toString()
    {
        return "BatchQueryPlayListContentRsp [playListContents="
                + playListContents + "]";
    }

}
