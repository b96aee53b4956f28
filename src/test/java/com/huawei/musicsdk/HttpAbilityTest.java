/*
 * Sends genre queries through SdkCall after the app has started and checks the outcomes and cache
 * flags. The first request answers once from the network; the same request again answers twice,
 * cache first and then network. After the server URL points at a closed port, a request gets a
 * connection error.
 */
package com.huawei.musicsdk;

import static org.junit.Assert.assertEquals;

import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.request.bean.GenreInfo;
import com.huawei.musicsdk.request.musicinfo.querygenreinfo.QueryGenreInfoReq;
import com.huawei.musicsdk.request.musicinfo.querygenreinfo.QueryGenreInfoRsp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The request engine's paths under the started app: cache first then fresh data, no connection. */
@RunWith(RobolectricTestRunner.class)
public class HttpAbilityTest {
    /** The genres as MusicLogic asks for them (cache strategy 1). */
    private static QueryGenreInfoReq genres() {
        QueryGenreInfoReq request = new QueryGenreInfoReq("test", null);
        // Both genre requests are built alike, so the second finds what the first left in the
        // cache.
        request.setStartNote("1");
        request.setNoteNo("10");
        request.setCacheStrategy(1);
        return request;
    }

    @Test
    public void cacheFirstAnswersTwiceAndARefusedConnectionIsAConnectionError() throws Exception {
        LogicCall.startApp();
        SdkCall first = new SdkCall();
        first.send(genres());
        assertEquals(Arrays.asList("success"), first.outcomes);
        assertEquals(Arrays.asList(false), first.fromCache);

        SdkCall second = new SdkCall();
        // Waits for 2 callbacks, since this request answers once from the cache and once with
        // fresh data.
        QueryGenreInfoReq request = second.send(genres(), 2);
        assertEquals(Arrays.asList("success", "success"), second.outcomes);
        assertEquals(Arrays.asList(true, false), second.fromCache);
        @SuppressWarnings("unchecked")
        List<GenreInfo> genres = ((QueryGenreInfoRsp) request.getResponse()).getGenreInfoList();
        assertEquals("Pop", genres.get(0).getGenreName());

        // No server listens there in these tests, as the connection error asserted below shows.
        SDKInit.getInstance().setOseServerUrl("http://127.0.0.1:9");
        SdkCall refused = new SdkCall();
        // A refused connection leaves the response with HTTP code 0.
        assertEquals(0, refused.send(new QueryGenreInfoReq("test", null)).getResponse().getHttpCode());
        assertEquals(Arrays.asList("connection error"), refused.outcomes);
    }
}
