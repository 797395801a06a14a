package t4;

/**
 * Stand-in for an ads-internal listener type that db.QueryBinder is handed out as. No member of it
 * is called through this type.
 */
public interface b_2 {
}
