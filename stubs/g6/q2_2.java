package g6;

/**
 * Stand-in for an ads-internal two-key string lookup: b(first, second) gives the value stored under
 * the two keys, or null when there is none.
 */
public interface q2_2 {

    String b(String first, String second);
}
