/*
 * Checks the BindArgs pool and argument binding against a real SQLite file under Robolectric.
 * openHelper builds a fresh database and is reused by the other database tests. open() gets a
 * writable handle and empties the static POOL, so each test starts from the same state. The first
 * test shows obtain taking the smallest pooled package that fits and binding typed values through
 * its arrays. The second shows how recycle trims an overfull pool.
 */
package app.db;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BindArgsTest {
    private SupportSQLiteDatabase db;

    /** A fresh SQLite file with a table. */
    public static SupportSQLiteOpenHelper openHelper(String name, String table) {
        // Deleting the file first means onCreate runs and the table is created again on every
        // call.
        RuntimeEnvironment.getApplication().deleteDatabase(name);
        return new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
                .builder(RuntimeEnvironment.getApplication()).name(name).callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE " + table);
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int from, int to) {
                    }
                }).build());
    }

    @Before
    public void open() {
        db = openHelper("bind.db", "t (v)").getWritableDatabase();
        // POOL is static and would otherwise keep packages from earlier tests.
        BindArgs.POOL.clear();
    }

    @Test
    public void obtainsSmallestFittingPackageAndBindsIt() {
        new BindArgs(2).recycle();
        new BindArgs(9).recycle();
        BindArgs used = new BindArgs(6);
        used.bindLong(6, 1); // stale, past the 5 asked for
        used.recycle();
        // With 2, 6 and 9 pooled, a request for 5 arguments takes the 6, the smallest capacity of
        // at least 5, and removes it from the pool.
        BindArgs args = BindArgs.obtain("SELECT ?, ?, ?, ?, ?", 5);
        assertEquals(6, args.capacity);
        assertEquals("[2, 9]", BindArgs.POOL.keySet().toString());
        // The value arrays are indexed by the 1-based placeholder number, while the cursor columns
        // below count from 0; bindString takes the value before the index, unlike bindLong.
        args.bindLong(1, 42);
        args.bindString("word", 2);
        args.bindNull(3);
        // no setters for these: type 3 is double, 5 blob
        args.types[4] = 3;
        args.doubleValues[4] = 1.5;
        args.types[5] = 5;
        args.blobValues[5] = new byte[]{7};
        try (Cursor cursor = db.query(args)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(42, cursor.getLong(0));
            assertEquals("word", cursor.getString(1));
            assertTrue(cursor.isNull(2));
            assertEquals(1.5, cursor.getDouble(3), 0);
            assertArrayEquals(new byte[]{7}, cursor.getBlob(4));
        }
        args.recycle();
        // Recycling files the package under its capacity.
        assertSame(args, BindArgs.POOL.get(6));
        // No pooled capacity reaches 10, so obtain makes a new package.
        assertEquals(10, BindArgs.obtain("SELECT ?", 10).capacity);
    }

    @Test
    public void recycleTrimsPoolPast15To10() {
        for (int capacity = 1; capacity <= 15; capacity++) {
            new BindArgs(capacity).recycle();
        }
        assertEquals(15, BindArgs.POOL.size());
        new BindArgs(16).recycle();
        // The sixteenth package pushes the pool past 15, so it is cut back to the 10 smallest
        // capacities, 1 to 10.
        assertEquals(10, BindArgs.POOL.size());
        assertEquals(10, (int) BindArgs.POOL.lastKey());
    }
}
