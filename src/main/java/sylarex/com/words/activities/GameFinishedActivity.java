/*
 * Shows the results of a finished game from the PARAM_GAME and PARAM_GAME_STATS JSON extras, adds
 * a bonus to the local score and reports the stats to the server. A normal game shows its message
 * at once and may ask for a review. A challenge game waits for the server's result code and hands
 * off to ChallengeResultActivity for codes 3 and 4; any other code shows the message here. Back
 * goes home, through an interstitial ad if one is loaded and the game had fewer than 25 correct
 * answers.
 */
package sylarex.com.words.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.WordsApi;

import callbacks.BaseActivity;
import callbacks.GameFinishedReviewListener;

import sylarex.com.words.R;
import sylarex.com.words.datatypes.ApiError;
import sylarex.com.words.datatypes.GameStats;
import sylarex.com.words.datatypes.WordsGame;

import com.google.android.material.button.MaterialButton;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.util.AdCallbackAdapter;
import app.util.AdsConfig;
import app.util.AppUtils;
import app.util.GameLoadCallback;
import app.util.InterstitialAdManager;
import app.util.ScoreStore;

import e8.f_2;

import i8.q;
import i8.u_2;
import i8.y_2;

public
class GameFinishedActivity extends BaseActivity {

    /**
     * These initial instances serve only to call fromJson in onCreate, which replaces both.
     */
    public WordsGame game = new WordsGame();
    public GameStats stats = new GameStats();
    /**
     * Holds the server's answer to updateGameStats; 3 and 4 send a challenge game on to the result
     * screen.
     */
    public int resultCode = 0;
    public static final int DEFAULT_VALUE = 0;

    public LinearLayout contentLayout;
    public LinearLayout loadingLayout;

    public ImageView hostImage;
    public TextView correctAnswersText;
    public TextView wrongAnswersText;
    public TextView unansweredText;
    public TextView timeTakenText;
    public MaterialButton showAnswersButton;
    public TextView youDidItText;
    public TextView secondsText;

    @Override
    public final void onBackPressed() {
        try {
            // A perfect game of 25 correct answers skips the ad; for example 24 correct shows it
            // if it is loaded.
            if (stats.getCorrectAnswers() <= 24 && InterstitialAdManager.getInstance().interstitialAd != null) {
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
                // Both callback paths open HomeActivity in a cleared task, matching
                // ChallengeResultActivity's back handling.
                adManager.interstitialAd.c(new AdCallbackAdapter(callback));
                adManager.interstitialAd.e(this);
            } else
                AppUtils.openHome(this);
        } catch (Exception ex) {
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
        setContentView(R.layout.activity_game_finished);

        hostImage = (ImageView)findViewById(R.id.ivHost);
        contentLayout = (LinearLayout)findViewById(R.id.layoutContent);
        loadingLayout = (LinearLayout)findViewById(R.id.layoutLoading);
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        correctAnswersText = (TextView)findViewById(R.id.tvCorrectAnswers);
        wrongAnswersText = (TextView)findViewById(R.id.tvWrongAnswers);
        unansweredText = (TextView)findViewById(R.id.tvUnanswered);
        timeTakenText = (TextView)findViewById(R.id.tvTimeTaken);
        showAnswersButton = (MaterialButton)findViewById(R.id.bShowAnswers);
        youDidItText = (TextView)findViewById(R.id.tvYouDidIt);
        secondsText = (TextView)this.findViewById(R.id.tvSeconds);

        String jsonGame = getIntent().getStringExtra("PARAM_GAME");
        String jsonStats = getIntent().getStringExtra("PARAM_GAME_STATS");
        game = (WordsGame) game.fromJson(jsonGame);
        stats = (GameStats) stats.fromJson(jsonStats);

        // A challenge id of 0 marks an ordinary game; a challenge game shows its message only
        // after the server replies.
        if (game.getChallengeId() == 0) {
            //if is not challenge
            showResultMessage();
            //show rate dialog
            if (AdsConfig.points >= 2000 && stats.getCorrectAnswers() > 15) {
                if (AppUtils.isNetworkAvailable(this)) {
                    try {
                        Context context = getApplicationContext();
                        if (context == null) context = this;
                        final ReviewManager reviewManager = ReviewManagerFactory.create(context);
                        reviewManager.requestReviewFlow().addOnCompleteListener(new GameFinishedReviewListener(this, reviewManager));
                    } catch (Exception ex) {
                        f_2.a().b(ex);
                    }
                }
            }
        }

        // The bonus is +5 for 25 or more correct, +1 for 20 to 24 and nothing below 20; for
        // example, a score of 40 with 22 correct becomes 41.
        int score = ScoreStore.getScore();
        if (stats.getCorrectAnswers() >= 25) {
            score += 5;
            ScoreStore.setScore(score);
        } else if (stats.getCorrectAnswers() >= 20) {
            score++;
            ScoreStore.setScore(score);
        }

        // The reply arrives later, so the content stays behind the loading layout until one of the
        // callbacks runs.
        WordsApi.updateGameStats(getBaseContext(), stats, new GameLoadCallback() {
            @Override
            public void onSuccess(String response) {
                // The response must be a plain integer string; anything else makes parseInt throw.
                resultCode = Integer.parseInt(response);
                if (game.getChallengeId() > 0) {
                    if (resultCode == 3 || resultCode == 4) {
                        Intent intent = new Intent(GameFinishedActivity.this, ChallengeResultActivity.class);
                        intent.putExtra("PARAM_FROM_FINISHED_GAME", true);
                        intent.putExtra("CHALLENGE_ID", game.getChallengeId());
                        // Code 3 passes YOU_WON as true and code 4 passes false, which decides
                        // whether ChallengeResultActivity may ask for a review.
                        intent.putExtra("YOU_WON", resultCode == 3);
                        startActivity(intent);
                        // Returning early leaves the loading layout showing on this screen, which
                        // stays behind the result screen.
                        return;
                    }
                    else
                        showResultMessage();
                }
                // Ordinary games also reach this line, since their message was already shown in
                // onCreate.
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(Context context, ApiError error) {
                AppUtils.showToast(context, error.message);
                // On error the locally computed stats are still shown, but a challenge game gets
                // no result message.
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        });

        showAnswersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), GameResponsesActivity.class);
                intent.putExtra("PARAM_GAME", game.toJson());
                startActivity(intent);
            }
        });

        // Worth 10 points per correct answer plus 50 for a perfect 25: 25 correct gives 300 and 18
        // correct gives 180.
        int total = stats.getCorrectAnswers() * 10;
        if (stats.getCorrectAnswers() == 25)
            total += 50;
        secondsText.setText(total + " " + getString(R.string.points));
        correctAnswersText.setText(" " + stats.getCorrectAnswers());
        wrongAnswersText.setText(" " + stats.getWrongAnswers());
        unansweredText.setText(" " + stats.getUnanswered());
        timeTakenText.setText(" " + AppUtils.formatDuration(stats.getTimeTaken()));
    }

    /**
     * Picks the text and image by correct answers: below 10, 10 to 14, 15 to 24, and 25 or more;
     * for example, 12 shows did_good with the winning image.
     */
    public final void showResultMessage() {
        int correctAnswers = stats.getCorrectAnswers();
        if (correctAnswers < 10) {
            youDidItText.setText(getString(R.string.can_do_better));
            hostImage.setImageDrawable(getResources().getDrawable(R.drawable.girl_lost_crop));
        } else if (correctAnswers < 15) {
            youDidItText.setText(getString(R.string.did_good));
            hostImage.setImageDrawable(getResources().getDrawable(R.drawable.girl_win_crop));
        } else if (correctAnswers < 25) {
            youDidItText.setText(getString(R.string.did_excellent));
            hostImage.setImageDrawable(getResources().getDrawable(R.drawable.girl_win_crop));
        } else {
            youDidItText.setText(getString(R.string.perfect_game));
            hostImage.setImageDrawable(getResources().getDrawable(R.drawable.girl_win_crop));
        }
    }
}
