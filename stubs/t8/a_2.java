package t8;

/**
 * Stand-in for the dynamic-link data of Firebase Dynamic Links: holds the deep link (v).
 */
public final class a_2 {
    public final String v;

    public a_2(String v) {
        this.v = v;
    }
}
