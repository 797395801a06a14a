package db;

// A query that supplies its SQL text and binds its arguments to a statement.
public interface Bindable {

	String getSql();

	void bindArgs (h1.d_2 binder);

}
