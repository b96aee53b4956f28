/*
 * Tests DataFetcher paging against a music content query. A fetcher built with page size 5 is
 * given the request, and each fetch returns the whole list so far, growing by one page until it
 * reaches the total the server reported. The fetch helper turns the callback-based fetch into a
 * blocking call by idling the host until the callback fires. Fetches must run in sequence, because
 * each one continues from the state the previous one left in the fetcher.
 */
package com.huawei.musiclogic.service.common.datafetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.musicinfo.querymusiccontentinfo.QueryMusicContentInfoReq;
import com.huawei.musicsdk.request.musicinfo.querymusiccontentinfo.QueryMusicContentInfoRsp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import host.Host;

/** Paging of the lists (every list screen): each fetch adds the next page, until the server's total. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataFetcherTest {
    @Test
    public void pagesAddUpToTheServersTotal() throws Exception {
        Logics.start();
        QueryMusicContentInfoReq request = new QueryMusicContentInfoReq(this, null);
        request.setOrderBy(11);
        request.setOrderType(2);
        request.setMusicType("1");
        request.setCacheStrategy(1);
        // transferData maps one response to its page of items; a null list in the response becomes
        // an empty page, so the fetcher never receives null.
        DataFetcher<MusicContent> fetcher = new DataFetcher<MusicContent>(5) {
            @Override
            protected ArrayList<MusicContent> transferData(BaseRequest baseRequest) {
                List<MusicContent> page = ((QueryMusicContentInfoRsp) baseRequest.getResponse()).getMusicContentList();
                return page == null ? new ArrayList<>() : new ArrayList<>(page);
            }
        };
        fetcher.setRequest(request);

        List<MusicContent> first = fetch(fetcher);
        assertEquals(5, first.size());
        assertTrue(fetcher.isFirstPage());
        int total = fetcher.getTotalSize();
        assertTrue(total > 10);
        assertTrue(fetcher.hasMore());

        // The result is cumulative, not a single page: 5 items from the first fetch plus the next
        // 5 give 10.
        List<MusicContent> two = fetch(fetcher);
        assertEquals(10, two.size());
        assertFalse(fetcher.isFirstPage());
        // Collecting music codes into a set catches a second page that repeats the first, because
        // 10 items must give 10 distinct codes.
        HashSet<String> codes = new HashSet<>();
        for (MusicContent song : two) {
            codes.add(song.getMusicCode());
        }
        assertEquals("no song twice", 10, codes.size());

        while (fetcher.hasMore()) {
            fetch(fetcher);
        }
        // After hasMore turns false, one more fetch returns the full list, and its size must equal
        // the total read after the first page.
        assertEquals(total, fetch(fetcher).size());
    }

    /**
     * Blocks until the callback has delivered a list or 20 seconds pass, and fails with the
     * output's result code if the delivered list is null.
     */
    private static List<MusicContent> fetch(DataFetcher<MusicContent> fetcher) {
        // One-element holders let the anonymous callback pass its values out, because it can only
        // capture effectively final locals.
        final List<List<MusicContent>> pages = new ArrayList<>();
        final CommonOutput[] outputs = new CommonOutput[1];
        fetcher.fetch(new DataFetchingCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> void onFetch(CommonOutput output, List<T> result) {
                outputs[0] = output;
                pages.add((List<MusicContent>) result);
            }
        });
        assertTrue(Host.idleUntil(() -> !pages.isEmpty(), 20000));
        assertTrue(outputs[0].resultCode, pages.get(0) != null);
        return pages.get(0);
    }
}
