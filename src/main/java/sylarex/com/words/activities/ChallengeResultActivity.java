/*
 * Shows the outcome of one challenge: your own stats, a won or lost banner, and a list of
 * opponents, each with a button to challenge them again. onCreate reads the CHALLENGE_ID and
 * PARAM_FROM_FINISHED_GAME extras, shows a loading layout and may start an in-app review request.
 * It then runs LoadChallengeTask, which fetches the challenge result and its game in the
 * background and fills the views on the UI thread. The fetched game backs the show-answers button.
 * When the screen was opened from GameFinishedActivity, back goes home, through an interstitial ad
 * if one is loaded.
 */
package sylarex.com.words.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.network.WordsApi;

import callbacks.BaseActivity;
import callbacks.ChallengeReviewListener;

import sylarex.com.words.R;
import sylarex.com.words.datatypes.Challenge;
import sylarex.com.words.datatypes.Player;
import sylarex.com.words.datatypes.WordsGame;

import com.google.android.material.button.MaterialButton;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.util.AdCallbackAdapter;
import app.util.AdsConfig;
import app.util.AppUtils;
import app.util.InterstitialAdManager;

import dialogs.MessageDialog;

import e8.f_2;

import i8.q;
import i8.u_2;
import i8.y_2;

import java.util.ArrayList;

public class ChallengeResultActivity extends BaseActivity {
    /**
     * Falls back to 0 when the extra is missing, and the request is then sent with cid=0.
     */
    public int challengeId = 0;
    /**
     * Written by LoadChallengeTask off the UI thread and read only after onPostExecute has run.
     */
    public Challenge challenge;
    /**
     * Stays null until the task succeeds, which is why the show-answers click checks it first.
     */
    public WordsGame game;
    public MaterialButton showAnswersButton;
    /**
     * Set only from the PARAM_FROM_FINISHED_GAME extra, which GameFinishedActivity passes as true.
     */
    public boolean fromFinishedGame = false;

    public LinearLayout contentLayout;
    public LinearLayout loadingLayout;

    public TextView correctAnswersText;
    public TextView wrongAnswersText;
    public TextView timeTakenText;
    public TextView unansweredText;
    public TextView secondsText;
    public ImageView hostImage;
    public TextView resultText;
    public ListView opponentsList;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onBackPressed() {
        try {
            // When opened from anywhere else, back behaves normally and returns to the previous
            // screen.
            if (!fromFinishedGame)
                super.onBackPressed();
            else {
                // The ad is used only if it is already loaded; otherwise the user goes straight
                // home.
                boolean ready = InterstitialAdManager.getInstance().interstitialAd != null;
                if (ready) {
                    // Show the ad if it's ready, otherwise go home.
                    InterstitialAdManager adManager = InterstitialAdManager.getInstance();
                    InterstitialAdManager.AdDismissCallback callback = new InterstitialAdManager.AdDismissCallback() {
                        @Override
                        public void adDismissed() {
                            Log.d("TAG", "The ad was dismissed.");
                            Intent intent = new Intent(getBaseContext(), HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                        @Override
                        public void adLoadError() {
                            Log.d("TAG", "The ad failed to show.");
                            Intent intent = new Intent(getBaseContext(), HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    };
                    // Both callback paths, dismissal and failure, open HomeActivity in a cleared
                    // task, so the finished game is never shown again.
                    adManager.interstitialAd.c(new AdCallbackAdapter(callback));
                    adManager.interstitialAd.e(this);
                } else {
                    AppUtils.openHome(this);
                }
            }
        } catch (Exception ex) {
            // Whatever fails in the ad path, the catch block ends by opening the home screen, so
            // back still leaves this screen.
            y_2 core = f_2.a().a;
            long elapsed = System.currentTimeMillis() - core.d;
            u_2 controller = core.g;
            controller.d.a(new q(controller, elapsed, "error on back pressed gamefinished activity"));
            f_2.a().b(ex);
            AppUtils.openHome(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_result);

        contentLayout = (LinearLayout)findViewById(R.id.layoutContent);
        loadingLayout = (LinearLayout)findViewById(R.id.layoutLoading);
        // Content stays hidden until LoadChallengeTask has filled it, so half-empty views are
        // never shown.
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        showAnswersButton = (MaterialButton)findViewById(R.id.bShowAnswers);
        correctAnswersText = (TextView)findViewById(R.id.tvCorrectAnswers);
        wrongAnswersText = (TextView)findViewById(R.id.tvWrongAnswers);
        timeTakenText = (TextView)findViewById(R.id.tvTimeTaken);
        unansweredText = (TextView)findViewById(R.id.tvUnanswered);
        secondsText = (TextView)this.findViewById(R.id.tvSeconds);
        hostImage = (ImageView)this.findViewById(R.id.ivHost);
        resultText = (TextView)this.findViewById(R.id.tvResult);
        opponentsList = (ListView)findViewById(R.id.lvOponents);
        resultText.setText("");
        // The banner is blanked until the result decides between the green won style and the red
        // lost style.
        resultText.setBackgroundColor(getResources().getColor(R.color.transparent));

        challengeId = getIntent().getIntExtra("CHALLENGE_ID", DEFAULT_VALUE);
        fromFinishedGame = getIntent().getBooleanExtra("PARAM_FROM_FINISHED_GAME", false);

        // The review prompt is offered only after a won challenge reached from a finished game, on
        // 2000 or more points, with network available.
        if (fromFinishedGame && getIntent().getBooleanExtra("YOU_WON", false)) {
            if (AdsConfig.points >= 2000) {
                //show rate dialog
                if (AppUtils.isNetworkAvailable(this)) {
                    try {
                        Context context = getApplicationContext();
                        // Falls back to the activity as the context if the application context is
                        // unavailable.
                        if (context == null) context = this;
                        final ReviewManager reviewManager = ReviewManagerFactory.create(context);
                        // ChallengeReviewListener receives this activity and the manager so it can
                        // continue once the review request completes.
                        reviewManager.requestReviewFlow().addOnCompleteListener(new ChallengeReviewListener(this, reviewManager));
                    } catch (Exception ex) {
                        // A failure while setting up the review is passed on and does not stop the
                        // screen from loading.
                        f_2.a().b(ex);
                    }
                }
            }
        }

        showAnswersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (game != null) {
                    Intent intent = new Intent(getBaseContext(), GameResponsesActivity.class);
                    intent.putExtra("PARAM_GAME", game.toJson());
                    // Passes false for SHOW_OWN_ANSWERS, an extra the finished-game screen does
                    // not set.
                    intent.putExtra("SHOW_OWN_ANSWERS", false);
                    startActivity(intent);
                }
            }
        });

        LoadChallengeTask task = new LoadChallengeTask();
        // Started only after every view is bound, because onPostExecute writes to all of them.
        task.execute();
    }

    /**
     * A raw AsyncTask: doInBackground cannot touch views, so it stores any error in the exception
     * field, and onPostExecute reads it on the main thread.
     */
    public final class LoadChallengeTask extends AsyncTask {
        public Exception exception;

        @Override
        public final Object doInBackground(Object[] params) {
            try {
                // The two fetches run in sequence; if the first throws, the game is not fetched
                // and exception holds the first error.
                String json = WordsApi.executeGet("/api/words/challengeResult?cid=" + challengeId);
                challenge = (Challenge) WordsApi.gson.fromJson(json, WordsApi.challengeType.getType());
                game = WordsApi.fetchChallenge(challengeId);
            } catch (Exception ex) {
                exception = ex;
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            if (exception == null) {
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);

                hostImage.setVisibility(View.VISIBLE);
                // isYouWon alone chooses the host image, the banner text and the banner colour.
                if (challenge.isYouWon()) {
                    hostImage.setImageDrawable(AppUtils.getDrawableByName(getBaseContext(), "girl_win_crop"));
                    resultText.setText(getString(R.string.you_won));
                    resultText.setBackgroundColor(getResources().getColor(R.color.green));
                } else {
                    hostImage.setImageDrawable(AppUtils.getDrawableByName(getBaseContext(), "girl_lost_crop"));
                    resultText.setText(getString(R.string.you_lost));
                    resultText.setBackgroundColor(getResources().getColor(R.color.googleRed));
                }
                // secondsText shows points, not seconds, for example "120 points" followed by the
                // localized word.
                secondsText.setText(challenge.getYou().getPoints() + " " + getBaseContext().getString(R.string.points));
                // The "" + prefix turns the int into text; setText with a bare int would treat it
                // as a resource id.
                correctAnswersText.setText("" + challenge.getYou().getCorrectAnswers());
                wrongAnswersText.setText("" + challenge.getYou().getIncorrectAnswers());
                timeTakenText.setText(AppUtils.formatDuration(challenge.getYou().getTimeTaken()));
                unansweredText.setText("" + challenge.getYou().getUnanswered());
                //populate opponents list
                OpponentAdapter adapter = new OpponentAdapter(getBaseContext(), challenge.getOpponents());
                opponentsList.setAdapter(adapter);
            }
            else {
                //show error loading
                AppUtils.showMessageDialog(ChallengeResultActivity.this, exception.getMessage(), new MessageDialog.Listener() {
                    @Override
                    public void onDismiss() {
                        // Dismissing the error dialog leaves the screen through onBackPressed,
                        // which includes the ad path when the screen came from a finished game.
                        onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * Binds each opponent Player to the item_opponent_result row layout, with a winner badge and a
     * challenge button.
     */
    public final class OpponentAdapter extends ArrayAdapter<Player> {
        public OpponentAdapter(Context context, ArrayList<Player> players) {
            super(context, R.layout.item_opponent_result, players);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

// Get the data item for this position
            Player player = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused as is, and a new one is inflated only when the list has
            // none to give.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_opponent_result, parent, false);
            }
            // Lookup view for data population
            MaterialButton winner = (MaterialButton)convertView.findViewById(R.id.bWinner);
            MaterialButton challenge = (MaterialButton)convertView.findViewById(R.id.bChallenge);
            TextView playerName = (TextView) convertView.findViewById(R.id.tvPlayerName);
            TextView correctAnswers = (TextView) convertView.findViewById(R.id.tvCorrect);
            TextView wrongAnswers = (TextView) convertView.findViewById(R.id.tvIncorrect);
            TextView timeTaken = (TextView) convertView.findViewById(R.id.tvTimeTaken);
            TextView unansweredTV = (TextView) convertView.findViewById(R.id.tvUnanswered);

            // The player's id goes into the tag so ChallengeClickListener can read it back on
            // click.
            challenge.setTag(player.getId());
            challenge.setOnClickListener(new ChallengeClickListener());

            // The badge is set in both branches because a recycled row may still show the previous
            // player's badge.
            if (player.isWinner())
                winner.setVisibility(View.VISIBLE);
            else
                winner.setVisibility(View.GONE);
            // Populate the data into the template view using the data object
            playerName.setText(player.getNickName());
            // The + "" converts the counts to text for the same reason as above: a bare int would
            // be read as a resource id.
            correctAnswers.setText(player.getCorrectAnswers() + "");
            wrongAnswers.setText(player.getIncorrectAnswers() + "");
            timeTaken.setText(AppUtils.formatDuration(player.getTimeTaken()));
            unansweredTV.setText(player.getUnanswered() + "");

            // Return the completed view to render on screen
            return convertView;
        }
    }
}
