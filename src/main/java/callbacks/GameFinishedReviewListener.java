package callbacks;

import android.util.Log;

import sylarex.com.words.activities.GameFinishedActivity;

import com.google.android.play.core.review.ReviewInfo;

import review.ConsentHelper;

import reviewflow.GameFinishedReviewFlowListener;

import tasks.OnCompleteListener;
import tasks.Task;

/**
 * Handles the result of a review-info request and starts the review flow from the game finished
 * screen when it succeeds.
 */
public final class GameFinishedReviewListener implements OnCompleteListener {
    public final GameFinishedActivity gameFinishedActivity;
    public final ConsentHelper reviewManager;

    public GameFinishedReviewListener(GameFinishedActivity gameFinishedActivity, ConsentHelper reviewManager) {
        this.gameFinishedActivity = gameFinishedActivity;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            // A successful task can still hold no result, so the flow starts only with non-null
            // info.
            if (reviewInfo != null) {
                reviewManager.launchReviewFlow(gameFinishedActivity, reviewInfo)
                        .addOnCompleteListener(new GameFinishedReviewFlowListener());
            }
        } else {
            Throwable error;
            // The task's exception is read while holding the task's lock.
            synchronized (task.lock) {
                error = task.exception;
            }
            Log.d("TAG", error.getMessage());
        }
    }
}
