package y4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.OnRewardListener;

import adsinternal.RewardEvent;
import adsinternal.RewardItem;

/**
 * Stand-in for the mobile-ads rewarded ad. It shows no ad and uses no network: b(...) loads,
 * handing the ad to the load callback on the main thread (with failToLoad set, a load error); d(activity, listener) "shows" it, which
 * reports, on the main thread and in this order, shown (v) to the full-screen callback set with
 * c(...), the reward (REWARD_AMOUNT coins) to the listener, and dismissed (r). With
 * failToShow set it reports only failed to show (t).
 */
public final class b_2 {
    public static final int REWARD_AMOUNT = 1;
    public static volatile boolean failToShow, failToLoad;

    public android.support.v4.media.a_2 fullScreenCallback;

    public static void b(Context context, String adUnitId, h4.e_2 request, final r4.b_2 loadCallback) {
        final b_2 ad = new b_2();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failToLoad) {
                    loadCallback.s(new h4.i_2("no fill"));
                } else {
                    loadCallback.u(ad);
                }
            }
        });
    }

    public void c(android.support.v4.media.a_2 callback) {
        this.fullScreenCallback = callback;
    }

    public void d(Activity activity, final OnRewardListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                android.support.v4.media.a_2 callback = fullScreenCallback;
                if (failToShow) {
                    if (callback != null) {
                        callback.t();
                    }
                    return;
                }
                if (callback != null) {
                    callback.v();
                }
                if (listener != null) {
                    listener.onUserEarnedReward(new RewardEvent(new RewardItem(REWARD_AMOUNT)));
                }
                if (callback != null) {
                    callback.r();
                }
            }
        });
    }
}
