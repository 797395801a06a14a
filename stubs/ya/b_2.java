package ya;

/**
 * Stand-in for a one-argument function: d(value) gives its result for value.
 */
public interface b_2 {

    Object d(Object value);
}
