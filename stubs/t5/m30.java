package t5;

/**
 * Stand-in for an ads-internal key handler: p(key) handles one stored key and tells whether to go on.
 */
public interface m30 {

    boolean p(String key);
}
