package ads;

import android.content.Context;

/**
 * Stand-in for the mobile-ads initialization task run on the executor pool.
 */
public final class InitRunnableExecutor implements Runnable {
    public final AdsInitializer initializer;
    public final Context context;

    public InitRunnableExecutor(AdsInitializer initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void run() {
        initializer.initializeNow(context);
    }
}
