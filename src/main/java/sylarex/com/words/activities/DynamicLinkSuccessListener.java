/*
 * Reads the "challenge" query parameter of an incoming dynamic link and stores it as the pending
 * challenge. It then routes LoadingActivity: without a stored token it starts LoginTask. Otherwise
 * it starts JoinChallengeTask when a code is present and always schedules the delayed launch.
 */
package sylarex.com.words.activities;

import android.net.Uri;

import i8.q;
import i8.u_2;
import i8.y_2;
import app.util.AppUtils;
import app.util.ScoreStore;

public final class DynamicLinkSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {
    public final LoadingActivity activity;
    public DynamicLinkSuccessListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        s8.b_2 pendingDynamicLinkData = (s8.b_2) result;

        // An empty string stands for no challenge; a null link data object, null inner data or
        // null deep-link string each leaves it empty.
        String challengeCode = "";

        if (pendingDynamicLinkData != null) {
            Uri uri = null;
            t8.a_2 linkData = pendingDynamicLinkData.a;
            if (linkData != null) {
                String deepLink = linkData.v;
                if (deepLink != null) {
                    uri = Uri.parse(deepLink);
                }
            }
            if (uri != null) {
                challengeCode = uri.getQueryParameter("challenge");
            }
        }

        // getQueryParameter returns null when the link has no challenge parameter, so this keeps
        // the stored value non-null.
        if (challengeCode == null) { challengeCode = ""; }

        // Write the challenge code into the crash report log
        e8.f_2 crashlytics = e8.f_2.a();
        String message = " challenge code is " + challengeCode;
        y_2 core = crashlytics.a;
        long elapsed = System.currentTimeMillis() - core.d;
        u_2 controller = core.g;
        controller.d.a(new q(controller, elapsed, message));

        ScoreStore.setPendingChallenge(challengeCode);

        // JoinChallengeTask runs only for a user who already has a token and a non-empty code, for
        // example a link ending in ?challenge=abc.
        if (AppUtils.isEmpty(ScoreStore.getToken())) {
            (activity.new LoginTask()).execute();
        } else {
            if (!AppUtils.isEmpty(challengeCode)) {
                (activity.new JoinChallengeTask()).execute();
            }

            LoadingActivity.startDelayedLaunch(activity);
        }

    }
}
