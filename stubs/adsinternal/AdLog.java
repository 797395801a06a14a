package adsinternal;

import android.util.Log;

/**
 * Stand-in for the mobile-ads internal logger: log(message, error) writes to android.util.Log.
 */
public final class AdLog {
    public static final String TAG = "Ads";

    public static void log(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
