/*
 * Starts a challenge game against the player whose integer id is stored in the clicked view's tag.
 * It launches LoadingGameActivity in a new, cleared task from the application context.
 */
package sylarex.com.words.activities;

import android.content.Intent;
import android.view.View;

import sylarex.com.words.Words;

public final
class ChallengeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The tag must hold an Integer, as OpponentAdapter sets it; any other tag makes the cast
        // throw.
        int playerToChallenge = (int)view.getTag();
        Intent i = new Intent(Words.appContext, LoadingGameActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("IS_CHALLENGE", true);
        i.putExtra("PARAM_OPPONENTS", String.valueOf(playerToChallenge));
        Words.appContext.startActivity(i);
    }
}
