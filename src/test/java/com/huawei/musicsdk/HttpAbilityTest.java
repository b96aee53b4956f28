package com.huawei.musicsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.GenreInfo;
import com.huawei.musicsdk.request.musicinfo.querygenreinfo.QueryGenreInfoReq;
import com.huawei.musicsdk.request.musicinfo.querygenreinfo.QueryGenreInfoRsp;
import com.huawei.musicsdk.request.userinfo.getmusicuserinfo.GetMusicUserInfoReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The request engine's paths: cache then fresh data, server error codes that end the session, no connection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpAbilityTest {
    @Before
    public void setUp() {
        SdkCall.setUp();
    }

    private static QueryGenreInfoReq genres() {
        QueryGenreInfoReq request = new QueryGenreInfoReq("test", null);
        request.setStartNote("1");
        request.setNoteNo("10");
        request.setCacheStrategy(1);
        return request;
    }

    @Test
    public void cacheFirstAnswersFromTheCacheThenWithFreshData() throws Exception {
        SdkCall first = new SdkCall();
        first.send(genres());
        assertEquals(Arrays.asList("success"), first.outcomes);
        assertEquals(Arrays.asList(false), first.fromCache);

        SdkCall second = new SdkCall();
        QueryGenreInfoReq request = second.send(genres(), 2);
        assertEquals(Arrays.asList("success", "success"), second.outcomes);
        assertEquals(Arrays.asList(true, false), second.fromCache);
        @SuppressWarnings("unchecked")
        List<GenreInfo> genres = ((QueryGenreInfoRsp) request.getResponse()).getGenreInfoList();
        assertEquals("Pop", genres.get(0).getGenreName());
    }

    @Test
    public void anExpiredSessionIsBroadcast() throws Exception {
        ShareData.getInstance().saveString("key_sid", "a-session-the-platform-never-opened");
        SdkCall call = new SdkCall();
        GetMusicUserInfoReq request = call.send(new GetMusicUserInfoReq("test", null));

        assertEquals("server error", call.last());
        assertEquals("26301132", request.getResponse().getResultCode());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent sessionControl = sent.get(sent.size() - 1);
        assertEquals("SessionControl", sessionControl.getAction());
        assertEquals("26301132", sessionControl.getStringExtra("errorCode"));
    }

    @Test
    public void aRefusedConnectionIsAConnectionError() throws Exception {
        SDKInit.getInstance().setOseServerUrl("http://127.0.0.1:9");
        SdkCall call = new SdkCall();
        QueryGenreInfoReq request = new QueryGenreInfoReq("test", null);
        call.send(request);

        assertEquals(Arrays.asList("connection error"), call.outcomes);
        assertEquals(0, request.getResponse().getHttpCode());
    }
}
