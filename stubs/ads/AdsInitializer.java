package ads;

import android.content.Context;
import android.os.RemoteException;

import adcore.AdapterCreator;

/**
 * Stand-in for the mobile-ads initializer (one instance). Callers check and set initializing under
 * stateLock, create the settings manager under settingsLock and give it an init listener, then run
 * initializeNow(context). The stand-in contacts no ad service: initialization completes at once,
 * and the listener marks the initializer initialized.
 */
public final class AdsInitializer {
    public static AdsInitializer instance;

    public final Object stateLock = new Object();
    public final Object settingsLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public SettingsManager settingsManager;

    public static synchronized AdsInitializer getInstance() {
        if (instance == null) {
            instance = new AdsInitializer();
        }
        return instance;
    }

    public void createSettingsManager(Context context) throws RemoteException {
        if (settingsManager == null) {
            settingsManager = new SettingsManager();
        }
    }

    public void initializeNow(Context context) {
        SettingsManager manager;
        synchronized (settingsLock) {
            manager = settingsManager;
        }
        if (manager != null && manager.initListener != null) {
            manager.initListener.onInitializationComplete();
        } else {
            synchronized (stateLock) {
                initializing = false;
                initialized = true;
            }
        }
    }

    /**
     * Stand-in for the ad settings manager: keeps the init listener; the adapter creator is not used.
     */
    public static final class SettingsManager {
        public InitListenerAdapter initListener;

        public void setInitListener(InitListenerAdapter listener) throws RemoteException {
            this.initListener = listener;
        }

        public void setAdapterCreator(AdapterCreator creator) throws RemoteException {
        }
    }
}
