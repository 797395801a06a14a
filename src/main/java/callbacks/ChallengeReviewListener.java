/*
 * Reacts to a finished Task that is expected to yield a ReviewInfo. On success, it passes that
 * info and the stored ChallengeResultActivity to the ReviewManager, which launches the review
 * flow. On failure, it logs the task's exception message at debug level under the tag "TAG".
 */
package callbacks;

import android.util.Log;

import sylarex.com.words.activities.ChallengeResultActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import reviewflow.ChallengeReviewFlowListener;

public final class ChallengeReviewListener implements OnCompleteListener {
    public final ChallengeResultActivity challengeActivity;
    public final ReviewManager reviewManager;

    public ChallengeReviewListener(ChallengeResultActivity challengeActivity, ReviewManager reviewManager) {
        this.challengeActivity = challengeActivity;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            // A successful task with a null ReviewInfo launches nothing and logs nothing. A
            // launched flow reports its outcome to a fresh ChallengeReviewFlowListener.
            if (reviewInfo != null) {
                reviewManager.launchReviewFlow(challengeActivity, reviewInfo)
                        .addOnCompleteListener(new ChallengeReviewFlowListener());
            }
        } else {
            Throwable error;
            // The task failed: its exception is logged.
            error = task.getException();
            Log.d("TAG", error.getMessage());
        }
    }
}
