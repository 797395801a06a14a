package android.support.v4.media;

/**
 * Stand-in for the shrunken string-builder helper: b(s) gives a StringBuilder started with s.
 */
public final class b_2 {
    public static StringBuilder b(String s) {
        return new StringBuilder(s);
    }
}
