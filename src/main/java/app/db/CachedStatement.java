package app.db;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Represents a cached statement in Database.
 */
public abstract class CachedStatement {

    /**
     * Whether the cached statement is currently handed out.
     */
    public final AtomicBoolean inUse = new AtomicBoolean(false);
    public final Database database;
    public volatile SupportSQLiteStatement cached;

    /**
     * Creates a statement, or returns the cached one if its not
     * in use.
     *
     * @return a usable statement
     */
    public final SupportSQLiteStatement acquire() {

        database.ensureOpen();

        // Only the caller that flips inUse from false to true gets the shared statement. It is
        // compiled on first use and then reused.
        if (inUse.compareAndSet(false, true)) {
            if (cached == null) {
                String sql = getSql();
                Database database = this.database;
                database.ensureOpen();
                database.checkState();
                SupportSQLiteDatabase writableDatabase = database.openHelper.getWritableDatabase();
                cached = writableDatabase.compileStatement(sql);
            }
            return cached;
        }

        // While the cached statement is handed out, each caller gets a new compiled statement that
        // is never cached.
        String sql = getSql();
        Database database = this.database;
        database.ensureOpen();
        database.checkState();
        SupportSQLiteDatabase writableDatabase = database.openHelper.getWritableDatabase();
        return writableDatabase.compileStatement(sql);

    }

    public final void release(SupportSQLiteStatement statement) {
        // Only releasing the cached instance clears inUse; releasing a separately compiled
        // statement has no effect here.
        if (statement == cached) inUse.set(false);
    }

    public CachedStatement(Database database) {
        this.database = database;
    }

    /**
     * Returns the raw SQL used to create this statement.
     */
    public abstract String getSql();

}
