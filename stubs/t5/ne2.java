package t5;

/**
 * Stand-in for an ads-internal record entry, kept in the key and value lists of an le2.
 */
public class ne2 {
}
