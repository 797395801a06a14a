package app.db;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Base de datos sobre un SupportSQLiteOpenHelper; CachedStatement compila sus sentencias en ella.
 */
public class Database {

    public final SupportSQLiteOpenHelper openHelper;

    public Database(SupportSQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    /**
     * Opens the database when it is not open yet.
     */
    public void ensureOpen() {
        openHelper.getWritableDatabase();
    }

    /**
     * Throws when the database is not open.
     */
    public void checkState() {
        if (!openHelper.getWritableDatabase().isOpen()) {
            throw new IllegalStateException("Database is not open");
        }
    }
}
