package r4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the mobile-ads interstitial ad. It shows no ad and uses no network: b(...) always
 * loads, handing the ad to the load callback on the main thread; e(activity) "shows" it, which
 * reports to the full-screen callback set with c(...) that it was shown (v) and then dismissed (r),
 * also on the main thread.
 */
public final class a_2 {
    public android.support.v4.media.a_2 fullScreenCallback;

    public static void b(Context context, String adUnitId, h4.e_2 request, final b_2 loadCallback) {
        final a_2 ad = new a_2();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.u(ad);
            }
        });
    }

    public void c(android.support.v4.media.a_2 callback) {
        this.fullScreenCallback = callback;
    }

    public void e(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                android.support.v4.media.a_2 callback = fullScreenCallback;
                if (callback != null) {
                    callback.v();
                    callback.r();
                }
            }
        });
    }
}
