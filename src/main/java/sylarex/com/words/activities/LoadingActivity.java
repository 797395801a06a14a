/*
 * Splash screen that starts mobile-ads setup unless it is already running or done, runs a
 * countdown that records how much splash time is left, and asks the dynamic-links service whether
 * the launching intent carries a link, with listeners bound to this activity. startDelayedLaunch
 * registers a push token when none is stored and starts a SplashCountdownTimer for the remaining
 * time. LoginTask signs in with any pending challenge id from the "preference" store, saves the
 * returned token, clears the pending challenge and opens HomeActivity as a new task.
 * JoinChallengeTask asks the server to join the pending challenge. Both tasks do network work in
 * doInBackground and touch the UI only in onPostExecute.
 */
package sylarex.com.words.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;

import adcore.AdLog;
import adcore.AdapterCreator;
import adcore.AdsBooleanFlags;
import adcore.AdsExecutors;
import adcore.AdsFlagKey;
import adcore.AdsFlags;

import ads.AdsConfig;
import ads.AdsInitializer;
import ads.InitListenerAdapter;
import ads.InitRunnableBg;

import app.network.WordsApi;

import callbacks.BaseActivity;
import callbacks.SplashCountdownTimer;

import sylarex.com.words.R;
import sylarex.com.words.Words;
import sylarex.com.words.datatypes.TokenResult;

import dialogs.MessageDialog;

import e8.f_2;

import com.google.android.gms.tasks.Task;

import links.DynamicLinksApi;

import app.util.AppUtils;
import app.util.LogException;
import app.util.ScoreStore;

import z7.d_2;

public class LoadingActivity extends BaseActivity {

    /**
     * Remaining splash time in milliseconds; it starts at 2500 and each 100 ms tick overwrites it,
     * so a launch after about 1000 ms waits only about 1500 ms more.
     */
    public long countdownMillis = 2500;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        // mobile ads initialization, skipped when already started or done
        AdsInitializer initializer = AdsInitializer.getInstance();
        Object stateLock = initializer.stateLock;
        initialization:
        {
            // Check-and-set under the lock lets only the first caller mark initialization as
            // started; later callers, or calls after it finishes, skip the whole block.
            synchronized (stateLock) {
                if (initializer.initializing || initializer.initialized) {
                    break initialization;
                }
                initializer.initializing = true;
            }
            synchronized (initializer.settingsLock) {
                try {
                    // A failure creating the settings manager is only logged, and flag loading and
                    // initialization still go ahead.
                    initializer.createSettingsManager(this);
                    initializer.settingsManager.setInitListener(new InitListenerAdapter(initializer));
                    initializer.settingsManager.setAdapterCreator(new AdapterCreator());
                } catch (RemoteException e) {
                    AdLog.error("MobileAdsSettingManager initialization failed", e);
                }
                AdsFlags.load(this);
                // Runs on the background executor when both backgroundInit and
                // INIT_OFF_MAIN_THREAD are on; otherwise on the pool when executorInit and
                // INIT_OFF_MAIN_THREAD are on; otherwise synchronously on this thread.
                threadChoice:
                {
                    if ((Boolean) AdsBooleanFlags.backgroundInit.get()) {
                        AdsFlagKey flagKey = AdsFlags.INIT_OFF_MAIN_THREAD;
                        if ((Boolean) AdsConfig.instance.flags.get(flagKey)) {
                            AdLog.info("Initializing on bg thread");
                            AdsExecutors.background.execute(new InitRunnableBg(initializer, this));
                            break threadChoice;
                        }
                    }
                    if ((Boolean) AdsBooleanFlags.executorInit.get()) {
                        AdsFlagKey flagKey = AdsFlags.INIT_OFF_MAIN_THREAD;
                        if ((Boolean) AdsConfig.instance.flags.get(flagKey)) {
                            AdsExecutors.pool.execute(new InitRunnableBg(initializer, this));
                        } else {
                            AdLog.info("Initializing on calling thread");
                            initializer.initializeNow(this);
                        }
                    } else {
                        AdLog.info("Initializing on calling thread");
                        initializer.initializeNow(this);
                    }
                }
            }
        }

        // The timer only records the remaining time; onFinish does nothing.
        new CountDownTimer(countdownMillis, 100) {

            @Override
            public void onTick(long l) {
                countdownMillis = l;
            }

            @Override
            public void onFinish() {

            }
        }.start();

        DynamicLinksApi dynamicLinks;
        synchronized (DynamicLinksApi.class) {
            d_2 app = d_2.c();
            synchronized (DynamicLinksApi.class) {
                dynamicLinks = app.b(DynamicLinksApi.class);
            }
        }
        Task linkTask = dynamicLinks.getDynamicLink(getIntent());
        // Listeners registered with an activity are removed when that activity stops, so they
        // never fire for a stopped splash.
        linkTask.addOnSuccessListener(this, new DynamicLinkSuccessListener(this));
        linkTask.addOnFailureListener(this, new DynamicLinkFailureListener(this));

    }

    /**
     * Static and takes the activity explicitly so it can read that activity's remaining countdown.
     */
    public static void startDelayedLaunch(LoadingActivity origin) {
        SharedPreferences prefs = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
        String token = prefs.getString("PUSH_TOKEN", "");

        // A missing stored token reads as an empty string and triggers registration.
        if (AppUtils.isEmpty(token)) {
            AppUtils.registerPushToken(origin);
        }

        // When no time remains, no further delay timer is started.
        if (origin.countdownMillis > 0) {
            new SplashCountdownTimer(origin, origin.countdownMillis).start();
        }
    }

    /**
     * Signs in on a background thread and, on success, stores the token and moves to the home
     * screen.
     */
    public final class LoginTask extends AsyncTask {

        public Exception error;


        @Override
        public final Object doInBackground(Object[] params) {
            try {

                SharedPreferences prefs = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
                // Empty string when no challenge is pending.
                String challengeId = prefs.getString("PENDING_CHALLENGE", "");

                // The result is kept in the tokenResult field for onPostExecute.
                tokenResult = WordsApi.signIn(getBaseContext(), challengeId);

            } catch (Exception ex) {
                error = ex;
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            // A sign-in exception shows a fatal-error dialog that finishes this activity when
            // dismissed.
            if (error != null) {
                f_2.a().b(error);
                AppUtils.showMessageDialog(LoadingActivity.this, getString(R.string.fatal_error), new MessageDialog.Listener() {
                    @Override
                    public void onDismiss() {
                        LoadingActivity.this.finish();
                    }
                });
                return;
            }

            // With a null result nothing else happens and the splash stays on screen.
            if (tokenResult == null) {
                f_2.a().b(new RuntimeException("token results is null"));
                return;
            }

            // An unauthenticated result is logged with its token, fail code and reason, then
            // handled like an error, with a dialog that finishes the activity.
            if (!tokenResult.isAuthenticated()) {
                Exception ex = new LogException("no auth " + tokenResult.getToken() + " " + tokenResult.getFailCode() + tokenResult.getFailReason());
                f_2.a().b(ex);

                AppUtils.showMessageDialog(LoadingActivity.this, LoadingActivity.this.getString(R.string.fatal_error) + " no auth", new MessageDialog.Listener() {
                    @Override
                    public void onDismiss() {
                        LoadingActivity.this.finish();
                    }
                });
                return;
            }

            String token = tokenResult.getToken();

            SharedPreferences prefs = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // apply() commits to memory at once and writes to disk asynchronously.
            editor.putString("TOKEN", token);
            editor.apply();

            // remove pending challenges
            ScoreStore.setPendingChallenge("");

            // register push notifications
            AppUtils.registerPushToken(LoadingActivity.this);

            // Clearing the task means Back from the home screen does not return to this splash.
            Intent intent = new Intent(getBaseContext(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            LoadingActivity.this.startActivity(intent);
        }

        /**
         * Filled by doInBackground, read in onPostExecute.
         */
        public TokenResult tokenResult;

    }

    /**
     * Joins the pending challenge by invite code, e.g. a stored code "abc" requests
     * "/api/words/joinChallenge?inviteCode=abc".
     */
    public final class JoinChallengeTask extends AsyncTask {

        public Exception error;

        @Override
        public final Object doInBackground(Object[] params) {
            try {

                SharedPreferences prefs = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
                String challengeId = prefs.getString("PENDING_CHALLENGE", "");

                String apiUrl = "/api/words/joinChallenge?inviteCode=" + challengeId;

                WordsApi.executeGet(apiUrl);

            } catch (Exception ex) {
                error = ex;
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            // On failure the pending challenge is cleared so a later sign-in does not send it
            // again, and the error is shown.
            if (error != null) {
                f_2.a().b(new LogException("cant join challenge", error));
                ScoreStore.setPendingChallenge("");
                AppUtils.showError(LoadingActivity.this.getBaseContext(), error);
            }
        }

    }

}
