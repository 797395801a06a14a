package app.util;

import android.view.View;

import sylarex.com.words.activities.HomeActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import dialogs.ShareDialog;

public final class StopLoadingListener implements OnCompleteListener<s8.c_2> {

    public final AppUtils.DialogListener owner;

    public StopLoadingListener(AppUtils.DialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task<s8.c_2> task) {
        String shortLink = task.getResult().r().toString();
        // creatingDialog is a static field. If it is null or its views are not set, the exception is
        // caught here, logged, and the user is shown a retry toast.
        ShareDialog dialog = HomeActivity.ChallengeDialog.creatingDialog;
        // hide the loading view and show the content with the received link
        try {
            dialog.layoutLoading.setVisibility(View.GONE);
            dialog.layoutDone.setVisibility(View.VISIBLE);
            dialog.challenge = shortLink;
        } catch (Exception e) {
            Exception error = new LogException("error on stop loading", e);
            e8.f_2.a().b(error);
            AppUtils.showToast(dialog == null ? null : dialog.activity, "por favoir intenta nuevamente");
        }
    }
}
