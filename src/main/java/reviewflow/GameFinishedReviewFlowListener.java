package reviewflow;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion of the review flow started from the game finished screen.
 */
public final class GameFinishedReviewFlowListener implements OnCompleteListener<Void> {
    @Override
    public final void onComplete(Task<Void> task) {
        // The flow has finished; the app goes on whether or not a review was left.
    }
}
