package ads;

/**
 * Stand-in for the mobile-ads initialization listener: when initialization completes it marks the
 * initializer initialized and no longer initializing.
 */
public final class InitListenerAdapter {
    public final AdsInitializer initializer;

    public InitListenerAdapter(AdsInitializer initializer) {
        this.initializer = initializer;
    }

    public void onInitializationComplete() {
        synchronized (initializer.stateLock) {
            initializer.initializing = false;
            initializer.initialized = true;
        }
    }
}
