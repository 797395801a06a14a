/*
 * Runs the home screen of a word game. It shows the player's nickname, coins, rankings and win
 * rate, lists challenges page by page, and opens games, the leaderboard, settings, sharing and a
 * coin reward flow. onCreate wires the buttons and then either opens NicknameDialog or calls
 * reloadChallenges, which resets the list and starts ProfileLoadTask and ChallengeLoadTask. A
 * scroll listener fetches more pages while loadingMore is false, and onResume grants a capped
 * daily coin bonus and acts on SessionFlags. ChallengeDialog offers random, invite-link and friend
 * challenges, keeps its views in static fields, and reaches the activity through the static
 * HomeActivity.instance that onCreate sets.
 */
package sylarex.com.words.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.ChallengeAdapter;

import app.network.WordsApi;

import callbacks.BaseActivity;
import callbacks.HomeAdCallback;
import callbacks.HomeRewardListener;

import sylarex.com.words.R;
import sylarex.com.words.Words;
import sylarex.com.words.datatypes.Challenge;
import sylarex.com.words.datatypes.ChallengePage;
import sylarex.com.words.datatypes.UserProfile;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

import dialogs.BaseDialogFragment;
import dialogs.LoadingDialog;
import dialogs.MessageDialog;
import dialogs.RewardDialog;
import dialogs.ShareDialog;

import listeners.FriendCheckListener;

import app.util.AdsConfig;
import app.util.AppUtils;
import app.util.DebugFlags;
import app.util.LogException;
import app.util.ScoreStore;
import app.util.SessionFlags;
import app.util.StopLoadingListener;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import t5.bw0;

public class HomeActivity extends BaseActivity  {

    /**
     * Set in onCreate. The static dialogs and tasks below use it to reach this activity's views,
     * strings and fragment manager.
     */
    public static HomeActivity instance;
    public Button challengeButton,settingsButton;
    public MaterialButton getCoinsButton,shareButton;
    public MaterialButton leaderboardButton;
    public TextView playerNameText, worldRankingText, countryRankingText, winPercentText;
    public TextView secondsText, coinsCountText;
    public Button playButton;
    public SpinKitView spinner;
    public LinearLayout challengeStatsLayout;
    public SwipeRefreshLayout pullToRefresh;
    public CircularProgressBar winPercentBar;
    public UserProfile userProfile;

    public ConstraintLayout noChallengesLayout;
    public LinearLayout challengesLayout;

    /**
     * Backing list shared with challengesAdapter. ChallengeLoadTask appends each fetched page to
     * it, and reloadChallenges clears it before the first page.
     */
    public ArrayList<Challenge> challenges = new ArrayList<>();
    public RecyclerView challengesView;
    public ChallengeAdapter challengesAdapter;
    public LinearLayoutManager layoutManager;

    /**
     * Count of pages fetched so far. The next request asks for pageNumber + 1, so 0 means page 1
     * comes next.
     */
    public int pageNumber = 0;
    /**
     * Starts true so the scroll listener requests nothing before the first page arrives.
     * ChallengeLoadTask sets it false after a successful load, and the listener sets it true again
     * before it starts another load.
     */
    public boolean loadingMore = true;

    /**
     * How close to the end of the list a new page is requested. Example: 20 items held, first
     * visible position 5, 6 rows laid out; 5 + 6 + 10 = 21 > 20, so the next page is fetched.
     */
    public int prefetchThreshold = 10;
    public int firstVisibleItem;
    /**
     * Total challenge count reported by the last fetched page. More pages are requested only while
     * the list holds fewer than this.
     */
    public int totalItems;
    /**
     * Set by the first back press and cleared 3000 ms later by a Handler. Only a second press
     * inside that window finishes the activity.
     */
    public boolean backPressedOnce = false;
    /**
     * Holds the object delivered to the success callback in loadInterstitialAd. It is null before
     * that and after a failed load, and that decides whether a show goes ahead at once or waits
     * behind loadingDialog.
     */
    public y4.b_2 interstitialAd;
    /**
     * Non-null only while a show is waiting for a load to finish. Both load callbacks dismiss it
     * and null it, and the success callback then calls showInterstitialAd.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        instance = this;
        shareButton = (MaterialButton)findViewById(R.id.bShare);
        winPercentText = (TextView)findViewById(R.id.tvPercentWon);
        challengeStatsLayout = (LinearLayout)findViewById(R.id.layoutChallengeStats);
        winPercentBar = (CircularProgressBar)findViewById(R.id.cpWinPercent);
        pullToRefresh = (SwipeRefreshLayout)findViewById(R.id.pullToRefresh);
        spinner =(SpinKitView) findViewById(R.id.spinner);
        settingsButton =(Button) findViewById(R.id.bSettings);
        challengesLayout = (LinearLayout)findViewById(R.id.layoutChallenges);
        noChallengesLayout = (ConstraintLayout)findViewById(R.id.layoutNoChallenges);

        // The no-challenges and stats panes stay hidden until ChallengeLoadTask or ProfileLoadTask
        // has data to decide on.
        noChallengesLayout.setVisibility(View.GONE);

        challengeStatsLayout.setVisibility(View.GONE);
        playerNameText = (TextView) findViewById(R.id.tvPlayerName);
        playButton = (Button) findViewById(R.id.bPlay);
        playerNameText.setText("");
        worldRankingText = (TextView) findViewById(R.id.tvWorldRanking);

        countryRankingText = (TextView) findViewById(R.id.tvCountryRanking);
        challengesView = (RecyclerView) findViewById(R.id.rvChallenges);
        secondsText = (TextView) findViewById(R.id.tvSeconds);

        coinsCountText = (TextView) findViewById(R.id.tvCoinsCount);
        challengeButton =(Button) findViewById(R.id.bChallenge);
        getCoinsButton = (MaterialButton) findViewById(R.id.bGetCoins);
        leaderboardButton = (MaterialButton) findViewById(R.id.bLeaderboard);

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Context context = HomeActivity.this;
                // The shared text is a localized invitation followed by the app's store page
                // address.
                String text = getString(R.string.take_look) + " https://play.google.com/store/apps/details?id=sylarex.com.words";
                // A bare ACTION_SEND intent started without a chooser, so the system resolves
                // which app receives the text.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                shareIntent.setType("text/html");
                context.startActivity(shareIntent);
            }
        });

        leaderboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The base context is enough here because the intent names the target activity
                // class directly.
                Intent intentHome = new Intent(getBaseContext(), LeadboardActivity.class);
                startActivity(intentHome);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intentGame = new Intent(getBaseContext(), LoadingGameActivity.class);
                // IS_CHALLENGE is passed as false for a plain game. The challenge paths below pass
                // it as true, together with opponents or a challenge id.
                intentGame.putExtra("IS_CHALLENGE", false);
                startActivity(intentGame);
            }
        });
        // Shows the stored coin count now. onResume may raise it afterwards and then rewrites this
        // text.
        coinsCountText.setText(""+ScoreStore.getCoinCount());
        // Loading starts early so that a reward tap finds interstitialAd already set and shows it
        // without waiting.
        loadInterstitialAd();
        getCoinsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Only onReward acts. onCancel is empty, so declining the reward changes nothing.
                RewardDialog rewardDialog = new RewardDialog();
                rewardDialog.listener = new RewardDialog.RewardListener() {
                    // With an ad already loaded it is shown directly. Otherwise a loading dialog
                    // is raised and a load started (an earlier one may have failed), and the
                    // dialog's non-null value tells the load callback to show the ad as soon as
                    // it arrives.
                    public void onReward() {
                        if (interstitialAd != null)
                        {
                            interstitialAd.c(new HomeAdCallback(HomeActivity.this));
                            interstitialAd.d(HomeActivity.this, new HomeRewardListener(HomeActivity.this));
                        }
                        else
                        {
                            loadingDialog = AppUtils.showDialog(HomeActivity.this, getString(R.string.loading));
                            loadingDialog.setCancelable(true);
                            loadInterstitialAd();
                        }
                    }

                    public void onCancel()
                    {
                    }
                };
                // Showing a fragment can throw, for example after the activity has saved its
                // state. The exception is logged and the user is asked to try again.
                try
                {
                    rewardDialog.show(getSupportFragmentManager(), "");
                }
                catch (Exception e)
                {
                    new LogException("utils show dialog", e);
                    AppUtils.showToast(HomeActivity.this, " please try again");
                }
            }
        });

        challengeButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // A new dialog instance per tap. Its onCreateView replaces the static views and
                // starts a fresh friend load.
                ChallengeDialog challengeDialog = new ChallengeDialog();
                try
                {
                    challengeDialog.show(getSupportFragmentManager(), "");
                }
                catch (Exception e)
                {
                    new LogException("utils show dialog", e);
                    AppUtils.showToast(HomeActivity.this, " please try again");
                }
            }
        });

        // Without a stored nickname the non-cancelable NicknameDialog opens, and its save task
        // calls reloadChallenges on success. Otherwise the profile and challenges load right away.
        if (AppUtils.isEmpty(ScoreStore.getNickname()))
        {
            NicknameDialog dlg = new NicknameDialog();
            dlg.show(getSupportFragmentManager(), "");
        }
        else
        {
            reloadChallenges();
        }


        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        // A pull restarts paging from page 1 through reloadChallenges.
        // ChallengeLoadTask.onPostExecute clears the refresh indicator whether or not the fetch
        // failed.
        pullToRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener()
                {
                    public void onRefresh()
                    {
                        reloadChallenges();
                    }
                }
        );


        // load the next page when the list is scrolled close to its end
        challengesView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // getChildCount counts the rows currently laid out, which stands in for the
                // visible count in the threshold sum below.
                int visibleItemCount = HomeActivity.this.challengesView.getChildCount();
                firstVisibleItem = HomeActivity.this.layoutManager.findFirstVisibleItemPosition();

                // The loadingMore check keeps a second fetch from starting while one is still
                // running, since onScrolled fires many times per gesture.
                if (!loadingMore && (firstVisibleItem + visibleItemCount + prefetchThreshold) > challenges.size())
                {
                    // Stops requesting once the list holds as many items as the server's
                    // totalItems.
                    if (challenges.size() < totalItems) {
                        loadingMore = true;
                        new HomeActivity.ChallengeLoadTask().execute();
                    }
                }
            }
        });
    }

    /**
     * Static version of the reward branch in onCreate, called from the load callback once a load
     * has succeeded. With an object in interstitialAd it registers HomeAdCallback through c and
     * HomeRewardListener through d. Without one it only raises a cancelable loading dialog and
     * starts no load.
     */
    public static void showInterstitialAd(final HomeActivity a)
    {
        if (a.interstitialAd != null)
        {
            a.interstitialAd.c(new HomeAdCallback(a));
            a.interstitialAd.d(a, new HomeRewardListener(a));
        }
        else
        {
            a.loadingDialog = AppUtils.showDialog(a, a.getString(R.string.loading));
            a.loadingDialog.setCancelable(true);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Becomes true only when at least 24 whole hours have passed since the recorded gift date.
        boolean createNew = false;

        SharedPreferences pref = getSharedPreferences("preference", Context.MODE_PRIVATE);
        // The gift date is stored as text. An empty value means none is recorded yet, so the first
        // run only records the current date and grants nothing.
        String lastGiftDate =  pref.getString("SETTING_COIN_GIF_DATE", "");

        if (lastGiftDate.compareTo("") == 0)
        {
            ScoreStore.setCoinGifDate(this);
        }
        else
        {
            SimpleDateFormat format =  new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

            // Defaults to now. If the stored text fails to parse, diff stays near zero and no
            // bonus is given this time.
            Date lastDate =  new Date();

            try
            {
                lastDate = format.parse(lastGiftDate);

            }
            catch (Exception ex)
            {
                AppUtils.showError(Words.appContext, ex);
            }

            Date currentDate =  new Date();

            long diff = currentDate.getTime() - lastDate.getTime();
            // Integer division truncates. Example: 23 h 59 min gives hours = 23, which fails the >
            // 23 test, so the bonus needs a full 24 hours.
            long hours = (diff / 1000 ) / 3600;


            if (hours > 23)
            {
                // The date is rewritten before the coins are added, so each 24-hour period grants
                // the bonus once.
                ScoreStore.setCoinGifDate(this);
                createNew = true;
            }
        }



        if (createNew)
        {
            // Adds 3 coins, capped at 5. Example: 4 + 3 = 7, stored as 5; 1 + 3 = 4, stored as is.
            // A balance already above 5 is kept: 12 + 3 = 15, stored as 12.
            int currentCoins = ScoreStore.getCoinCount();
            currentCoins = 3 + currentCoins;

            if ( currentCoins > 5)
            {
                currentCoins = Math.max(5, currentCoins - 3);
            }

            ScoreStore.setCoinCount(currentCoins);
            coinsCountText.setText(""+currentCoins);
        }

        // A recreate request wins over a refresh request. Each flag is cleared before it is acted
        // on, so each request is handled once; after recreate, onCreate loads the challenges
        // again.
        if (SessionFlags.recreateRequested )
        {
            SessionFlags.recreateRequested = Boolean.FALSE;
            recreate();
        }
        else if (SessionFlags.refreshRequested)
        {
            SessionFlags.refreshRequested = Boolean.FALSE;
            reloadChallenges();
        }
    }

    /**
     * Starts an asynchronous load. The anonymous callback passed last receives the loaded object
     * in u and a load error in s.
     */
    public void loadInterstitialAd()
    {
        String adUnit = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        // Switches to the test ad unit when DebugFlags.enabled is set.
        if (DebugFlags.enabled) {
            adUnit = "ca-app-pub-3940256099942544/5224354917";
        }

        final Context ctx = HomeActivity.this;

        y4.b_2.b(ctx, adUnit, new h4.e_2(new h4.e_2.a_2()), new r4.b_2()
        {
            @Override
            public void u(Object ad)
            {
                // The object is kept even when nobody is waiting, so the next reward tap can show
                // it without loading again.
                HomeActivity.this.interstitialAd = (y4.b_2) ad;
                // A waiting loadingDialog means the player already asked for the ad. It is nulled
                // before showInterstitialAd, which now takes the branch with an object, so a later
                // callback does not show again.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    showInterstitialAd(HomeActivity.this);
                }
            }

            @Override
            public void s(h4.i_2 loadAdError)
            {
                // Only the error's b text is logged; the player sees no message.
                Log.d("HomeActivity", loadAdError.b);
                // Clearing the field makes the next reward tap raise the loading dialog and start
                // a new load.
                interstitialAd = null;

                // The waiting dialog closes without showing anything, and the player can tap
                // again.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });

    }



    /**
     * Resets paging to page 1, empties the shared list, shows the stored nickname and starts the
     * profile fetch. It then attaches a fresh layout manager and adapter over the same list before
     * fetching the first page. onCreate, pull-to-refresh, onResume and NicknameSaveTask call it.
     */
    public void reloadChallenges()
    {
        pageNumber = 0;
        challenges.clear();
        playerNameText.setText(ScoreStore.getNickname());
        new HomeActivity.ProfileLoadTask().execute();
        

        layoutManager = new LinearLayoutManager(HomeActivity.this);
        challengesView.setLayoutManager(layoutManager);
        challengesAdapter = new ChallengeAdapter(HomeActivity.this, challenges);
        challengesView.setAdapter(challengesAdapter);

        new ChallengeLoadTask().execute();
    }

    /**
     * Fetches one page of challenges off the main thread and merges it into the list on the main
     * thread. The page and any exception are kept in fields, because doInBackground returns
     * nothing.
     */
    public final class ChallengeLoadTask extends AsyncTask<Void, Void, Void> {
        public Exception error;
        public ChallengePage page;


        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            // The spinner is shown for the first page and for every later page.
            spinner.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... none)
        {
            try
            {
                // Runs on the background thread and reads pageNumber there. totalItems and
                // pageNumber are updated only when fetchChallenges returns, so after an exception
                // neither changes.
                page = WordsApi.fetchChallenges(pageNumber + 1);
                totalItems = page.totalItems;
                pageNumber 	+= 1;
            }
            catch (Exception ex)
            {
                error = ex;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result)
        {
            // Both loading indicators stop whether or not the fetch failed.
            pullToRefresh.setRefreshing(false);
            spinner.setVisibility(View.GONE);

            if (error == null)
            {
                challenges.addAll(page.items);
                // The panes follow the size of the whole list, not this page, so an empty later
                // page leaves an already filled list visible.
                if (challenges.size() > 0)
                {
                    challengesLayout.setVisibility(View.VISIBLE);
                    noChallengesLayout.setVisibility(View.GONE);

                    challengeStatsLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    challengesLayout.setVisibility(View.GONE);
                    noChallengesLayout.setVisibility(View.VISIBLE);

                    challengeStatsLayout.setVisibility(View.GONE);
                }

                // Paging by scroll is allowed again only after the new items are in the list and
                // before the adapter redraws.
                loadingMore = false;
                challengesAdapter.notifyDataSetChanged();
            }
            else
            {
                // A failure is wrapped in LogException and passed to e8.f_2.a().b; nothing is
                // shown to the player here.
                e8.f_2.a().b(new LogException("error loading challenges",error));
            }
        }
    }

    /**
     * Fetches the player's profile as JSON, keeps it in userProfile and fills the ranking, points
     * and win-rate views.
     */
    public final class ProfileLoadTask extends AsyncTask<Void, Void, Void>
    {
        public Exception error;


        @Override
        public Void doInBackground(Void... v)
        {
            try
            {
                String json = WordsApi.executeGet("/api/words/profile");
                // fromJson's result is cast back to UserProfile. An exception from either the
                // request or the parsing is stored in error.
                userProfile = (UserProfile) new UserProfile().fromJson(json);
            }
            catch (Exception ex)
            {
                error = ex;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            if (error ==null)
            {
                countryRankingText.setText("" + userProfile.getCountryPosition());
                worldRankingText.setText("" + userProfile.getWorldPosition());
                secondsText.setText(""+userProfile.getPoints());
                // The points are also copied into AdsConfig.points and the country into
                // ScoreStore.
                AdsConfig.points = userProfile.getPoints();
                ScoreStore.setCountry(userProfile.getCountry());

                if (userProfile.getTotalChallenges() > 0) {
                    // The > 0 check avoids dividing by zero, and the rate is floored to a whole
                    // percent. Example: 7 won of 9 gives 77.77..., shown as "77 % " and animated
                    // over 200 ms.
                    int percent = (int) Math.floor((userProfile.getWonChallenges() * 1.0 / userProfile.getTotalChallenges()) * 100);
                    winPercentText.setText(percent + " % ");
                    winPercentBar.setProgressWithAnimation(percent, 200L);

                    // ChallengeLoadTask also sets this pane's visibility, so whichever task
                    // finishes last decides what shows.
                    challengeStatsLayout.setVisibility(View.VISIBLE);

                }
                else
                {
                    challengeStatsLayout.setVisibility(View.GONE);
                }
            }
            else
            {
                // The message goes through the static instance; the raw exception goes to
                // e8.f_2.a().b.
                AppUtils.showMessageDialog(HomeActivity.instance,Words.appContext.getString(R.string.network_error),null);
                e8.f_2.a().b(error);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        if (backPressedOnce)
        {
            finish();
        }
        else
        {
            Toast.makeText(HomeActivity.this ,getString(R.string.back_to_exit), Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            // The Handler is created on the main thread, so the reset also runs there once 3000 ms
            // have passed.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    backPressedOnce = false;
                }
            }, 3000);
        }
    }

    /**
     * Dialog for starting a challenge against a random opponent, through an invite link, against
     * one friend, or against several friends at once. Its views live in static fields so that the
     * static tasks and the adapter can reach them, and each onCreateView replaces them.
     */
    public static class ChallengeDialog extends BaseDialogFragment
    {
        public static ListView friendsList;
        public static FriendAdapter friendAdapter;
        public static MaterialButton randomButton, sendLinkButton, multipleChallengeButton;
        public static LoadingDialog findingDialog;
        /**
         * Written by RandomChallengeTask and NewChallengeTask on their background threads.
         * RandomChallengeTask.onPostExecute reads it to start the game.
         */
        public static int challengeId;
        /**
         * Set to a random UUID on each link tap. NewChallengeTask.onPostExecute reads it to build
         * the link.
         */
        public static String inviteCode="";
        public static ShareDialog creatingDialog;

        public static LinearLayout friendsLayout, noFriendsLayout, selectedUsersLayout;
        public static CheckBox multipleCheckBox;

        @Override
        public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
        {
            View view = inflater.inflate(R.layout.dialog_challenge, container);

            randomButton = (MaterialButton) view.findViewById(R.id.bRandom);
            friendsLayout = (LinearLayout) view.findViewById(R.id.layoutFriends);
            noFriendsLayout = (LinearLayout) view.findViewById(R.id.layoutNoFriends);

            // Starts with the friends pane showing. FriendsLoadTask switches to the no-friends
            // pane when the list comes back empty.
            friendsLayout.setVisibility(View.VISIBLE);
            noFriendsLayout.setVisibility(View.GONE);

            sendLinkButton = (MaterialButton) view.findViewById(R.id.bSendLink);
            selectedUsersLayout = (LinearLayout) view.findViewById(R.id.lSelectedUsers);
            multipleChallengeButton = (MaterialButton) view.findViewById(R.id.bMultipleChallenge);
            // The group button and the multi-select box stay hidden until FriendsLoadTask finds at
            // least two friends.
            multipleChallengeButton.setVisibility(View.GONE);

            multipleCheckBox =(CheckBox) view.findViewById(R.id.cbMultipleChallenge);
            multipleCheckBox.setVisibility(View.GONE);
            // Checking the box shows the group button, disables the random and link buttons, and
            // has the adapter swap each row's play button for a checkbox. Unchecking reverses all
            // of this.
            multipleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    multipleChallengeButton.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    randomButton.setEnabled(!isChecked);
                    sendLinkButton.setEnabled(!isChecked);

                    // The adapter is null until FriendsLoadTask succeeds. Its mode is switched in
                    // place and the rows are rebound.
                    if (friendAdapter != null)
                    {
                        friendAdapter.multipleMode = isChecked;
                        friendAdapter.notifyDataSetChanged();
                    }
                }
            });

            multipleChallengeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    String opponentsCode = "";
                    // The selected friends are the chips in selectedUsersLayout, each tagged with
                    // a boxed user id by the adapter.
                    int count = selectedUsersLayout.getChildCount();
                    if (count == 0)
                    {
                        AppUtils.showMessageDialog(HomeActivity.instance, getString(R.string.no_friend_selected) ,new MessageDialog.Listener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                    else
                    {
                        // Joins the chip ids with commas in chip order. Example: chips tagged 12,
                        // 7 and 30 give "12,7,30".
                        for (int i = 0; i < count; i++)
                        {
                            opponentsCode += (Integer) selectedUsersLayout.getChildAt(i).getTag();

                            if (i < count -1)
                            {
                                opponentsCode += ",";
                            }
                        }

                        Intent intentGame = new Intent(Words.appContext, LoadingGameActivity.class);
                        // NEW_TASK is required because the start goes through the application
                        // context. CLEAR_TASK removes this home screen from the back stack.
                        intentGame.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intentGame.putExtra("IS_CHALLENGE", true);
                        intentGame.putExtra("PARAM_OPPONENTS", opponentsCode);
                        Words.appContext.startActivity(intentGame);
                    }


                }
            });

            sendLinkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Each tap makes a new random invite code. The same value is sent to the
                    // server and then placed in the link.
                    inviteCode = UUID.randomUUID().toString();
                    String message = HomeActivity.instance.getString(R.string.creating_challenge);

                    ShareDialog dialog = new ShareDialog();
                    dialog.activity = HomeActivity.instance;
                    dialog.message = message;
                    dialog.show(HomeActivity.instance.getSupportFragmentManager(), "");
                    // Kept in a static field so NewChallengeTask can dismiss it on failure.
                    creatingDialog  = dialog;

                    new NewChallengeTask().execute(inviteCode);
                }
            });


            randomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Kept in a static field so RandomChallengeTask.onPostExecute can dismiss it
                    // whatever the result.
                    findingDialog = AppUtils.showDialog(HomeActivity.instance, HomeActivity.instance.getString(R.string.finding_op));

                     new RandomChallengeTask().execute();
                }
            });

            friendsList = (ListView)view.findViewById(R.id.lvFriends);

            // The friends are fetched again every time the dialog's view is created.
            new FriendsLoadTask().execute();

            return view;
        }

        /**
         * Binds one friend per row with an avatar, a nickname, a play button for a one-to-one
         * challenge and a checkbox for multi-select. The chips in selectedUsersLayout, not the
         * rows, record who is selected.
         */
        public static final class FriendAdapter<T> extends ArrayAdapter<UserProfile>
        {
            public FriendCheckListener selectionCallback;
            public boolean multipleMode = false;

            public FriendAdapter(Context context, ArrayList<UserProfile> arrayList, FriendCheckListener checkBoxListener)
            {
                super(context, R.layout.item_friend_list, arrayList);
                selectionCallback = checkBoxListener;
            }

            public View getView(int position, View convertView, ViewGroup parent)
            {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Rows are recycled, so listeners, tags and the checked state are reset on every bind.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_friend_list, parent, false);
                }

                final UserProfile item = getItem(position);
                final TextView nickNameText = (TextView) convertView.findViewById(R.id.tvNickName);
                CircleImageView avatarView = (CircleImageView) convertView.findViewById(R.id.civAvatar);
                avatarView.setImageDrawable(AppUtils.getDrawableByName(getContext(),item.getAvatar()));
                MaterialButton playButton = (MaterialButton)convertView.findViewById(R.id.bPlay);
                final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cbSelectUser);
                // The id goes in the default tag and the nickname under R.integer.tag_name, so the
                // listener reads both from the view that fired and not from a captured item.
                checkBox.setTag(item.getUserId());
                checkBox.setTag(R.integer.tag_name,item.getNickName());
                // The old listener goes first, so restoring this friend's checked state from the
                // chips adds or removes none.
                checkBox.setOnCheckedChangeListener(null);
                // findViewWithTag compares tags with equals, so any chip whose Integer tag equals
                // this id marks the row as checked.
                checkBox.setChecked(ChallengeDialog.selectedUsersLayout.findViewWithTag(item.getUserId()) != null);

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // The id is unboxed from the tag set above. A tag other than an Integer
                        // would throw ClassCastException here.
                        int userId = ((Integer)compoundButton.getTag()).intValue();
                        String userName = (String)compoundButton.getTag(R.integer.tag_name);
                        // selectionCallback is told first. FriendCheckBoxChangedListener does
                        // nothing, so the chip updates below do the actual work.
                        selectionCallback.onCheck(userId, isChecked);

                        Log.d("sadf", ""+userId);

                       // Unchecking removes the first chip with this id; checking adds one chip
                       // labelled with the nickname and tagged with the id.
                       if (!isChecked)
                       {
                           int count = ChallengeDialog.selectedUsersLayout.getChildCount();
                           for (int i=0; i< count;i++)
                           {
                               View child = ChallengeDialog.selectedUsersLayout.getChildAt(i);
                               int childId = (Integer)child.getTag();
                               if (childId == userId)
                               {
                                   ChallengeDialog.selectedUsersLayout.removeView(child);
                                   break;
                               }
                           }
                        }
                        else
                        {
                            LayoutInflater inflater = LayoutInflater.from(Words.appContext);
                            // Inflated with the chip layout as parent but not attached, so the
                            // chip gets its layout params before addView.
                            Button selectedUserButton = (Button) inflater.inflate(R.layout.item_selected_opponent, ChallengeDialog.selectedUsersLayout, false);
                            selectedUserButton.setTag(Integer.valueOf(userId));
                            selectedUserButton.setText(userName);
                            ChallengeDialog.selectedUsersLayout.addView(selectedUserButton);
                        }

                    }
                });

                // The tag carries the id so that the click handler reads it from the tapped view,
                // which stays correct when the row is recycled.
                playButton.setTag(Integer.valueOf(item.getUserId()));
                playButton.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View view)
                    {
                        final int opponentId = ((Integer) view.getTag()).intValue();
                        Intent intentGame = new Intent(Words.appContext, LoadingGameActivity.class);
                        intentGame.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intentGame.putExtra("IS_CHALLENGE", true);
                        // A single opponent is passed as a one-id string, in the same format as
                        // the comma-joined group list.
                        intentGame.putExtra("PARAM_OPPONENTS", String.valueOf(opponentId));
                        Words.appContext.startActivity(intentGame);
                    }
                });

                // Visibility is set on every bind because a recycled row may have been bound in
                // the other mode.
                if (multipleMode)
                {
                    checkBox.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                }
                else
                {
                    checkBox.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                }

                nickNameText.setText(item.getNickName());
                return convertView;
            }
        }


        /**
         * Fetches the friend list as JSON and parses it with WordsApi.gson into UserProfile
         * objects. onPostExecute builds a new FriendAdapter over the result, so multipleMode
         * starts false again.
         */
        public static final class FriendsLoadTask extends AsyncTask<Object, Object, Object>
        {
            public ArrayList<UserProfile> friends;
            public Exception error;

            /**
             * Loads the friend list. On error a toast tells why and nothing else changes.
             */
            @Override
            public Object doInBackground(Object[] params)
            {
                try
                {
                    String json = WordsApi.executeGet("/api/words/friends");
                    friends = (ArrayList) WordsApi.gson.fromJson(json, WordsApi.userProfileListType.getType());
                }
                catch (Exception ex)
                {
                    error = ex;
                }

                return null;
            }

            @Override
            public void onPostExecute(Object result)
            {
                if (error == null)
                {

                    // Multi-select is offered only when there are at least two friends.
                    if (friends.size() >= 2)
                    {
                        multipleCheckBox.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        multipleCheckBox.setVisibility(View.GONE);
                    }

                    // A new adapter replaces any earlier one, and the static friendAdapter field
                    // now points to it.
                    friendAdapter = new FriendAdapter(Words.appContext, friends,new FriendCheckBoxChangedListener());
                    friendsList.setAdapter(friendAdapter);

                    // An empty list swaps in the no-friends pane.
                    if (friends.size() > 0)
                    {
                        friendsLayout.setVisibility(View.VISIBLE);
                        noFriendsLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        friendsLayout.setVisibility(View.GONE);
                        noFriendsLayout.setVisibility(View.VISIBLE);
                    }

                }
                else
                {
                    AppUtils.showError(Words.appContext, error);
                }
            }
        }

        /**
         * Asks the server for a random challenge in the player's language and reads the whole
         * response body as the challenge id.
         */
        public static final class RandomChallengeTask  extends AsyncTask<Object, Object, Object>
        {
            public Exception error;


            @Override
            public Object doInBackground(Object[] params)
            {
                try
                {
                    // A body that is not a number makes Integer.valueOf throw
                    // NumberFormatException, which ends up in error just like a network failure.
                    challengeId = Integer.valueOf(WordsApi.executeGet("/api/words/randomChallenge?lang=" + ScoreStore.getLanguage()));
                }
                catch (Exception ex)
                {
                    error = ex;
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result)
            {
                // A failure to dismiss the dialog is logged and does not stop the result from
                // being handled.
                try {
                    findingDialog.dismiss();
                } catch (Exception e) {
                    e8.f_2.a().b(new LogException("dissmiss dialog", e));
                }

                if (error ==null)
                {
                    Intent intentGame = new Intent(HomeActivity.instance, LoadingGameActivity.class);
                    intentGame.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intentGame.putExtra("IS_CHALLENGE", true);
                    // A random match passes a challenge id under CHALLENGE_ID, while the friend
                    // paths pass PARAM_OPPONENTS.
                    intentGame.putExtra("CHALLENGE_ID", challengeId);
                    HomeActivity.instance.startActivity(intentGame);
                }
                else
                {
                    AppUtils.showMessageDialog(HomeActivity.instance,Words.appContext.getString(R.string.network_error),new MessageDialog.Listener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            }
        }

        /**
         * Given to every FriendAdapter built here. Its onCheck is empty, because the adapter
         * updates the chips itself.
         */
        public static final class FriendCheckBoxChangedListener implements FriendCheckListener
        {

            @Override
            public void onCheck(int userId, boolean checked)
            {

            }
        }

        /**
         * Registers a new challenge on the server under the invite code passed as the first
         * parameter. It then builds a dynamic link request that carries the code and submits it.
         */
        public static final class NewChallengeTask  extends AsyncTask<Object, Object, Object>
        {
            public Exception error;

            @Override
            public Object doInBackground(Object[] params)
            {
                try
                {
                    // A UUID string contains only hex digits and hyphens, so it goes into the
                    // query without encoding.
                    String code =  params[0].toString();
                    challengeId = Integer.valueOf(WordsApi.executeGet("/api/words/newChallengeWithCode?lang=" + ScoreStore.getLanguage()
                            + "&inviteCode=" + code));

                }
                catch (Exception ex)
                {
                    error = ex;
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result)
            {
                if (error == null)
                {
                   // The static inviteCode becomes the link's challenge query value. The
                   // callback's methods are empty, so nothing acts on the result here.
                   String link = inviteCode;
                   AppUtils.DialogListener callback = new AppUtils.DialogListener() {
                       public void onError(String error)
                       {

                       }

                       public void onSuccess(String shortLink)
                       {

                       }
                   };

                   // build a short dynamic link for the invite code
                   Uri uri = Uri.parse("https://words.example/skwords?challenge=" + link);
                   links.DynamicLinksApi dynamicLinks;
                   synchronized (links.DynamicLinksApi.class)
                   {
                       z7.d_2 app = z7.d_2.c();
                       synchronized (links.DynamicLinksApi.class)
                       {
                           dynamicLinks = app.b(links.DynamicLinksApi.class);
                       }
                   }
                   // The deep link and the package ids go into the builder's w bundle; the domain
                   // prefix is read from its v bundle.
                   bw0 builder = dynamicLinks.a();
                   ((Bundle) builder.w).putParcelable("link", uri);
                   // The prefix is matched against two domain patterns. Only on a match is the
                   // domain key also set; otherwise domainUriPrefix alone names the domain.
                   if ("https://links.example".matches("(https:\\/\\/)?[a-z0-9]{3,}\\.app\\.goo\\.gl$")
                           || "https://links.example".matches("(https:\\/\\/)?[a-z0-9]{3,}\\.page\\.link$"))
                   {
                       ((Bundle) builder.v).putString("domain", "https://links.example".replace("https://", ""));
                   }
                   ((Bundle) builder.v).putString("domainUriPrefix", "https://links.example");
                   // Both bundles carry the same package name, under the keys ibi and apn.
                   Bundle iosParams = new Bundle();
                   iosParams.putString("ibi", "sylarex.com.words");
                   ((Bundle) builder.w).putAll(iosParams);
                   Bundle androidParams = new Bundle();
                   androidParams.putString("apn", "sylarex.com.words");
                   ((Bundle) builder.w).putAll(androidParams);
                   // This check and the next one throw IllegalArgumentException, and this method
                   // does not catch it.
                   if (((Bundle) builder.v).getString("apiKey") == null)
                   {
                       throw new IllegalArgumentException("Missing API key. Set with setApiKey().");
                   }
                   t8.e_2 links = (t8.e_2) builder.u;
                   Bundle linkParams = (Bundle) builder.v;
                   Uri dynamicLink = (Uri) linkParams.getParcelable("dynamicLink");
                   if (TextUtils.isEmpty(linkParams.getString("domainUriPrefix")) && dynamicLink == null)
                   {
                       throw new IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix() or setDynamicLinkDomain().");
                   }
                   // The request is submitted with the v bundle. StopLoadingListener wraps the
                   // empty callback and runs on the main thread when the Task completes.
                   Task task = links.a.c(1, new t8.e_2.c_2(linkParams));
                   StopLoadingListener listener = new StopLoadingListener(callback);
                   task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);

                }
                else
                {
                    // Only on failure is the creating dialog closed here, followed by a network
                    // error message.
                    creatingDialog.dismiss();
                    AppUtils.showMessageDialog(HomeActivity.instance, HomeActivity.instance.getBaseContext().getString(R.string.network_error) ,new MessageDialog.Listener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            }

        }
    }


    /**
     * Non-cancelable dialog that asks for a nickname and saves it through NicknameSaveTask. The
     * email field's Done key only triggers submit, and submit passes an empty email.
     */
    public static class NicknameDialog extends BaseDialogFragment
    {
        public TextInputEditText nicknameInput, emailInput;
        public Button emailInfoButton;
        /**
         * Static so that the static NicknameSaveTask can dismiss the dialog. Each onCreateView
         * overwrites it.
         */
        public static NicknameDialog instance;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            View view = inflater.inflate(R.layout.dialog_nickname, container);

            emailInfoButton = (Button) view.findViewById(R.id.bEmailInfo);
            nicknameInput = (TextInputEditText) view.findViewById(R.id.tvNickName);
            emailInput = (TextInputEditText)view.findViewById(R.id.tvEmail);
            final MaterialButton submitButton = (MaterialButton) view.findViewById(R.id.bSubmit);
            submitButton.setEnabled(true);

            instance = this;

            // The player cannot close the dialog with Back or an outside tap, only through a
            // successful save.
            setCancelable(false);

            emailInfoButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A plain info alert with one neutral OK button that only dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    String message = getString(R.string.email_info);
                    alertDialog.setMessage(message);

                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int w) {
                            d.dismiss();
                        }
                    };

                    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", listener);
                    alertDialog.show();
                }
            });

            emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
                {
                    // Done on the email keyboard submits. Returning false leaves the event
                    // unconsumed, so the default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        emailInput.clearFocus();
                        submitButton.performClick();
                    }
                    return false;
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nick = nicknameInput.getText().toString();
                    // An empty nickname only shows a message, and no task starts.
                    if (AppUtils.isEmpty(nick))
                    {
                        AppUtils.showMessageDialog(HomeActivity.instance, NicknameDialog.this.getString(R.string.required_nickname), null);
                    }
                    else
                    {
                        // The second element is the email, which is always empty here.
                        new NicknameSaveTask().execute(new String[]{nick, ""});
                    }
                }
            });

            return view;
        }

        /**
         * Picks a random avatar and stores it locally, then sends the nickname to the server in
         * the background. On success it stores the nickname, closes the dialog and reloads the
         * home screen.
         */
        public static final class NicknameSaveTask extends AsyncTask<String, Void, Void>
        {
            public Exception error;
            public String nickname="";

            @Override
            public void onPreExecute()
            {
            }

            @Override
            public Void doInBackground(String... params)
            {
                try
                {
                    nickname = params[0];
                    String email = params[1];
                    // The avatar is saved before the server call, so it is kept even when that
                    // call fails.
                    final String avatarUrl = AppUtils.randomAnimal();

                    SharedPreferences pref = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();

                    editor.putString("AVATAR", avatarUrl);
                    editor.apply();
                    // URLEncoder.encode without a charset uses the platform default encoding. The
                    // reply is ignored, and only an exception counts as failure.
                    WordsApi.executeGet("/api/words/updateNickName?name=" + URLEncoder.encode(nickname));
                }
                catch (Exception ex)
                {
                    error = ex;
                }

                return null;
            }

            @Override
            public void onPostExecute(Void p1)
            {
                if (error == null)
                {
                    SharedPreferences pre = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pre.edit();
                    // The nickname is written to the preference only after the server call
                    // returned without error.
                    editor.putString("NICKNAME", nickname);
                    editor.apply();

                    try
                    {
                        // Any exception from dismissing, updating the name or reloading is logged
                        // and shown instead of escaping onPostExecute.
                        instance.dismiss();
                        HomeActivity.instance.playerNameText.setText(ScoreStore.getNickname());
                        // Starts the profile fetch and the first challenge page now that a
                        // nickname exists.
                        HomeActivity.instance.reloadChallenges();
                    }
                    catch (Exception ex)
                    {
                        e8.f_2.a().b(new LogException("error closing dialog", ex));
                        AppUtils.showError(HomeActivity.instance, ex);
                    }

                }
                else
                {
                    // The dialog stays open on failure, so the player can submit again.
                    e8.f_2.a().b(error);

                    AppUtils.showMessageDialog(HomeActivity.instance, Words.appContext.getString(R.string.network_error), null);
                }
            }
        }
    }
}
