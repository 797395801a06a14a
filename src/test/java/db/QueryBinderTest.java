/*
 * Checks QueryBinder against a compiled SQLite statement. It covers which Java types are bound,
 * what SQLite stores for each, and what happens with an unsupported type or with no arguments. The
 * ten-column table comes from BindArgsTest.openHelper.
 */
package db;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.BindArgsTest;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class QueryBinderTest {
    private SupportSQLiteDatabase db;

    @Before
    public void open() {
        db = BindArgsTest.openHelper("binder.db", "t (a, b, c, d, e, f, g, h, i, j)").getWritableDatabase();
    }

    @Test
    public void bindsEachSupportedType() {
        QueryBinder query = new QueryBinder("INSERT INTO t VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{null, new byte[]{7}, 1.5f, 2.5d, 3L, 4, (short) 5, (byte) 6, "s", true});
        SupportSQLiteStatement statement = db.compileStatement(query.getSql());
        query.bindArgs(statement);
        statement.executeInsert();
        try (Cursor cursor = db.query("SELECT * FROM t")) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.isNull(0));
            assertArrayEquals(new byte[]{7}, cursor.getBlob(1));
            // A float is stored as a real value, not turned into text.
            assertEquals(Cursor.FIELD_TYPE_FLOAT, cursor.getType(2));
            assertEquals(1.5, cursor.getDouble(2), 0);
            assertEquals(2.5, cursor.getDouble(3), 0);
            // Long, int, short and byte all bind as integers, so columns 4 to 7 hold 3 to 6.
            for (int i = 4; i <= 7; i++) {
                assertEquals(i - 1, cursor.getLong(i));
            }
            assertEquals("s", cursor.getString(8));
            // true binds as 1.
            assertEquals(1, cursor.getLong(9));
        }
    }

    @Test
    public void refusesOtherTypesAndBindsNothingWithoutArgs() {
        SupportSQLiteStatement statement = db.compileStatement("SELECT ?");
        assertTrue(assertThrows(IllegalArgumentException.class, () -> new QueryBinder("SELECT ?",
                new Object[]{'c'}).bindArgs(statement)).getMessage().startsWith("Cannot bind c at index 1"));
        // A null array binds nothing, so the unbound placeholder reads as NULL.
        new QueryBinder("SELECT ?", null).bindArgs(statement);
        assertNull(statement.simpleQueryForString());
    }
}
