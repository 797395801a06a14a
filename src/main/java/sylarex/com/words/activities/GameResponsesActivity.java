/*
 * Shows the results of a finished word game as a list in which each row pairs a letter with a
 * definition, the correct word and the player's answer, and lets the player vote each word up or
 * down. onCreate reads the game JSON from the launching intent and splits its letter-to-definition
 * map into two parallel lists, definitions and characters, that share indexes. ResponseAdapter
 * binds rows from definitions and reads characters by the same position, so both lists must be
 * filled in the same iteration. A vote click updates the in-memory definition, then VoteTask sends
 * the vote to the server off the main thread.
 */
package sylarex.com.words.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.network.WordsApi;

import callbacks.BaseActivity;

import sylarex.com.words.R;
import sylarex.com.words.datatypes.AnswerStatus;
import sylarex.com.words.datatypes.WordDefinition;
import sylarex.com.words.datatypes.WordsGame;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Map;

public class GameResponsesActivity extends BaseActivity {

    public ListView resultsList;
    /**
     * Overwritten in onCreate by the game parsed from the intent.
     */
    public WordsGame game = new WordsGame();
    /**
     * Definitions in map iteration order; index i here matches index i in characters.
     */
    public ArrayList<WordDefinition> definitions;
    /**
     * Letter for each definition, kept in the same order as definitions; the adapter reads it by
     * list position.
     */
    public ArrayList<Character> characters = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_responses);
        resultsList = findViewById(R.id.lvDefinitions);


        String json = getIntent().getStringExtra("PARAM_GAME");
        // Defaults to true when the extra is absent, so the player's own answers are shown unless
        // the caller passes false.
        boolean showOwnAnswers = getIntent().getBooleanExtra("SHOW_OWN_ANSWERS", true);
        game = (WordsGame) new WordsGame().fromJson(json);

        definitions = new ArrayList<>();
        // Value and key are appended in one loop so they land at the same index, e.g. a map
        // {a→def1, b→def2} yields definitions [def1, def2] and characters [a, b].
        for (Map.Entry<Character, WordDefinition> entry : game.getDefinitions().entrySet()) {
            definitions.add(entry.getValue());
            characters.add(entry.getKey());
        }

        // The adapter is given the same definitions list that the vote handlers index by position.
        ResponseAdapter adapter = new ResponseAdapter(getBaseContext(), definitions, showOwnAnswers);
        resultsList.setAdapter(adapter);
    }


    /**
     * One row per WordDefinition; the letter comes from the outer characters list at the same
     * position, and showOwnAnswers is fixed for the adapter's lifetime.
     */
    public final class ResponseAdapter extends ArrayAdapter<WordDefinition> {
        public boolean showOwnAnswers;

        public ResponseAdapter(Context context, ArrayList<WordDefinition> users, boolean showOwnAnswers) {
            super(context, R.layout.item_game_result, users);
            this.showOwnAnswers = showOwnAnswers;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = convertView;

            // Recycled rows are reused as they are, so every piece of view state set below has to
            // be reset on each bind.
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_game_result, parent, false);
            }

            final View row = view;
            WordDefinition definition = getItem(position);
            Character character = characters.get(position);

            // charAt returns a primitive char, so the boxed Character is unboxed and the values
            // are compared; true picks the "starts with" label, false the "contains" label.
            boolean starts = character == definition.getWord().charAt(0);

            TextView tvChar = row.findViewById(R.id.tvChar);
            TextView tvStarting = row.findViewById(R.id.tvStarting);

            tvStarting.setText(starts ? R.string.starts_with : R.string.contains);

            TextView tvDefinition = row.findViewById(R.id.tvDefinition);
            TextView tvRightAnswer = row.findViewById(R.id.tvRightAnswer);
            TextView tvPlayerAnswer = row.findViewById(R.id.tvPlayerAnswer);
            TextView tvPlayerAnswerLabel = row.findViewById(R.id.tvPlayerAnswerLabel);

            // Because the flag never changes for this adapter, every recycled row gets the same
            // visibility.
            if (!showOwnAnswers) {
                tvPlayerAnswer.setVisibility(View.GONE);
                tvPlayerAnswerLabel.setVisibility(View.GONE);
            }

            final Button bVoteUpAnswer = row.findViewById(R.id.bVoteUp);
            final Button bVoteDownAnswer = row.findViewById(R.id.bVoteDown);

            // Both buttons are reset to enabled and neutral colour before the stored vote is
            // applied, since a recycled row may still show the previous item's disabled button.
            bVoteUpAnswer.setEnabled(true);
            bVoteUpAnswer.setTextColor(getResources().getColor(R.color.colorAsbestos));

            bVoteDownAnswer.setEnabled(true);
            bVoteDownAnswer.setTextColor(getResources().getColor(R.color.colorAsbestos));

            // The plain tag holds the word id and the keyed tag holds the list position; the click
            // handlers read both back from the clicked view.
            bVoteDownAnswer.setTag(definition.getId());
            bVoteDownAnswer.setTag(R.integer.tag_position, position);
            bVoteUpAnswer.setTag(definition.getId());
            bVoteUpAnswer.setTag(R.integer.tag_position, position);

            // A vote of 1 locks and highlights the up button, a negative vote locks and highlights
            // the down button, and any other value, such as 0, leaves both enabled from the reset
            // above.
            if (definition.getVote() == 1) {

                bVoteUpAnswer.setEnabled(false);
                bVoteUpAnswer.setTextColor(getResources().getColor(R.color.colorAccent));

                bVoteDownAnswer.setEnabled(true);
                bVoteDownAnswer.setTextColor(getResources().getColor(R.color.colorAsbestos));


            } else if (definition.getVote() < 0) {

                bVoteDownAnswer.setEnabled(false);
                bVoteDownAnswer.setTextColor(getResources().getColor(R.color.colorAccent));

                bVoteUpAnswer.setEnabled(true);
                bVoteUpAnswer.setTextColor(getResources().getColor(R.color.colorAsbestos));
            }

            // The vote is stored on the definition first so that a later rebind of this row shows
            // it, then it is sent in the background and the buttons flip so only the opposite vote
            // stays clickable.
            bVoteUpAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    int pos = (int) view.getTag(R.integer.tag_position);
                    int wordId = (int) view.getTag();
                    definitions.get(pos).setVote(1);

                    // Arguments are boxed Integers in the order VoteTask expects: word id, then
                    // vote value.
                    new VoteTask().execute(wordId, 1);

                    bVoteUpAnswer.setEnabled(false);
                    bVoteUpAnswer.setTextColor(getResources().getColor(R.color.colorAccent));

                    bVoteDownAnswer.setEnabled(true);
                    bVoteDownAnswer.setTextColor(getResources().getColor(R.color.colorAsbestos));

                }
            });

            // Mirror of the up-vote handler with a value of -1.
            bVoteDownAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    int pos = (int) view.getTag(R.integer.tag_position);
                    int wordId = (int) view.getTag();
                    definitions.get(pos).setVote(-1);

                    new VoteTask().execute(wordId, -1);

                    bVoteDownAnswer.setEnabled(false);
                    bVoteDownAnswer.setTextColor(getResources().getColor(R.color.colorAccent));

                    bVoteUpAnswer.setEnabled(true);
                    bVoteUpAnswer.setTextColor(getResources().getColor(R.color.colorAsbestos));

                }
            });

            // Concatenating with an empty string turns the Character into a one-letter string.
            tvChar.setText("" + character);
            tvDefinition.setText(definition.getDefinition());
            tvRightAnswer.setText(definition.getWord());
            tvPlayerAnswer.setText(definition.getAnswer());

            int statusColor;

            // Pass shows the "no answer" label in the accent colour; any other status shows "your
            // answer: ", in green for Correct and red otherwise.
            if (definition.getStatus() == AnswerStatus.Pass) {
                tvPlayerAnswerLabel.setText(GameResponsesActivity.this.getString(R.string.no_answer));
                statusColor = getResources().getColor(R.color.colorAccent);
            } else {
                tvPlayerAnswerLabel.setText(GameResponsesActivity.this.getString(R.string.your_answer) + ": ");
                statusColor = definition.getStatus() == AnswerStatus.Correct ? getResources().getColor(R.color.colorEmerald) : getResources().getColor(R.color.googleRed);
            }

            tvPlayerAnswer.setTextColor(statusColor);


            return view;
        }
    }

    /**
     * Sends one vote over a GET request; params[0] is the word id and params[1] the vote value (1
     * or -1 from the adapter). An exception is kept and shown as a toast on the main thread, and a
     * successful call does nothing more.
     */
    public final class VoteTask extends AsyncTask {

        public Exception error;

        @Override
        public final Object doInBackground(Object[] params) {
            try {

                int wordId = (int) params[0];
                int vote = (int) params[1];

                // For example, word id 42 with vote -1 gives "/api/words/voteWord?wid=42&val=-1".
                String apiUrl = "/api/words/voteWord?wid=" + wordId + "&val=" + vote;

                WordsApi.executeGet(apiUrl);

            } catch (Exception ex) {
                error = ex;
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            if (error != null) {
                AppUtils.showToast(GameResponsesActivity.this.getBaseContext(), error.getMessage());
                return;
            }

        }
    }
}
