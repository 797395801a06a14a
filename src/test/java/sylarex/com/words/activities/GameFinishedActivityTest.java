/*
 * Tests GameFinishedActivity when opened as a game ends. finish packs a game and its GameStats
 * into JSON extras, game fetches an English game from the API, and next waits for the next started
 * Intent and takes it. The tests cover the normal stats screen and the posting of scores, the
 * points, message, image and score-bonus thresholds, and the routing of challenge replies. They
 * also cover the network-error toast and the review flow gated on AdsConfig.points. signedIn runs
 * before each test: it stores a token and a SCORE of 40, clears any interstitial and resets
 * AdsConfig.points.
 */
package sylarex.com.words.activities;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.util.Arrays;

import app.network.WordsApi;
import app.util.*;
import sylarex.com.words.AppTest;
import sylarex.com.words.R;
import sylarex.com.words.datatypes.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GameFinishedActivityTest extends AppTest {

    @Before
    public void signedIn() {
        // The bonus checks below read SCORE relative to this starting value of 40.
        prefs().edit().putString("TOKEN", "token-1000-1").putInt("SCORE", 40).commit();
        InterstitialAdManager.getInstance().interstitialAd = null;
        AdsConfig.points = 0;
    }

    /** Opened as PlayActivity.finishGame opens it. */
    static GameFinishedActivity finish(WordsGame game, int correct, int wrong, int time) {
        // Challenge and game ids are copied from the game, so the posted stats refer to it.
        GameStats stats = new GameStats();
        stats.setChallengeId(game.getChallengeId());
        stats.setGameId(game.getId());
        stats.setCorrectAnswers(correct);
        stats.setWrongAnswers(wrong);
        stats.setTimeTaken(time);
        return Robolectric.buildActivity(GameFinishedActivity.class, new Intent().putExtra("PARAM_GAME", game.toJson())
                .putExtra("PARAM_GAME_STATS", stats.toJson())).setup().get();
    }

    static WordsGame game() throws Exception {
        return (WordsGame) new WordsGame().fromJson(WordsApi.executeGet("/api/words/game?lang=en"));
    }

    static Intent next(GameFinishedActivity a) {
        // Polls first, because the next activity may be started after setup has returned.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void normalGameShowsStatsPostsThemAndGoesOn() throws Exception {
        GameFinishedActivity a = finish(game(), 22, 2, 125);
        waitFor(() -> a.contentLayout.getVisibility() == View.VISIBLE);
        // 22 correct and 2 wrong leave 1 of 25 letters unanswered, 125 seconds is shown as 2m5s,
        // and 22 correct give 220 points.
        assertEquals(" 22| 2| 1| 2m5s|220 points|Excellent game!", String.join("|", a.correctAnswersText.getText(),
                a.wrongAnswersText.getText(), a.unansweredText.getText(), a.timeTakenText.getText(), a.secondsText.getText(), a.youDidItText.getText()));
        // 22 correct reaches the 20-correct bonus, which raises SCORE from 40 to 41.
        assertEquals(41, prefs().getInt("SCORE", 0));
        assertTrue(server.postedStats.get(0).contains("\"correctAnswers\":22"));
        assertEquals("token-1000-1", server.lastToken);

        a.showAnswersButton.performClick();
        Intent answers = next(a);
        assertEquals(GameResponsesActivity.class.getName(), answers.getComponent().getClassName());
        assertEquals(a.game.toJson(), answers.getStringExtra("PARAM_GAME"));
        // With no interstitial loaded, the first back lands on HomeActivity.
        a.onBackPressed();
        assertEquals(HomeActivity.class.getName(), next(a).getComponent().getClassName());
        // Once interstitialAd is set, the second back runs with an ad loaded and must still reach
        // HomeActivity.
        r4.a_2.b(a, "unit", null, new ResultCallback(InterstitialAdManager.getInstance()));
        waitFor(() -> InterstitialAdManager.getInstance().interstitialAd != null);
        a.onBackPressed();
        assertEquals(HomeActivity.class.getName(), next(a).getComponent().getClassName());
        // Only the back with an ad present is expected to log a dismissal, so it is the first TAG
        // entry.
        assertTrue(ShadowLog.getLogsForTag("TAG").get(0).msg.contains("dismissed"));
    }

    @Test
    public void pointsMessageImageAndBonusFollowTheThresholds() throws Exception {
        // SCORE carries over between rows: the 20 row adds one point (40 to 41), and the 25 row is
        // five above that at 46. Its 300 points are also above 25 correct times 10. The 9 and 10
        // rows straddle the switch in message and image.
        int[][] cases = { // correct, points, message, image, score after the bonus
                {9, 90, R.string.can_do_better, R.drawable.girl_lost_crop, 40},
                {10, 100, R.string.did_good, R.drawable.girl_win_crop, 40},
                {20, 200, R.string.did_excellent, R.drawable.girl_win_crop, 41},
                {25, 300, R.string.perfect_game, R.drawable.girl_win_crop, 46}};
        WordsGame game = game();
        for (int[] c : cases) {
            GameFinishedActivity a = finish(game, c[0], 0, 60);
            // The message text and the drawable id are joined without a space, matching the
            // expected string.
            assertEquals(c[1] + " points " + a.getString(c[2]) + c[3],
                    a.secondsText.getText() + " " + a.youDidItText.getText() + shadowOf(a.hostImage.getDrawable()).getCreatedFromResId());
            assertEquals(c[4], prefs().getInt("SCORE", 0));
        }
    }

    @Test
    public void challengeRepliesRouteToTheResultOrShowTheStats() throws Exception {
        server.opponentCorrectAnswers = 12;
        // Against the opponent's 12 correct, 20 wins and 5 loses, and both replies are routed to
        // ChallengeResultActivity.
        for (int correct : new int[]{20, 5}) { // replies 3 (won) and 4 (lost)
            WordsGame game = WordsApi.fetchChallenge(server.createChallenge("", Arrays.asList(201)).id);
            GameFinishedActivity a = finish(game, correct, 1, 90);
            Intent n = next(a);
            assertEquals(ChallengeResultActivity.class.getName(), n.getComponent().getClassName());
            // The YOU_WON fallback is the opposite of the expected value, so the check fails if
            // the extra is missing.
            assertEquals(game.getChallengeId() + " true " + (correct == 20), n.getIntExtra("CHALLENGE_ID", 0) + " "
                    + n.getBooleanExtra("PARAM_FROM_FINISHED_GAME", false) + " " + n.getBooleanExtra("YOU_WON", correct != 20));
            // A routed reply leaves the stats layout hidden on this screen.
            assertEquals(View.GONE, a.contentLayout.getVisibility());
        }
        // Reply 2 (opponents yet to play): the stats and message show here.
        GameFinishedActivity a = finish(WordsApi.fetchChallenge(server.createChallenge("c", Arrays.asList()).id), 12, 1, 90);
        waitFor(() -> a.contentLayout.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.did_good), a.youDidItText.getText() + "");
        // No next screen is started for this reply.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aVolleyErrorShowsItsMessage() throws Exception {
        // The game is fetched before the API URL is broken, so only the later stats post fails.
        WordsGame game = game();
        System.setProperty("words.api.url", "http://localhost:1/wordsApi");
        GameFinishedActivity a = finish(game, 12, 1, 90);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure reaches the user as a toast naming ConnectException, and the stats stay
        // visible.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        assertEquals(View.VISIBLE, a.contentLayout.getVisibility());
    }

    @Test
    public void reviewOnlyPastTheGateAndItsCompletionHandled() throws Exception {
        WordsGame game = game();
        // Of the three games, only the last is expected to log under TAG: neither the 20-correct
        // game at 1999 points nor the 15-correct game at 2000 starts the review flow.
        AdsConfig.points = 1999;
        finish(game, 20, 0, 90);
        AdsConfig.points = 2000;
        finish(game, 15, 0, 90);
        // Waiting for both stats posts keeps the empty-log check from running before those two
        // activities have finished their work.
        waitFor(() -> server.postedStats.size() == 2);
        assertTrue(ShadowLog.getLogsForTag("TAG").isEmpty());
        finish(game, 16, 0, 90);
        waitFor(() -> !ShadowLog.getLogsForTag("TAG").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("TAG").get(0).msg.contains("Review")); // no Play Store: the flow failed
    }
}
