package t5;

/**
 * Stand-in for an ads-internal decoder (a reader of encoded data). Nothing of it is called.
 */
public interface x12 {
}
