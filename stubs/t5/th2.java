package t5;

/**
 * Stand-in for an ads-internal result value handed to an f81. Nothing of it is called.
 */
public class th2 {
}
