package db;

import androidx.sqlite.db.SupportSQLiteProgram;

// A query that supplies its SQL text and binds its arguments to a statement.
public interface Bindable {

	String getSql();

	void bindArgs (SupportSQLiteProgram binder);

}
