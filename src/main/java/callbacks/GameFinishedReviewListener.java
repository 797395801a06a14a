/*
 * Handles completion of a Task expected to produce a ReviewInfo for the game-finished screen. A
 * successful, non-null result goes with the stored GameFinishedActivity to
 * ReviewManager.launchReviewFlow. A failed task has its exception message logged at debug level
 * under "TAG".
 */
package callbacks;

import android.util.Log;

import sylarex.com.words.activities.GameFinishedActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import reviewflow.GameFinishedReviewFlowListener;

public final class GameFinishedReviewListener implements OnCompleteListener {
    public final GameFinishedActivity gameFinishedActivity;
    public final ReviewManager reviewManager;

    public GameFinishedReviewListener(GameFinishedActivity gameFinishedActivity, ReviewManager reviewManager) {
        this.gameFinishedActivity = gameFinishedActivity;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            // If the result is null, nothing is launched and nothing is logged. A launched flow
            // reports back to a new GameFinishedReviewFlowListener.
            if (reviewInfo != null) {
                reviewManager.launchReviewFlow(gameFinishedActivity, reviewInfo)
                        .addOnCompleteListener(new GameFinishedReviewFlowListener());
            }
        } else {
            Throwable error;
            // The task failed: its exception is logged.
            error = task.getException();
            Log.d("TAG", error.getMessage());
        }
    }
}
