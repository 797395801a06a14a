/*
 * When the message dialog raised by PlayActivity's challenge check is dismissed, opens
 * HomeActivity with NEW_TASK and CLEAR_TASK, so the home screen starts a fresh task and the
 * existing back stack, PlayActivity included, is cleared.
 */
package sylarex.com.words.activities;

import android.content.Intent;

import dialogs.MessageDialog;

public final class HomeNavigationListener implements MessageDialog.Listener {
    public final PlayActivity.ChallengeCheckTask owner;
    public HomeNavigationListener(PlayActivity.ChallengeCheckTask task_) {
        owner = task_;
    }

    @Override
    public final void onDismiss() {
        Intent intent = new Intent(owner.playActivity.getBaseContext(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        owner.playActivity.startActivity(intent);
    }
}
