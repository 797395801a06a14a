/*
 * Plays games in PlayActivity after loading them through LoadingGameActivity, so each test works
 * on the game the server returns. The helpers type answers, pass turns and read the letter shown;
 * answer() waits until the try button is enabled again before going on. The tests cover one turn
 * per letter, with near misses confirmed in a dialog, and passed letters coming back in later
 * rounds while answered ones do not. They also cover the 50-turn limit that offers another round,
 * reveals that cost a coin, the finish by completion or timeout, speech input, and quitting or
 * abandoning a challenge. Every test starts signed in, with LANGUAGE en and seven coins.
 */
package sylarex.com.words.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.util.ScoreStore;
import dialogs.ConfirmDialog;
import dialogs.MessageDialog;
import sylarex.com.words.AppTest;
import sylarex.com.words.R;
import sylarex.com.words.datatypes.GameStats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sylarex.com.words.activities.LoadingGameActivityTest.dialog;

public class PlayActivityTest extends AppTest {

    @Before
    public void signedIn() {
        prefs().edit().putString("TOKEN", "token-1000-1").putString("LANGUAGE", "en").commit();
        ScoreStore.setCoinCount(7);
        // Gives every media source empty media info so the shadow MediaPlayer accepts any sound
        // the screen loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private Intent loaded(Intent extras) {
        extras.setClass(RuntimeEnvironment.getApplication(), LoadingGameActivity.class);
        LoadingGameActivity loading = Robolectric.buildActivity(LoadingGameActivity.class, extras).setup().get();
        // Returns the intent LoadingGameActivity started, which carries the fetched game for
        // PlayActivity.
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        return shadowOf(loading).getNextStartedActivity();
    }

    private static PlayActivity play(Intent intent) {
        PlayActivity p = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        // Runs pending main-thread work so the game is set up before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // Consuming this start keeps next() and finished() pointed at the activity the game itself
        // opens later.
        shadowOf(p).getNextStartedActivity(); // the RECORD_AUDIO request
        return p;
    }

    private PlayActivity normalGame() {
        return play(loaded(new Intent().putExtra("IS_CHALLENGE", false)));
    }

    private PlayActivity challenge(int cid) {
        return play(loaded(new Intent().putExtra("IS_CHALLENGE", true).putExtra("CHALLENGE_ID", cid)));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String next(PlayActivity p) {
        return shadowOf(p).getNextStartedActivity().getComponent().getClassName();
    }

    private static char shown(PlayActivity p) {
        String text = p.startsWithView.getText().toString();
        // The letter is the last character of the "starts with" text, lowercased, so a label
        // ending in "A" gives 'a'.
        return Character.toLowerCase(text.charAt(text.length() - 1));
    }

    private static void answer(PlayActivity p, String text) {
        p.answerInput.setText(text);
        p.tryButton.performClick();
        waitFor(() -> p.tryButton.isEnabled());
    }

    private static void pass(PlayActivity p) {
        p.passButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(PlayActivity p, int index) {
        // Finds the view letterN by name, N being the letter's place in the alphabet from 0, and
        // returns the drawable its background came from; 11 is 'l' and 25 is 'z'.
        int id = p.getResources().getIdentifier("letter" + index, "id", p.getPackageName());
        return shadowOf(p.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static GameStats finished(PlayActivity p) {
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(GameFinishedActivity.class.getName(), next.getComponent().getClassName());
        // The finish screen must get the full game JSON, checked through its definitions key,
        // along with the stats.
        assertTrue(next.getStringExtra("PARAM_GAME").contains("\"definitions\""));
        return (GameStats) new GameStats().fromJson(next.getStringExtra("PARAM_GAME_STATS"));
    }

    @Test
    public void playedGameReachesFinish() {
        PlayActivity p = normalGame();
        // Answers each of the 25 letters once; 'q' gets a deliberately wrong answer, giving 24
        // correct and 1 wrong.
        for (int i = 0; i < 25; i++) {
            char letter = shown(p);
            answer(p, letter == 'q' ? "nothing" : p.game.getDefinitions().get(letter).getWord());
        }
        GameStats stats = finished(p);
        assertEquals(24, stats.getCorrectAnswers());
        assertEquals(1, stats.getWrongAnswers());
    }

    @Test
    public void nearMissAsksAndWrongShowsWord() {
        PlayActivity p = normalGame();
        // "appla" differs from "apple" in one letter, so a FixWordDialog asks about it; Yes counts
        // it correct and moves on to 'b'.
        answer(p, "appla");
        PlayActivity.FixWordDialog fix = dialog(p, PlayActivity.FixWordDialog.class);
        assertEquals("apple", text(fix.view, R.id.tvRightAnswer));
        fix.view.findViewById(R.id.bYes).performClick();
        waitFor(() -> shown(p) == 'b');
        assertEquals(p.getString(R.string.correct) + " 1", p.correctView.getText().toString());

        answer(p, "brea");
        // No counts "brea" wrong and shows the right word in the result view.
        dialog(p, PlayActivity.FixWordDialog.class).view.findViewById(R.id.bNo).performClick();
        assertEquals("bread", p.resultView.getText().toString());
        waitFor(() -> shown(p) == 'c');

        answer(p, "hair"); // the letters do not line up: wrong, no question
        answer(p, "Physician "); // a synonym
        // "apple" and "Physician " count as correct, "brea" and "hair" as wrong: 2 and 2. The
        // capital and trailing space do not stop the synonym from matching.
        assertEquals(2, p.correctCount);
        assertEquals(2, p.wrongCount);
    }

    @Test
    public void lettersSkipKAndPassedOnesComeBack() {
        PlayActivity p = normalGame();
        p.maxTurns = 100; // the turn limit out of the way
        StringBuilder seen = new StringBuilder();
        // The 47 turns break down as follows. The first round shows the 25 letters without k; a, y
        // and z are answered right, l wrong, and the other 21 are passed. The second round shows
        // only those 21, and turn 47 opens the third round with b: 25 + 21 + 1 = 47.
        for (int turn = 0; turn < 47; turn++) {
            char c = shown(p);
            seen.append(c);
            if (c == 'a' || c == 'y' || c == 'z') {
                answer(p, p.game.getDefinitions().get(c).getWord());
            } else if (c == 'l') {
                answer(p, "zz");
            } else {
                pass(p);
            }
        }
        assertEquals("abcdefghijlmnopqrstuvwxyz" + "bcdefghijmnopqrstuvwx" + "b", seen.toString());
        // Letter 11 ('l') carries the wrong-answer background and letter 25 ('z') the right-answer
        // one.
        assertEquals(R.drawable.letter_nok, background(p, 11));
        assertEquals(R.drawable.letter_ok, background(p, 25));
    }

    @Test
    public void revealCostsACoinAtMostFiveTimes() {
        Intent intent = loaded(new Intent().putExtra("IS_CHALLENGE", false));
        PlayActivity p = play(intent);
        // Each reveal fills the input with the word, disables the reveal button for that turn and
        // costs a coin; five reveals take 7 down to 2.
        for (int i = 0; i < 5; i++) {
            assertTrue(p.revealButton.isEnabled());
            p.revealButton.performClick();
            assertFalse(p.revealButton.isEnabled());
            assertEquals(p.game.getDefinitions().get(shown(p)).getWord(), p.answerInput.getText().toString());
            answer(p, p.answerInput.getText().toString());
        }
        assertEquals(2, ScoreStore.getCoinCount());
        // After five reveals the button stays off although two coins remain, so five per game is
        // the cap.
        assertFalse(p.revealButton.isEnabled());

        ScoreStore.setCoinCount(0);
        // Replays the same intent with zero coins: reveal starts disabled.
        PlayActivity poor = play(intent);
        assertFalse(poor.revealButton.isEnabled());
    }

    @Test
    public void turnLimitAsksForAnotherRound() {
        PlayActivity p = normalGame();
        // 49 passes leave no dialog; the 50th reaches the limit and asks for another round.
        for (int i = 0; i < 49; i++) {
            pass(p);
        }
        assertNull(dialog(p, ConfirmDialog.class));
        pass(p);
        ConfirmDialog round = dialog(p, ConfirmDialog.class);
        assertEquals(p.getString(R.string.another_round), round.message);
        round.view.findViewById(R.id.bOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting starts a new round at 'a', since nothing was answered.
        assertEquals('a', shown(p));
        for (int i = 0; i < 25; i++) {
            pass(p);
        }
        // After the 25 passes of the new round the dialog shows again; Cancel sends the game to
        // the finish screen with no correct answers.
        dialog(p, ConfirmDialog.class).view.findViewById(R.id.bCancel).performClick();
        assertEquals(0, finished(p).getCorrectAnswers());

        PlayActivity second = normalGame(); // the next game has its own 50 turns
        for (int i = 0; i < 49; i++) {
            pass(second);
        }
        assertNull(dialog(second, ConfirmDialog.class));
    }

    @Test
    public void allCorrectOrTimeOutShowFinishDialog() {
        PlayActivity p = normalGame();
        for (int i = 0; i < 25; i++) {
            answer(p, p.game.getDefinitions().get(shown(p)).getWord());
        }
        // Answering all 25 correctly ends the game early with the completion message, and its OK
        // opens the finish screen.
        PlayActivity.GameFinishedDialog done = dialog(p, PlayActivity.GameFinishedDialog.class);
        assertEquals(p.getString(R.string.game_completed), text(done.getView(), R.id.tvMsg));
        done.getView().findViewById(R.id.bOk).performClick();
        assertEquals(25, finished(p).getCorrectAnswers());

        // This is a 125-second game. After 66 seconds the clock reads 00:58 or 00:59, which allows
        // one second of drift. Sixty more seconds pass the end, so the time-up message shows.
        server.seconds = 125;
        PlayActivity slow = normalGame();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66));
        assertTrue(slow.timeLeftView.getText().toString().matches("00:5[89]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        done = dialog(slow, PlayActivity.GameFinishedDialog.class);
        assertEquals(slow.getString(R.string.game_end), text(done.getView(), R.id.tvMsg));
    }

    @Test
    public void soundToggleAndSpeechInput() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PlayActivity p = normalGame();
        p.soundButton.performClick();
        // One click switches the sound button's text to another glyph.
        assertEquals("\uF026", p.soundButton.getText().toString());
        assertEquals(ResourcesCompat.getFont(p, R.font.fontawesome), p.soundButton.getTypeface()); // a font with the glyph

        p.speakButton.performClick();
        // The recognizer is the one the speak button started; with LANGUAGE en stored, its intent
        // asks for en-US.
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals("en-US", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("apple")));
        // Delivering a result runs the recognition listener; after idling, the recognised text is
        // in the answer field.
        recognizer.triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("apple", p.answerInput.getText().toString());
    }

    @Test
    public void backAsksToQuitOrAbandonsChallenge() {
        PlayActivity p = normalGame();
        p.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // In a normal game Back opens a quit confirmation, and OK goes home.
        dialog(p, PlayActivity.ConfirmQuitDialog.class).getView().findViewById(R.id.bOk).performClick();
        assertEquals(HomeActivity.class.getName(), next(p));

        // Creates a challenge against opponent 101 on the server; its started flag turns true once
        // PlayActivity begins it.
        int cid = server.createChallenge("", Collections.singletonList(101)).id;
        PlayActivity c = challenge(cid);
        waitFor(() -> server.challenges.get(cid).started);
        c.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // In a challenge Back offers to abandon instead; OK posts stats carrying the challenge id
        // before going home.
        ConfirmDialog abandon = dialog(c, ConfirmDialog.class);
        assertEquals(c.getString(R.string.abort_challenge), abandon.message);
        abandon.view.findViewById(R.id.bOk).performClick();
        waitFor(() -> !server.postedStats.isEmpty());
        assertTrue(server.postedStats.get(0).contains("\"challengeId\":" + cid));
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), next(c));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(server.seconds + 1));
        assertNull(dialog(c, PlayActivity.GameFinishedDialog.class)); // the countdown stopped
    }

    @Test
    public void startedChallengeIsRefused() {
        int cid = server.createChallenge("", Collections.singletonList(101)).id;
        // A challenge already marked started is refused with the server's message, and OK goes
        // home.
        server.challenges.get(cid).started = true;
        PlayActivity p = challenge(cid);
        waitFor(() -> dialog(p, MessageDialog.class) != null);
        MessageDialog message = dialog(p, MessageDialog.class);
        assertEquals("you already started this challenge", message.message);
        message.okButton.performClick();
        assertEquals(HomeActivity.class.getName(), next(p));
    }
}
