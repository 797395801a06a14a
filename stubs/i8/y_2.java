package i8;

/**
 * Stand-in for the crash-reporting core: the time reporting started (d, ms since the epoch; log
 * lines carry the time elapsed since) and the controller (g) that writes them.
 */
public final class y_2 {
    public final long d = System.currentTimeMillis();
    public final u_2 g = new u_2();
}
