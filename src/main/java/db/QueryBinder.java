/*
 * This class fills several unrelated roles through its two Object fields, owner and args, and each
 * role casts them to the types it needs. As a Bindable, owner is the SQL text and args is an
 * Object[] bound by position. Through the int constructor, both fields are lists of ne2 that
 * build() wraps in an le2. Each remaining interface method casts the fields to its callback's
 * types, so calling a method on an instance built for a different role throws ClassCastException.
 */
package db;

import android.content.Context;
import android.os.Bundle;

import androidx.sqlite.db.SupportSQLiteProgram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import p7.a1_2;
import p7.c1_2;
import p7.d1_2;

import q4.l1_2;

import t5.d70;
import t5.e12;
import t5.f81;
import t5.le2;
import t5.m30;
import t5.ne2;
import t5.o8_2;
import t5.th2;
import t5.ty1;
import t5.v70;
import t5.w80;
import t5.x12;

// Holds two values whose meaning depends on the interface being served:
// an SQL string and its arguments, two record lists, or the values captured by a callback.
public final class QueryBinder implements Bindable, m30, t4.b_2, e12, w80, f81, c1_2 {

	public final Object owner;
	public final Object args;

	public QueryBinder (Object owner, Object args) {
		this.owner = owner;
		this.args = args;
	}

	// same as the two-argument form, with the values given in the opposite order
	public QueryBinder (Object args, Object owner, int marker) {
		this.args = args;
		this.owner = owner;
	}

	public QueryBinder (String owner, o8_2 args) {
		this.owner = owner;
		this.args = args;
	}

	@Override
	public String getSql () {
		return (String) owner;
	}

	@Override
	public void bindArgs (final SupportSQLiteProgram binder) {
		// A null args array binds nothing.
		if (args != null) {
			// SQLite parameter indexes start at 1, so i is incremented before each bind; for args
			// {null, 5, "x"}, null binds at 1, long 5 at 2 and string "x" at 3.
			int i = 0;
			for (final Object a : (Object[]) args) {
				i++;
				if (a == null) {
					binder.bindNull(i);
				} else if (a instanceof byte[]) {
					binder.bindBlob(i, (byte[])a);
				} else {
					double argDouble = 0d;
					long argLong = 0L;
					String argString = "";
					// Float and Double widen to double; Long, Integer, Short and Byte widen to
					// long.
					if (a instanceof Float) {
						argDouble = (Float) a;
						binder.bindDouble(i, argDouble);
					} else if (a instanceof Double) {
						argDouble = (Double) a;
						binder.bindDouble(i, argDouble);
					} else if (a instanceof Long) {
						argLong = (Long) a;
						binder.bindLong(i, argLong);
					} else if (a instanceof Integer) {
						argLong = (Integer) a;
						binder.bindLong(i, argLong);
					} else if (a instanceof Short) {
						argLong = (Short) a;
						binder.bindLong(i, argLong);
					} else if (a instanceof Byte) {
						argLong = (Byte) a;
						binder.bindLong(i, argLong);
					} else if (a instanceof String) {
						argString = (String) a;
						binder.bindString(i, argString);
					} else if (a instanceof Boolean) {
						// Booleans are stored as 1 or 0.
						argLong = ((Boolean) a) ? 1 : 0;
						binder.bindLong(i, argLong);
					} else {
						throw new IllegalArgumentException(
								"Cannot bind " + a + " at index " + i + " Supported types: null, byte[], float, double, long, int, short, byte, string");
					}
				}
			}
		}
	}

	@Override
	public Object a_7 () {

		// TRUE unless the bundle names a known session that is in state 6
		// or cannot move from its stored state to the reported status
		final d1_2 sessionStore = (d1_2) owner;
		final Bundle bundle = (Bundle) args;
		// getInt returns 0 for a missing key, so a bundle without session_id, or with an unknown
		// session, yields TRUE.
		int sessionId = bundle.getInt("session_id");
		if (sessionId != 0) {
			HashMap sessions = sessionStore.e;
			Integer key = sessionId;
			if (sessions.containsKey(key)) {
				a1_2 session = (a1_2) sessionStore.e.get(key);
				if (session.c.d == 6) {
					return Boolean.FALSE;
				}
				int status = bundle.getInt("status" + d1_2.d(bundle));
				return !f.c_2.B(session.c.d, status);
			}
		}
		return Boolean.TRUE;

	}

	@Override
	public boolean p (String key) {
		// Passes args as the Context and owner as a String to l1_2.g, then reports true whatever
		// that call did.
		l1_2.g((Context) args, (String) owner, key);
		return true;
	}

	public QueryBinder (int initialCapacityKeys, int initialCapacityValues) {
		// A zero capacity gives an immutable empty list, so addKey or addValue on that side throws
		// UnsupportedOperationException; give a nonzero capacity to any side you add to.
		this.owner = initialCapacityKeys == 0 ? Collections.emptyList() : new ArrayList<>(initialCapacityKeys);
		this.args = initialCapacityValues == 0 ? Collections.emptyList() : new ArrayList<>(initialCapacityValues);
	}

	public void addKey (ne2 key) {
		((List<ne2>) owner).add(key);
	}

	public void addValue (ne2 value) {
		((List<ne2>) args).add(value);
	}

	/**
	 * Call after all addKey and addValue calls; the lists are handed to le2 as they stand.
	 */
	public le2 build () {
		return new le2((List<ne2>) owner, (List<ne2>) args);
	}

	@Override
	public x12 a() {
		final e12 source = (e12) owner;
		final byte[] data = (byte[]) args;
		// The decoder comes from owner's a(), and args' byte array is wrapped in ty1 and passed
		// with its full length.
		var decoder = source.a();
		var byteSource = new ty1(data);
		return new d70(byteSource, data.length, decoder);
	}

	@Override
	public void I (boolean flag) {
		// The flag is ignored; args must be a v70, on which p0 runs before V().o().
		final v70 target = (v70) args;
		target.p0();
		target.V().o();
	}

	@Override
	public void e (Object result) {
		th2 value = (th2) result;
	}

}
