package h4;

/**
 * Stand-in for the mobile-ads ad request: what a load asks for. It carries nothing here, since the
 * stand-in ad service serves the same plain ad to every request. Built from its builder (a_2).
 */
public final class e_2 {

    public e_2(a_2 builder) {
    }

    /**
     * Stand-in for the ad request builder.
     */
    public static class a_2 {
    }
}
