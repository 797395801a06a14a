/*
 * Checks the screen that fetches a game before play. A normal game or a new challenge is requested
 * from the server and handed to PlayActivity as JSON in PARAM_GAME. The coin count in ScoreStore
 * decides whether a coins dialog comes first; its ad button, its continue button and cancelling it
 * each lead somewhere different. A failed fetch shows the fatal-error message, and OK finishes the
 * activity. load() is the shared entry point: it stores the sign-in and language, then waits until
 * either an activity starts or any dialog appears.
 */
package sylarex.com.words.activities;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.util.ScoreStore;
import dialogs.CoinsDialog;
import dialogs.MessageDialog;
import sylarex.com.words.AppTest;
import sylarex.com.words.R;
import sylarex.com.words.datatypes.WordsGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoadingGameActivityTest extends AppTest {

    /**
     * LANGUAGE en becomes the lang parameter of the requests checked below.
     */
    private LoadingGameActivity load(Intent intent) {
        prefs().edit().putString("TOKEN", "token-1000-1").putString("LANGUAGE", "en").commit();
        intent.setClass(RuntimeEnvironment.getApplication(), LoadingGameActivity.class);
        LoadingGameActivity activity = Robolectric.buildActivity(LoadingGameActivity.class, intent).setup().get();
        // Waits for either outcome because each test decides afterwards which one it expected.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || dialog(activity, DialogFragment.class) != null);
        return activity;
    }

    /**
     * Returns the first fragment of the given type, or null; it is package-private because
     * PlayActivityTest imports it.
     */
    static <T> T dialog(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static WordsGame playGame(LoadingGameActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
        // Rebuilds the game from the JSON extra so the test can inspect what the server sent.
        return (WordsGame) new WordsGame().fromJson(next.getStringExtra("PARAM_GAME"));
    }

    @Test
    public void normalGameLoadOpensPlay() {
        ScoreStore.setCoinCount(5);
        WordsGame game = playGame(load(new Intent().putExtra("IS_CHALLENGE", false)));
        assertTrue(server.requests.contains("/api/words/game?lang=en"));
        assertEquals("apple", game.getDefinitions().get('a').getWord());
    }

    @Test
    public void newChallengeLoadsWithOpponents() {
        ScoreStore.setCoinCount(5);
        WordsGame game = playGame(load(new Intent().putExtra("IS_CHALLENGE", true).putExtra("PARAM_OPPONENTS", "101")));
        // The opponents extra is passed through unchanged as a query parameter, and the created
        // challenge lists opponent 101.
        assertTrue(server.requests.contains("/api/words/newChallenge?lang=en&opponnents=101"));
        assertEquals(101, server.challenges.get(game.getChallengeId()).opponents.get(0).id);
    }

    @Test
    public void fewCoinsOfferAdContinueOrHome() {
        // Two coins bring up the coins dialog, while five in the other tests do not. Watching the
        // ad raises the count by one, from 2 to 3, before play opens.
        ScoreStore.setCoinCount(2);
        LoadingGameActivity activity = load(new Intent().putExtra("IS_CHALLENGE", false));
        dialog(activity, CoinsDialog.class).getView().findViewById(R.id.bShowAd).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(3, ScoreStore.getCoinCount());
        playGame(activity);

        LoadingGameActivity second = load(new Intent().putExtra("IS_CHALLENGE", false));
        dialog(second, CoinsDialog.class).getView().findViewById(R.id.bContinue).performClick();
        playGame(second);

        LoadingGameActivity third = load(new Intent().putExtra("IS_CHALLENGE", false));
        // Cancelling the dialog sends the user home. That start is recorded on the application
        // rather than the activity, hence the lookup there.
        dialog(third, CoinsDialog.class).getDialog().cancel();
        waitFor(() -> true);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void failedFetchShowsFatalError() {
        server.failAll = true;
        LoadingGameActivity activity = load(new Intent().putExtra("IS_CHALLENGE", false));
        MessageDialog message = dialog(activity, MessageDialog.class);
        // The message is the fatal-error string exactly, with nothing appended.
        assertEquals(activity.getString(R.string.fatal_error), message.message);
        message.okButton.performClick();
        waitFor(activity::isFinishing);
    }
}
