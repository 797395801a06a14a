/*
 * Handles a failed dynamic-link lookup during loading: the failure goes to e8.f_2 as a
 * LogException and to the system log. Then LoadingActivity either logs in or launches, depending
 * on whether a token is stored.
 */
package sylarex.com.words.activities;

import android.util.Log;

import app.util.AppUtils;
import app.util.LogException;
import app.util.ScoreStore;

public final class DynamicLinkFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    public final LoadingActivity activity;
    public DynamicLinkFailureListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        e8.f_2.a().b(new LogException("invite failed", e));
        Log.w("LoadingActivity", "getDynamicLink:onFailure", e);

        // With no stored token LoginTask runs; otherwise the delayed launch starts and no
        // challenge is joined.
        if (AppUtils.isEmpty(ScoreStore.getToken())) {
            (activity.new LoginTask()).execute();
        } else {
            LoadingActivity.startDelayedLaunch(activity);
        }
    }
}
