package ads;

import android.content.Context;

/**
 * Stand-in for the mobile-ads initialization task, run on the background executor or the pool.
 */
public final class InitRunnableBg implements Runnable {
    public final AdsInitializer initializer;
    public final Context context;

    public InitRunnableBg(AdsInitializer initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void run() {
        initializer.initializeNow(context);
    }
}
