package app.db;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.io.Closeable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Argumentos a ligar a la query<br>
 * Esta clase puede almacenar cinco tipos de argumentos: null, long, double, String y byte[].
 */
public final class BindArgs implements SupportSQLiteQuery, Closeable {

    private static final int TYPE_NULL = 1;
    private static final int TYPE_LONG = 2;
    private static final int TYPE_DOUBLE = 3;
    private static final int TYPE_STRING = 4;
    private static final int TYPE_BLOB = 5;

    /**
     * Pool de paquetes de argumentos. Las llaves son las capacidades de los paquetes.
     */
    public static final TreeMap<Integer, BindArgs> POOL = new TreeMap<>();

    /**
     * The capacity of the argument arrays
     */
    public final int capacity;
    /**
     * The number of bind args
     */
    public int bindCount;

    /**
     * List of argument types
     */
    public final int[] types;
    /**
     * List of argument long values
     */
    public final long[] longValues;
    /**
     * List of argument double values
     */
    public final double[] doubleValues;
    /**
     * List of argument string values
     */
    public final String[] stringValues;
    /**
     * List of argument byte array values
     */
    public final byte[][] blobValues;

    /**
     * Sql statement
     */
    public volatile String sql;

    /**
     * Obtiene un paquete con al menos la cantidad de parametros pedida o crea uno nuevo si no se hallo
     *
     * @param sql
     * @param capacity
     * @return
     */
    public static BindArgs obtain(String sql, int capacity) {


        // POOL is a plain TreeMap shared by all threads, so every read and change of it happens
        // while holding its lock.
        synchronized (POOL) {
            // Takes the smallest pooled package whose capacity is at least the one asked for. With
            // pooled capacities {2, 5, 8}, a request for 3 gets the package of capacity 5.
            final Map.Entry<Integer, BindArgs> entry = POOL.ceilingEntry(capacity);

            if (entry != null) {

                final BindArgs poolBindArgs = entry.getValue();
                // The package is removed before it is returned, so two callers never hold the same
                // pooled package.
                POOL.remove(entry.getKey());

                poolBindArgs.sql = sql;
                // bindCount is the requested count, not the package capacity, so only slots
                // 1..capacity asked for are bound. Slots reused from the pool keep the type and
                // value of their last use until bound again.
                poolBindArgs.bindCount = capacity;
                return poolBindArgs;

            }
        }

        final BindArgs newBindArgs = new BindArgs(capacity);
        newBindArgs.sql = sql;
        newBindArgs.bindCount = capacity;
        return newBindArgs;
    }

    /**
     * This does nothing and does not return the package to the pool; only recycle() does that.
     */
    @Override
    public final void close() {
    }

    /**
     * Constructs the argument arrays for the given capacity; slot 0 is not used.
     */
    public BindArgs(final int capacity) {

        // Slot 0 is left unused so bind indexes start at 1, as SQLite parameters do. Capacity 3
        // gives arrays of length 4, with indexes 1..3 in use.
        final int size = capacity + 1;
        this.capacity = capacity;
        this.types = new int[size];
        this.longValues = new long[size];
        this.doubleValues = new double[size];
        this.stringValues = new String[size];
        this.blobValues = new byte[size][];
    }

    /**
     * Devuelve este paquete al pool con key = capacidad. Si el pool supera 15 entradas,
     * borra las de mayor capacidad hasta dejar 10.
     */
    public final void recycle() {
        synchronized (POOL) {

            // The capacity is the key, so this replaces any package already pooled with the same
            // capacity.
            POOL.put(capacity, this);
            // With 16 entries, 6 are dropped, starting from the largest capacity,
            // until 10 remain.
            if (POOL.size() > 15) {
                int itemsToRemove = POOL.size() - 10;
                final Iterator<Integer> keys = POOL.descendingKeySet().iterator();
                while (itemsToRemove-- > 0) {
                    keys.next();
                    keys.remove();
                }
            }
        }
    }

    /**
     * @return Sql Statement
     */
    @Override
    public final String getSql() {
        return sql;
    }

    @Override
    public final int getArgCount() {
        return bindCount;
    }

    /**
     * Bind the arguments back into the SQLite statement
     *
     * @param binder the statement binder
     */
    @Override
    public final void bindTo(final SupportSQLiteProgram binder) {

        // the first slot isn't used so just skip it
        for (int i = 1; i <= bindCount; i++) {
            // A slot that was never bound holds type 0, falls to the default branch and is not
            // bound at all.
            final int type = types[i];
            switch (type) {
                case TYPE_NULL:

                    binder.bindNull(i);
                    break;

                case TYPE_LONG:

                    binder.bindLong(i, longValues[i]);
                    break;

                case TYPE_DOUBLE:

                    binder.bindDouble(i, doubleValues[i]);
                    break;

                case TYPE_STRING:

                    binder.bindString(i, stringValues[i]);
                    break;

                case TYPE_BLOB:

                    binder.bindBlob(i, blobValues[i]);
                    break;

                default:

                    break;

            }

        }

    }

    /**
     * Sets a long value for the parameter
     *
     * @param bindIndex index of the argument
     * @param value     of the bound argument
     */
    public final void bindLong(int bindIndex, long value) {

        // bindIndex must be between 1 and capacity. Index 0 is stored but never bound, and a
        // larger index throws ArrayIndexOutOfBoundsException.
        types[bindIndex] = TYPE_LONG;
        longValues[bindIndex] = value;

    }


    /**
     * Sets a null value for the parameter
     *
     * @param bindIndex index of the argument
     */
    @SuppressWarnings("WeakerAccess")
    public final void bindNull(int bindIndex) {

        // Only the type changes; any old value left in the other arrays for this slot is ignored
        // when binding.
        types[bindIndex] = TYPE_NULL;

    }

    /**
     * Sets a String value for the parameter
     *
     * @param value     of the bound argument
     * @param bindIndex index of the argument
     */
    @SuppressWarnings("WeakerAccess")
    public final void bindString(String value, int bindIndex) {


        types[bindIndex] = TYPE_STRING;
        stringValues[bindIndex] = value;

    }


}
