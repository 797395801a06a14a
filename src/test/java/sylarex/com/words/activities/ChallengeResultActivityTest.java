/*
 * Drives ChallengeResultActivity against the local server. open stores a sign-in token, clears the
 * interstitial ad and creates a played challenge with 20 correct, 3 wrong and 100 seconds. It then
 * launches the screen with that challenge id and waits until either the content shows or a
 * fragment appears. The tests read the result text, host image, stats and opponent rows, follow
 * the buttons to the next screens, and check both back paths and the failure dialog.
 */
package sylarex.com.words.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import app.util.*;
import dialogs.MessageDialog;
import server.WordsServer;
import sylarex.com.words.AppTest;
import sylarex.com.words.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChallengeResultActivityTest extends AppTest {

    ChallengeResultActivity open(Intent intent, Integer... opponents) {
        prefs().edit().putString("TOKEN", "token-1000-1").commit();
        // Each screen starts with no loaded interstitial, so only the test that loads one runs
        // with an ad.
        InterstitialAdManager.getInstance().interstitialAd = null;
        WordsServer.ChallengeRecord c = server.createChallenge("", Arrays.asList(opponents));
        c.played = true;
        c.correctAnswers = 20;
        c.wrongAnswers = 3;
        c.timeTaken = 100;
        ChallengeResultActivity a = Robolectric.buildActivity(ChallengeResultActivity.class, intent.putExtra("CHALLENGE_ID", c.id)).setup().get();
        // A successful load makes the content visible, while a failed one adds a dialog fragment;
        // waiting on either lets the failure test share this helper.
        waitFor(() -> a.contentLayout.getVisibility() == View.VISIBLE || !a.getSupportFragmentManager().getFragments().isEmpty());
        return a;
    }

    /**
     * Concatenating the empty string turns the CharSequence into a String for assertEquals.
     */
    static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText() + "";
    }

    static String outcome(ChallengeResultActivity a) {
        // Joins the result text with the resource id the host image's drawable was created from,
        // so one assertion checks both.
        return a.resultText.getText() + " " + shadowOf(a.hostImage.getDrawable()).getCreatedFromResId();
    }

    static View opponent(ChallengeResultActivity a, int i) {
        // Each row is built fresh from the adapter with no recycled view, so rows can be read
        // without laying out the list.
        return a.opponentsList.getAdapter().getView(i, null, a.opponentsList);
    }

    @Test
    public void showsALostChallengeAndGoesOnFromIt() {
        // The opponents' 21 correct beat the player's 20, so the challenge shows as lost.
        server.opponentCorrectAnswers = 21;
        ChallengeResultActivity a = open(new Intent(), 201, 202);
        assertEquals("You lost " + R.drawable.girl_lost_crop, outcome(a));
        // 20 correct, 3 wrong and 2 unanswered add up to 25 letters, and 100 seconds is shown as
        // 1m40s.
        assertEquals("200 points|20|3|2|1m40s", String.join("|", a.secondsText.getText(), a.correctAnswersText.getText(),
                a.wrongAnswersText.getText(), a.unansweredText.getText(), a.timeTakenText.getText()));
        View rita = opponent(a, 0), omar = opponent(a, 1);
        assertEquals("Rita 21", t(rita, R.id.tvPlayerName) + " " + t(rita, R.id.tvCorrect));
        // Only the first opponent row, the one with 21 correct, shows the winner badge.
        assertEquals(View.VISIBLE + " " + View.GONE, rita.findViewById(R.id.bWinner).getVisibility() + " " + omar.findViewById(R.id.bWinner).getVisibility());

        omar.findViewById(R.id.bChallenge).performClick();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoadingGameActivity.class.getName(), again.getComponent().getClassName());
        // Challenging the second opponent again sends only that opponent's id, 202, as the
        // opponents extra.
        assertEquals("true 202", again.getBooleanExtra("IS_CHALLENGE", false) + " " + again.getStringExtra("PARAM_OPPONENTS"));
        a.showAnswersButton.performClick();
        Intent answers = shadowOf(a).getNextStartedActivity();
        assertEquals(GameResponsesActivity.class.getName(), answers.getComponent().getClassName());
        // The fallback of true means this passes only if the activity explicitly set the extra to
        // false.
        assertFalse(answers.getBooleanExtra("SHOW_OWN_ANSWERS", true));
        assertEquals(a.game.toJson(), answers.getStringExtra("PARAM_GAME"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAfterAFinishedGameGoesViaTheAdOrHome() {
        // The opponent's 12 correct lose to the player's 20, matching the YOU_WON extra.
        server.opponentCorrectAnswers = 12;
        // The first pass goes back with no interstitial and the second with one loaded; both must
        // end on HomeActivity.
        for (boolean adLoaded : new boolean[]{false, true}) {
            ChallengeResultActivity a = open(new Intent().putExtra("PARAM_FROM_FINISHED_GAME", true).putExtra("YOU_WON", true), 201);
            assertEquals("You won " + R.drawable.girl_win_crop, outcome(a));
            if (adLoaded) {
                r4.a_2.b(a, "unit", null, new ResultCallback(InterstitialAdManager.getInstance()));
                waitFor(() -> InterstitialAdManager.getInstance().interstitialAd != null);
            }
            a.onBackPressed();
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // A TAG log line containing dismissed is expected from the pass that had an ad loaded.
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.contains("dismissed")));
    }

    @Test
    public void aFailedLoadShowsItsMessageThenGoesBack() {
        // Points the API at localhost port 1, so the challenge request fails and a MessageDialog
        // ends up as the only fragment.
        System.setProperty("words.api.url", "http://localhost:1/wordsApi");
        ChallengeResultActivity a = open(new Intent());
        MessageDialog d = (MessageDialog) a.getSupportFragmentManager().getFragments().get(0);
        assertEquals("network error", t(d.view, R.id.tvMsg));
        // Confirming the error message finishes the activity.
        d.okButton.performClick();
        assertTrue(a.isFinishing());
    }
}
