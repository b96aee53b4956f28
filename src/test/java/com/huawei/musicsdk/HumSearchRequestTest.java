/*
 * Sends a hum search of 40 zero bytes after the app has started and expects one successful
 * callback with result code 00000001 and an empty song list.
 */
package com.huawei.musicsdk;

import static org.junit.Assert.assertEquals;

import com.huawei.musiclogic.service.music.humsearch.data.HumSearchReq;
import com.huawei.musiclogic.service.music.humsearch.data.HumSearchRsp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hum search's empty answer: a note matrix that matches nothing comes back over the raw chunked connection as a result with no songs. */
@RunWith(RobolectricTestRunner.class)
public class HumSearchRequestTest {
    @Test
    public void silenceFindsNothing() throws Exception {
        LogicCall.startApp();
        SdkCall call = new SdkCall();
        // The call is given to the request's constructor here and set as its callback again by
        // send.
        HumSearchReq request = new HumSearchReq("test", call);
        request.setDatas(new byte[40]);
        call.send(request);

        assertEquals("success", call.last());
        assertEquals("00000001", request.getResponse().getResultCode());
        assertEquals(0, ((HumSearchRsp) request.getResponse()).getMusicContentList().size());
    }
}
