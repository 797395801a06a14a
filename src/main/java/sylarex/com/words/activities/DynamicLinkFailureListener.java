package sylarex.com.words.activities;

import android.util.Log;

import utils.AppUtils;
import utils.LogException;
import utils.ScoreStore;

public final class DynamicLinkFailureListener implements k6.e_2 {
    public final LoadingActivity activity;
    public DynamicLinkFailureListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void f(Exception e) {
        e8.f_2.a().b(new LogException("invite failed", e));
        Log.w("LoadingActivity", "getDynamicLink:onFailure", e);

        if (AppUtils.isBlank(ScoreStore.getUserId())) {
            (activity.new SignInTask()).execute();
        } else {
            LoadingActivity.startDelayedLaunch(activity);
        }
    }
}
