/*
 * Exercises the object-mapping SQLite facade under Robolectric through a small subclass that maps
 * exactly one entity class. Both tests open the same database file. The first drives a single
 * table through insert, lookup by key and by example, update and delete, with each step relying on
 * the rows the earlier steps left. The second writes a row with a narrower class at version 1,
 * closes the database, and reopens it at version 2 with the wider class, so that the upgrade runs
 * against existing data.
 */
package com.huawei.softclient.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.softclient.common.database.sqlite.ISQLiteDBAutoUpgradeAdapter;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The object mapping of the database facade on the platform's SQLite. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqliteDatabaseFacadeTest {

    /** An entity mapped the default way: table Track, first field is the key. */
    public static class Track {
        /**
         * Boxed, package-private fields, so null means "not set". The assertions below show that
         * null fields are left out both of conditions and of the values an update writes.
         */
        Long id;
        String name;
        Integer plays;

        Track() {
        }

        Track(String name, Integer plays) {
            this.name = name;
            this.plays = plays;
        }
    }

    /** The same table as an older version knew it, without the plays column. */
    public static class Version1 {
        public static class Track {
            Long id;
            String name;
        }
    }

    /**
     * Opens tracks.db at the version given and maps only the class passed in. Because the name is
     * fixed, the upgrade test's second instance reopens the file the first one wrote. The upgrade
     * test expects the auto-upgrade adapter interface to bring the table up to the wider class
     * when the version rises.
     */
    static class Facade extends SqliteDatabaseFacade implements ISQLiteDBAutoUpgradeAdapter {
        private final Class<?> entity;

        Facade(Context context, int version, Class<?> entity) {
            super(context, "tracks.db", null, version);
            this.entity = entity;
        }

        @Override
        protected Class<?>[] supportedORMappingClasses() {
            return new Class<?>[] {entity};
        }
    }

    @Test
    public void insertQueryUpdateDeleteByObjects() {
        Facade db = new Facade(RuntimeEnvironment.getApplication(), 1, Track.class);
        long first = db.insert(new Track("one", 1));
        // Both array rows share the name "two", so the condition below matches exactly two of the
        // three rows.
        db.insert(new Track[] {new Track("two", 2), new Track("two", 5)});

        Track byPk = db.queryByPk(Track.class, first);
        assertEquals("one", byPk.name);
        assertEquals(Integer.valueOf(1), byPk.plays);
        // Query by example: with id and plays null, only the name filters, so the result has 2
        // rows.
        Track condition = new Track("two", null);
        assertEquals(2, db.query(condition, Track.class).length);

        Track newValue = new Track(null, 9);
        newValue.id = first;
        // Only the non-null plays is written for the row whose key is first: name stays "one",
        // plays goes from 1 to 9, and one row is reported changed.
        assertEquals(1, db.updateByPk(newValue));
        Track updated = db.queryByPk(Track.class, first);
        assertEquals("one", updated.name);
        assertEquals(Integer.valueOf(9), updated.plays);
        // Writes plays 7 into both rows matching the condition and returns 2; reading index 1
        // shows the second row was changed too.
        assertEquals(2, db.update(new Track(null, 7), condition));
        assertEquals(Integer.valueOf(7), db.query(condition, Track.class)[1].plays);

        // Three rows minus two deleted leaves only the "one" row, which deleteByPk then removes;
        // looking up a missing key yields null rather than throwing.
        assertEquals(2, db.delete(condition, Track.class));
        assertEquals(1, db.query(null, Track.class).length);
        assertEquals(1, db.deleteByPk(Track.class, first));
        assertNull(db.queryByPk(Track.class, first));
    }

    @Test
    public void upgradeAddsNewColumnsAndKeepsRows() {
        Application app = RuntimeEnvironment.getApplication();
        Facade old = new Facade(app, 1, Version1.Track.class);
        Version1.Track track = new Version1.Track();
        track.name = "kept";
        long id = old.insert(track);
        // Closing the version 1 connection means the next facade opens the file afresh and finds
        // stored version 1, below the 2 it asks for.
        old.closeDatabase();

        Facade db = new Facade(app, 2, Track.class);
        Track read = db.queryByPk(Track.class, id);
        assertEquals("kept", read.name);
        // The row was written before plays existed, so the added column reads back null until the
        // update below sets it to 3.
        assertNull(read.plays);
        read.plays = 3;
        db.updateByPk(read);
        assertEquals(Integer.valueOf(3), db.queryByPk(Track.class, id).plays);
        SQLiteDatabase raw = db.getReadableDatabase();
        // The stored schema version must now be 2, so a later open at version 2 finds nothing left
        // to upgrade.
        assertEquals(2, raw.getVersion());
    }
}
