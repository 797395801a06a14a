package s8;

/**
 * Stand-in for the pending dynamic-link data of Firebase Dynamic Links: holds the link data (a).
 */
public final class b_2 {
    public final t8.a_2 a;

    public b_2(t8.a_2 a) {
        this.a = a;
    }
}
