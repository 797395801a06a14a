package app.util;

import android.view.View;

import sylarex.com.words.activities.HomeActivity;
import sylarex.com.words.activities.HomeActivity.ChallengeDialog.ChallengeLinkLoader.ChallengeLinkCallback;

import dialogs.ChallengeLinkDialog;

public final class StopLoadingListener implements k6.d_2<s8.c_2> {

    public final AppUtils.DialogListener owner;

    /**
     * owner is stored as an AppUtils.DialogListener, so ChallengeLinkCallback has to implement
     * that interface.
     */
    public StopLoadingListener(ChallengeLinkCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void d(k6.i_2<s8.c_2> task) {
        String challengeId = task.k().r().toString();
        // linkDialog is a static field. If it is null or its views are not set, the exception is
        // caught here, logged, and the user is shown a retry toast.
        ChallengeLinkDialog dialog = HomeActivity.ChallengeDialog.linkDialog;
        // hide the loading view and show the content with the received link
        try {
            dialog.loadingView.setVisibility(View.GONE);
            dialog.contentView.setVisibility(View.VISIBLE);
            dialog.link = challengeId;
        } catch (Exception e) {
            Exception error = new LogException("error on stop loading", e);
            e8.f_2.a().b(error);
            AppUtils.showToast(dialog.context, "por favoir intenta nuevamente");
        }
    }
}
