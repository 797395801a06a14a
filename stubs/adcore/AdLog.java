package adcore;

import android.util.Log;

/**
 * Stand-in for the mobile-ads start-up logger: info(...) and error(...) write to android.util.Log.
 */
public final class AdLog {
    public static final String TAG = "Ads";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
