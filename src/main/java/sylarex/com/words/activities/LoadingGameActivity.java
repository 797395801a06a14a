/*
 * Fetches a new game from the server and then opens PlayActivity with it as JSON. Intent extras
 * choose the source: without IS_CHALLENGE it asks for a regular game in the stored language; with
 * it, a CHALLENGE_ID of 0 starts a new challenge against PARAM_OPPONENTS and any other id fetches
 * that existing challenge. LoadGameTask does the request off the main thread and, when the player
 * has fewer than 5 coins, shows a CoinsDialog carrying the same arguments instead of starting play
 * directly.
 */
package sylarex.com.words.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import app.network.WordsApi;

import callbacks.BaseActivity;

import sylarex.com.words.R;
import sylarex.com.words.datatypes.WordsGame;

import com.github.ybq.android.spinkit.SpinKitView;

import dialogs.CoinsDialog;

import e8.f_2;

import app.util.AppUtils;
import app.util.LogException;
import app.util.ScoreStore;

public class LoadingGameActivity extends BaseActivity {

    public boolean isChallenge;

    /**
     * 0 means no existing challenge, so a new one is started.
     */
    public int challengeId = 0;
    public String opponents = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_game);

        SpinKitView progressIndicator = findViewById(R.id.progressIndicator);


        isChallenge = getIntent().getBooleanExtra("IS_CHALLENGE", false);

        if (isChallenge) {
            opponents = getIntent().getStringExtra("PARAM_OPPONENTS");
            challengeId = getIntent().getIntExtra("CHALLENGE_ID", 0);
        }

        new LoadGameTask().execute();

    }

    /**
     * Loads the game in the background; on success it chooses between the coins offer and play,
     * and on any error it shows a fatal error.
     */
    public final class LoadGameTask extends AsyncTask {

        public Exception error;
        public WordsGame game;

        @Override
        public final Object doInBackground(Object[] params) {
            try {

                String response;

                if (LoadingGameActivity.this.isChallenge) {


                    // An id of 0 starts a new challenge with the given opponents; any other id
                    // fetches that existing challenge.
                    if (challengeId == 0) {
                        game = WordsApi.startChallenge(opponents);
                    } else {
                        game = WordsApi.fetchChallenge(challengeId);
                    }

                } else {
                    String apiUrl = "/api/words/game?lang=" + ScoreStore.getLanguage();
                    response = WordsApi.executeGet(apiUrl);
                    // The raw response is parsed with the shared Gson instance and the game type
                    // token.
                    game = (WordsGame) WordsApi.gson.fromJson(response, WordsApi.wordsGameType.getType());
                }
            } catch (Exception ex) {
                this.error = ex;
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            if (error == null) {

                // The game goes to the next screen as a JSON string inside the arguments bundle.
                String json = game.toJson();

                Bundle args = new Bundle();
                args.putBoolean("IS_CHALLENGE", isChallenge);
                args.putString("PARAM_GAME", json);

                Intent intent;

                // With fewer than 5 coins, e.g. 4, the coins dialog is shown; with 5 or more play
                // starts at once.
                int coins = ScoreStore.getCoinCount();

                // show coins offer
                if (coins < 5) {

                    CoinsDialog dialog = new CoinsDialog();
                    dialog.setArguments(args);

                    // Showing a DialogFragment after the activity state is saved throws
                    // IllegalStateException; in that case play starts directly with the same
                    // arguments.
                    try {
                        dialog.show(getSupportFragmentManager(), "");

                    } catch (IllegalStateException ex) {
                        Exception logEx = new LogException("coins offer message dialog", ex);
                        f_2.a().b(logEx);

                        intent = new Intent(LoadingGameActivity.this, PlayActivity.class);
                        intent.putExtras(args);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }

                    // Returns so that the direct launch below does not also run after the dialog
                    // path.
                    return;
                }

                // New task with a cleared stack, so Back from play does not return to this loading
                // screen.
                intent = new Intent(LoadingGameActivity.this, PlayActivity.class);
                intent.putExtras(args);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            } else {

                // Any exception from the request ends here.
                AppUtils.showFatalError(LoadingGameActivity.this);


            }
        }


    }


}
