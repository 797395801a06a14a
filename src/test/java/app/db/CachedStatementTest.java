/*
 * Checks that CachedStatement hands out its one cached statement while it is free, and a freshly
 * compiled one while it is held, using a table built by BindArgsTest.openHelper.
 */
package app.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CachedStatementTest {

    @Test
    public void handsOutCachedStatementOnceAndFreshOnesWhileInUse() {
        Database database = new Database(BindArgsTest.openHelper("cached.db", "t (v)"));
        CachedStatement insert = new CachedStatement(database) {
            @Override
            public String getSql() {
                return "INSERT INTO t VALUES (?)";
            }
        };
        SupportSQLiteStatement first = insert.acquire();
        SupportSQLiteStatement second = insert.acquire();
        // first is still held, so the second acquire compiles another statement.
        assertNotSame(first, second);
        first.bindLong(1, 1);
        first.executeInsert();
        second.bindLong(1, 2);
        second.executeInsert();
        insert.release(second);
        // Releasing the extra statement does not replace the cached one; with first still held,
        // acquire gives yet another.
        assertNotSame(first, insert.acquire());
        insert.release(first);
        assertSame(first, insert.acquire());
        // Both statements wrote to the same table, so 1 plus 2 gives 3.
        assertEquals(3, database.openHelper.getReadableDatabase().compileStatement("SELECT sum(v) FROM t").simpleQueryForLong());
    }
}
