package t5;

/**
 * Stand-in for an ads-internal argument object that db.QueryBinder can hold beside a string. Nothing
 * of it is called.
 */
public class o8_2 {
}
