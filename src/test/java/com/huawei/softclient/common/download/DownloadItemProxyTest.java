/*
 * Checks DownloadItemProxy against the SQLite facade that MusicDatabaseMgr opens under
 * Robolectric. Rows are added, then found, listed, updated and deleted through condition items
 * whose set fields pick the rows. setUp hands the app and facade to Context.init before any test
 * builds a proxy, and tearDown closes the database after each test. The upgrade test first creates
 * the version-1 table and stores version 1 under DBProxy's preference keys, then builds the proxy
 * so that its constructor upgrades the table it finds.
 */
package com.huawei.softclient.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;
import com.huawei.softclient.common.global.Context;
import com.huawei.softclient.common.proxy.DBProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The DownloadItem table, on the app's database facade as MusicApplication sets it up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadItemProxyTest {
    private SqliteDatabaseFacade facade;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        facade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(app);
        // Runs before each test constructs a proxy, so the facade is registered when the proxy's
        // constructor runs.
        Context.init(app, facade);
    }

    @After
    public void tearDown() {
        // Closes the singleton's database, so the next test's setUp opens it again through
        // getMusicDatabaseFacade.
        MusicDatabaseMgr.getInstance().closeDb();
    }

    /**
     * Builds a full row named by its foreign key, with a download path derived from it: "a" gives
     * "/sdcard/a.wav". The fixed user id and extra data let the tests check that these columns
     * survive a round trip.
     */
    private static DownloadItem item(String foreignKey, int state) {
        DownloadItem item = new DownloadItem();
        item.setName("song " + foreignKey);
        item.setUrl("http://127.0.0.1/platform/media/song.wav");
        item.setDownloadPath("/sdcard/" + foreignKey + ".wav");
        item.setForeignKey(foreignKey);
        item.setState(state);
        item.setDownloadType(1);
        item.setUserId("u1");
        item.setExtraData1("extra");
        return item;
    }

    @Test
    public void itemsAreAddedFoundUpdatedAndDeleted() {
        DownloadItemProxy proxy = new DownloadItemProxy();
        // add returns the new row's id. The second row, in state 2, is the one the state filter
        // below must find on its own.
        long id = proxy.add(item("a", 4));
        proxy.add(item("b", 2));
        assertTrue(id > 0);

        DownloadItem condition = new DownloadItem();
        condition.setForeignKey("a");
        DownloadItem found = proxy.get(condition);
        // getId is an Integer while add returned a long, so the id is narrowed before the
        // comparison.
        assertEquals(Integer.valueOf((int) id), found.getId());
        assertEquals("u1", found.getUserId());
        assertEquals("extra", found.getExtraData1());

        // Only the id identifies the row here; the downloaded size and state are the values
        // written.
        DownloadItem progress = new DownloadItem();
        progress.setId((int) id);
        progress.setDownloadedSize(100L);
        progress.setState(3);
        assertTrue(proxy.update(progress));
        assertEquals(Long.valueOf(100L), proxy.get(condition).getDownloadedSize());

        // Row "a" went from state 4 to 3 in the update above, so state 2 now matches only row "b".
        DownloadItem byState = new DownloadItem();
        byState.setState(2);
        assertEquals(1, proxy.list(byState).size());
        assertEquals("b", proxy.list(byState).get(0).getForeignKey());

        // Deleting by foreign key removes one row, so get then finds nothing; deleteAll then
        // removes the one row left, "b".
        assertEquals(1, proxy.delete(condition));
        assertNull(proxy.get(condition));
        assertEquals(1, proxy.deleteAll());
    }

    @Test
    public void updateByConditionChangesOnlyTheMatchingItems() {
        DownloadItemProxy proxy = new DownloadItemProxy();
        proxy.add(item("a", 4));
        proxy.add(item("b", 2));

        DownloadItem value = new DownloadItem();
        value.setDownloadPath("/sdcard/moved.wav");
        DownloadItem condition = new DownloadItem();
        condition.setState(2);
        // The value's set field is written to every row that matches the condition. Only "b" has
        // state 2, so "a" keeps its original path.
        assertTrue(proxy.update(value, condition, null, null));

        DownloadItem b = new DownloadItem();
        b.setForeignKey("b");
        assertEquals("/sdcard/moved.wav", proxy.get(b).getDownloadPath());
        DownloadItem a = new DownloadItem();
        a.setForeignKey("a");
        assertEquals("/sdcard/a.wav", proxy.get(a).getDownloadPath());
    }

    @Test
    public void updateWithoutIdOrForeignKeyChangesNoItem() {
        DownloadItemProxy proxy = new DownloadItemProxy();
        proxy.add(item("a", 4));

        DownloadItem value = new DownloadItem();
        value.setDownloadPath("/sdcard/moved.wav");
        // A value with neither an id nor a foreign key makes update return false, and the stored
        // row keeps its path.
        assertFalse(proxy.update(value));

        DownloadItem a = new DownloadItem();
        a.setForeignKey("a");
        assertEquals("/sdcard/a.wav", proxy.get(a).getDownloadPath());
    }

    @Test
    public void tableOfAnOlderVersionIsUpgradedOnce() {
        // The table as version 1 left it: lastUseTime added, no extraData or userId yet.
        facade.execSQL("CREATE TABLE DownloadItem(id INTEGER primary key AUTOINCREMENT, name TEXT, url TEXT,"
            + " totalSize INTEGER, downloadType INTEGER, downloadedSize INTEGER, state INTEGER, downloadPath TEXT,"
            + " tempPath TEXT, foreignKey TEXT, clearItemOnComplete INTEGER, lastUseTime TEXT)");
        Application app = RuntimeEnvironment.getApplication();
        // A timestamp for the table and a stored version of 1 under DBProxy's keys: the state the
        // proxy reads as an older install.
        app.getSharedPreferences(DBProxy.TIMESTAMPS_KEY, 0).edit().putLong("DownloadItem", 1L).commit();
        app.getSharedPreferences(DBProxy.DB_VERSION_KEY, 0).edit().putInt(DBProxy.DB_VERSION_KEY, 1).commit();

        DownloadItemProxy proxy = new DownloadItemProxy();
        // The constructor brought the table to version 3, and the new row can be added with the
        // user id and extra data columns filled.
        assertEquals(3, proxy.getDbVersion());
        assertTrue(proxy.add(item("c", 6)) > 0);
        // A later start finds the stored version and runs no ALTER again.
        new DownloadItemProxy();
        // The query needs both later columns to exist, and it finds exactly one row, so the second
        // construction left the table and its data as they were.
        Cursor cursor = facade.rawQuery("SELECT userId, extraData2 FROM DownloadItem", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("u1", cursor.getString(0));
        assertFalse(cursor.moveToNext());
        cursor.close();
    }
}
