package adcore;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the mobile-ads executors: background (one worker thread) and pool (a thread pool).
 */
public final class AdsExecutors {
    public static final Executor background = Executors.newSingleThreadExecutor();
    public static final Executor pool = Executors.newCachedThreadPool();
}
