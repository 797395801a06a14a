/*
 * Tests GameResponsesActivity's list of answers and its word votes. open signs in and fetches an
 * English game. It marks every definition as passed except a correct answer for a and a failed
 * answer for b, then launches the screen with the game JSON. row builds the adapter view for a
 * letter from that letter's index in the activity's characters. The other helpers read a row's
 * texts, its answer color and the enabled states of its two vote buttons.
 */
package sylarex.com.words.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Map;

import app.network.WordsApi;
import sylarex.com.words.AppTest;
import sylarex.com.words.R;
import sylarex.com.words.datatypes.*;

import static org.junit.Assert.*;

public class GameResponsesActivityTest extends AppTest {

    /** A game as PlayActivity leaves it: a right, b wrong, the rest passed. */
    GameResponsesActivity open(Intent intent) throws Exception {
        prefs().edit().putString("TOKEN", "token-1000-1").commit();
        WordsGame game = (WordsGame) new WordsGame().fromJson(WordsApi.executeGet("/api/words/game?lang=en"));
        Map<Character, WordDefinition> d = game.getDefinitions();
        // Every definition is set to Pass first, so letters other than a and b show as unanswered.
        d.values().forEach(w -> w.setStatus(AnswerStatus.Pass));
        d.get('a').setStatus(AnswerStatus.Correct);
        d.get('a').setAnswer("apple");
        d.get('b').setStatus(AnswerStatus.Failed);
        d.get('b').setAnswer("brad");
        return Robolectric.buildActivity(GameResponsesActivity.class, intent.putExtra("PARAM_GAME", game.toJson())).setup().get();
    }

    static View row(GameResponsesActivity a, char letter) {
        // Rows are built with no recycled view, so each call returns a fresh row.
        return a.resultsList.getAdapter().getView(a.characters.indexOf(letter), null, a.resultsList);
    }

    static TextView tv(View row, int id) {
        return row.findViewById(id);
    }

    static int color(View r) {
        return tv(r, R.id.tvPlayerAnswer).getCurrentTextColor();
    }

    static String enabled(View r) { // vote up, vote down: the chosen one is disabled
        return tv(r, R.id.bVoteUp).isEnabled() + " " + tv(r, R.id.bVoteDown).isEnabled();
    }

    static String line(View r) {
        return String.join("|", tv(r, R.id.tvChar).getText(), tv(r, R.id.tvStarting).getText(), tv(r, R.id.tvDefinition).getText(),
                tv(r, R.id.tvRightAnswer).getText(), tv(r, R.id.tvPlayerAnswerLabel).getText(), tv(r, R.id.tvPlayerAnswer).getText());
    }

    @Test
    public void listsEveryLetterWithItsAnswerAndVotes() throws Exception {
        GameResponsesActivity a = open(new Intent());
        // Every definition in the game gets a row, 25 here.
        assertEquals(25, a.resultsList.getAdapter().getCount());
        View apple = row(a, 'a'), bread = row(a, 'b'), box = row(a, 'x');
        assertEquals("a|Starts with|Round fruit with red or green skin|apple|Your answer: |apple", line(apple));
        assertEquals("b|Starts with|Food baked from flour, water and yeast|bread|Your answer: |brad", line(bread));
        // x is a Contains clue; with no answer, the label reads No answer and the answer text is
        // empty.
        assertEquals("x|Contains|Container with flat sides and often a lid|box|No answer|", line(box));
        // The answer color follows the status: emerald for correct, red for failed and accent for
        // passed.
        assertEquals(Arrays.asList(a.getColor(R.color.colorEmerald), a.getColor(R.color.googleRed), a.getColor(R.color.colorAccent)),
                Arrays.asList(color(apple), color(bread), color(box)));

        tv(apple, R.id.bVoteUp).performClick();
        // The vote request carries the word id, 1 for the a row, with val 1 for up and -1 for
        // down.
        waitFor(() -> server.requests.contains("/api/words/voteWord?wid=1&val=1"));
        // The chosen vote disables its own button and enables the other, so voting down after up
        // swaps both states.
        assertEquals("false true", enabled(apple));
        tv(apple, R.id.bVoteDown).performClick();
        waitFor(() -> server.requests.contains("/api/words/voteWord?wid=1&val=-1"));
        assertEquals("true false", enabled(apple));
        assertEquals(a.getColor(R.color.colorAccent), tv(apple, R.id.bVoteDown).getCurrentTextColor());
    }

    @Test
    public void storedVotesMarkedAndOwnAnswersHidden() throws Exception {
        // Stored votes are keyed by word id; the assertions below rely on the b and c rows having
        // ids 2 and 3, voted up and down.
        server.votes.put(2, 1);
        server.votes.put(3, -1);
        GameResponsesActivity a = open(new Intent().putExtra("SHOW_OWN_ANSWERS", false));
        View bread = row(a, 'b'), chair = row(a, 'c');
        assertEquals("false true", enabled(bread));
        assertEquals("true false", enabled(chair));
        // With SHOW_OWN_ANSWERS false, both the player's answer and its label are gone.
        assertEquals(View.GONE, bread.findViewById(R.id.tvPlayerAnswer).getVisibility());
        assertEquals(View.GONE, bread.findViewById(R.id.tvPlayerAnswerLabel).getVisibility());
    }
}
