/*
 * Tests HomeActivity as opened after sign-in. It covers the nickname prompt, the profile stats,
 * challenge-list paging and refresh, daily coin refills, rewarded ads, sharing and the double-back
 * exit. It also covers the challenge dialog's friend, multiple, random and invite-link paths. home
 * stores the token and nickname and builds the activity through a kept controller. fragment,
 * message and messages inspect the support fragment manager, click performs a click and then calls
 * waitFor, and asked searches the server's request log by path prefix. Tests that set static ad
 * flags reset them in finally blocks.
 */
package sylarex.com.words.activities;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import app.util.AppUtils;
import dialogs.MessageDialog;
import dialogs.RewardDialog;
import dialogs.ShareDialog;
import server.WordsServer;
import sylarex.com.words.AppTest;
import sylarex.com.words.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTest {
    /**
     * The controller is kept so a test can drive lifecycle steps such as pause and resume after
     * setup.
     */
    private ActivityController<HomeActivity> controller;

    /** Home as LoadingActivity opens it after sign-in (TOKEN stored; NICKNAME unless a fresh install). */
    private HomeActivity home(String nickname) {
        prefs().edit().putString("TOKEN", "token-1000-1").putString("NICKNAME", nickname).commit();
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Returns the last fragment of the given type in the manager's list, or null if there is none,
     * so a later dialog of the same type wins.
     */
    private static <T> T fragment(HomeActivity home, Class<T> type) {
        T found = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = type.cast(f);
            }
        }
        return found;
    }

    private static String message(HomeActivity home) {
        MessageDialog dialog = fragment(home, MessageDialog.class);
        // Reads the message of that last MessageDialog, or null when none is showing.
        return dialog == null ? null : dialog.message;
    }

    private static long messages(HomeActivity home) {
        // Counts every MessageDialog, which tells two error dialogs apart from one.
        return home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MessageDialog).count();
    }

    private static void click(View view) {
        view.performClick();
        waitFor(() -> true);
    }

    private static String gifDate(long hoursAgo) {
        // Formats the moment hoursAgo hours back as MM/dd/yyyy HH:mm:ss, the form these tests
        // store under SETTING_COIN_GIF_DATE.
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - hoursAgo * 3600000L));
    }

    private boolean asked(String path) {
        // This is a prefix match, so a path also matches requests that carry query parameters.
        return server.requests.stream().anyMatch(r -> r.startsWith(path));
    }

    @Test
    public void freshInstallAsksNicknameThenShowsProfile() {
        // Two challenges won out of three is 66.7 percent, which is shown truncated as 66 %.
        server.points = 1234;
        server.totalChallenges = 3;
        server.wonChallenges = 2;
        // An empty nickname makes home show the NicknameDialog.
        HomeActivity home = home("");
        HomeActivity.NicknameDialog dialog = fragment(home, HomeActivity.NicknameDialog.class);
        View submit = dialog.getView().findViewById(R.id.bSubmit);
        // Submitting an empty field shows the required-nickname message and sends no update
        // request.
        click(submit);
        assertEquals(home.getString(R.string.required_nickname), message(home));
        assertFalse(asked("/api/words/updateNickName"));

        dialog.nicknameInput.setText("Ana Lee");
        click(submit);
        // The points text reads 1234 only after the profile has loaded following the nickname
        // update.
        waitFor(() -> "1234".equals(home.secondsText.getText().toString()));
        assertEquals("Ana Lee", server.nickname);
        assertEquals("Ana Lee", prefs().getString("NICKNAME", ""));
        // An avatar name is stored, and it resolves to a drawable.
        assertNotNull(AppUtils.getDrawableByName(home, prefs().getString("AVATAR", "")));
        assertFalse(dialog.isAdded());
        assertEquals("Ana Lee", home.playerNameText.getText().toString());
        assertEquals("120", home.worldRankingText.getText().toString());
        assertEquals("8", home.countryRankingText.getText().toString());
        assertEquals("66 % ", home.winPercentText.getText().toString());
        // The bar's progress is polled, because it can reach 66 later than the text does.
        waitFor(() -> home.winPercentBar.getProgress() == 66f);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp") // a tall screen: page 1 shows more rows than the prefetch threshold
    public void challengeListPagesRefreshesAndOpensChallenges() throws Exception {
        // Only the last-created challenge is unplayed. It becomes row 0 below, showing your_turn
        // and opening a game, while the played row 1 opens its result.
        for (int i = 0; i < 25; i++) {
            server.createChallenge("", Collections.singletonList(201)).played = i < 24;
        }
        HomeActivity home = home("Ana");
        // Page 1 holds 20 challenges; scrolling to row 19 passes the prefetch threshold and loads
        // page 2 with the remaining 5.
        waitFor(() -> home.challengesAdapter.getItemCount() == 20);
        home.challengesView.scrollToPosition(19);
        waitFor(() -> home.challengesAdapter.getItemCount() == 25);
        assertTrue(asked("/api/words/challenges?page=2&pageSize=20"));
        assertEquals(View.VISIBLE, home.challengesLayout.getVisibility());

        // The refresh listener is read by reflection from SwipeRefreshLayout's mListener field and
        // called directly, in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.pullToRefresh)).onRefresh();
        // Refresh empties the adapter at once and resets paging to page 1 before the first 20 are
        // reloaded.
        assertEquals(0, home.challengesAdapter.getItemCount());
        waitFor(() -> home.challengesAdapter.getItemCount() == 20);
        assertEquals(1, home.pageNumber);

        home.challengesView.scrollToPosition(0);
        // Waits until row 1 is laid out, so both rows can be clicked.
        waitFor(() -> home.challengesView.findViewHolderForAdapterPosition(1) != null);
        View row = home.challengesView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rita", ((TextView) row.findViewById(R.id.tvOpponents)).getText().toString());
        assertEquals(home.getString(R.string.your_turn), ((TextView) row.findViewById(R.id.tvOutcome)).getText().toString());
        click(row);
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(LoadingGameActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getBooleanExtra("IS_CHALLENGE", false));
        assertEquals(home.challenges.get(0).getId(), game.getIntExtra("CHALLENGE_ID", 0));
        click(home.challengesView.findViewHolderForAdapterPosition(1).itemView);
        Intent result = shadowOf(home).getNextStartedActivity();
        assertEquals(ChallengeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(home.challenges.get(1).getId(), result.getIntExtra("CHALLENGE_ID", 0));
    }

    @Test
    public void noChallengesShowsEmptyLayout() {
        HomeActivity home = home("Ana");
        waitFor(() -> asked("/api/words/challenges") && home.noChallengesLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.challengesLayout.getVisibility());
        assertEquals(0, home.challengesAdapter.getItemCount());
    }

    @Test
    public void coinsRefillAfterADayAndRewardedAdAddsCoins() {
        // The refill adds three coins, capped at five, once a day has passed: here 1 + 3 = 4.
        String lastGift = gifDate(25);
        prefs().edit().putInt("COIN_COUNT", 1).putString("SETTING_COIN_GIF_DATE", lastGift).commit();
        HomeActivity home = home("Ana");
        assertEquals("4", home.coinsCountText.getText().toString());
        assertEquals(4, prefs().getInt("COIN_COUNT", 0));
        // The refill also stores a new gift date.
        assertFalse(lastGift.equals(prefs().getString("SETTING_COIN_GIF_DATE", "")));

        // Waits for the first ad, so the reward below comes from it and the replacement can be
        // compared against it.
        waitFor(() -> home.interstitialAd != null);
        y4.b_2 firstAd = home.interstitialAd;
        click(home.getCoinsButton);
        RewardDialog dialog = fragment(home, RewardDialog.class);
        click(dialog.getView().findViewById(R.id.bShowAd));
        int reward = y4.b_2.REWARD_AMOUNT;
        assertEquals("" + (4 + reward), home.coinsCountText.getText().toString());
        assertEquals(4 + reward, prefs().getInt("COIN_COUNT", 0));
        waitFor(() -> home.interstitialAd != null);
        // After the reward, a new ad object replaces the one that was shown.
        assertNotSame(firstAd, home.interstitialAd);
    }

    @Test
    public void coinRefillIsCappedAtFiveAndWaitsADay() {
        // 24 hours already counts as a day, and 4 + 3 = 7 is capped at 5.
        prefs().edit().putInt("COIN_COUNT", 4).putString("SETTING_COIN_GIF_DATE", gifDate(24)).commit();
        assertEquals("5", home("Ana").coinsCountText.getText().toString());
        prefs().edit().putInt("COIN_COUNT", 12).putString("SETTING_COIN_GIF_DATE", gifDate(25)).commit();
        // A count of 12 is above the cap, so it stays as it is.
        assertEquals("12", home("Ana").coinsCountText.getText().toString()); // a refill never takes coins

        String lastGift = gifDate(23);
        prefs().edit().putInt("COIN_COUNT", 1).putString("SETTING_COIN_GIF_DATE", lastGift).commit();
        // At 23 hours no refill happens and the stored date is left unchanged.
        assertEquals("1", home("Ana").coinsCountText.getText().toString());
        assertEquals(lastGift, prefs().getString("SETTING_COIN_GIF_DATE", ""));
    }

    @Test
    public void adFailingToShowSaysSo() {
        HomeActivity home = home("Ana");
        waitFor(() -> home.interstitialAd != null);
        // The flag is static, so it is reset in finally to keep a failing assertion from carrying
        // it into later tests.
        y4.b_2.failToShow = true;
        try {
            click(home.getCoinsButton);
            click(fragment(home, RewardDialog.class).getView().findViewById(R.id.bShowAd));
        } finally {
            y4.b_2.failToShow = false;
        }
        assertEquals(home.getString(R.string.ad_pbm_showing), message(home));
        // No coins are added when the ad fails to show; 10 is the count home shows here with no
        // COIN_COUNT stored.
        assertEquals("10", home.coinsCountText.getText().toString());
    }

    @Test
    public void rewardAfterAFailedAdLoadLoadsAgain() {
        // With loading failing, home ends up with no ad; the reward button must then obtain one
        // and still add the coins.
        y4.b_2.failToLoad = true;
        HomeActivity home;
        try {
            home = home("Ana");
            waitFor(() -> true);
        } finally {
            y4.b_2.failToLoad = false;
        }
        assertNull(home.interstitialAd);
        click(home.getCoinsButton);
        click(fragment(home, RewardDialog.class).getView().findViewById(R.id.bShowAd));
        waitFor(() -> ("" + (10 + y4.b_2.REWARD_AMOUNT)).equals(home.coinsCountText.getText().toString()));
    }

    @Test
    public void shareAppAndBackTwiceLeaves() {
        HomeActivity home = home("Ana");
        click(home.shareButton);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the take_look string followed by the app's store page address.
        assertEquals(home.getString(R.string.take_look) + " https://play.google.com/store/apps/details?id=sylarex.com.words",
                share.getStringExtra(Intent.EXTRA_TEXT));

        home.onBackPressed();
        // The first back only warns with a toast, and a second back soon after finishes the
        // activity.
        assertEquals(home.getString(R.string.back_to_exit), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAfterThreeSecondsOnlyWarnsAgain() {
        HomeActivity home = home("Ana");
        home.onBackPressed();
        // After 3000 ms the first press no longer counts, so the second press warns again instead
        // of finishing, for two toasts in all.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private HomeActivity.ChallengeDialog challengeDialog(HomeActivity home) {
        click(home.challengeButton);
        // The friend list lives in static fields on ChallengeDialog; a count of two friends means
        // the list has loaded.
        waitFor(() -> HomeActivity.ChallengeDialog.friendAdapter != null && HomeActivity.ChallengeDialog.friendAdapter.getCount() == 2);
        return fragment(home, HomeActivity.ChallengeDialog.class);
    }

    private static View friendRow(int i) {
        // Builds a friend row with no recycled view.
        return HomeActivity.ChallengeDialog.friendAdapter.getView(i, null, HomeActivity.ChallengeDialog.friendsList);
    }

    @Test
    public void challengeDialogStartsChallenges() {
        HomeActivity home = home("Ana");
        challengeDialog(home);
        assertEquals(View.VISIBLE, HomeActivity.ChallengeDialog.multipleCheckBox.getVisibility());
        click(friendRow(1).findViewById(R.id.bPlay));
        Intent one = shadowOf(home).getNextStartedActivity();
        assertEquals(LoadingGameActivity.class.getName(), one.getComponent().getClassName());
        // Playing from friend row 1 challenges only that friend's id, 102.
        assertEquals("102", one.getStringExtra("PARAM_OPPONENTS"));

        HomeActivity.ChallengeDialog.multipleCheckBox.setChecked(true);
        View row = friendRow(0);
        ((CheckBox) row.findViewById(R.id.cbSelectUser)).setChecked(true);
        // Row 0's checked view is passed back as convertView for row 1. Its box must come out
        // unchecked, while the selected-users layout keeps one entry.
        row = HomeActivity.ChallengeDialog.friendAdapter.getView(1, row, HomeActivity.ChallengeDialog.friendsList); // recycled for Tom
        CheckBox tom = row.findViewById(R.id.cbSelectUser);
        assertFalse(tom.isChecked());
        assertEquals(1, HomeActivity.ChallengeDialog.selectedUsersLayout.getChildCount());
        // Toggling on, off and on again must leave exactly one entry for this friend, for two in
        // all.
        tom.setChecked(true);
        tom.setChecked(false);
        tom.setChecked(true);
        assertEquals(2, HomeActivity.ChallengeDialog.selectedUsersLayout.getChildCount());
        click(HomeActivity.ChallengeDialog.multipleChallengeButton);
        Intent several = shadowOf(home).getNextStartedActivity();
        // The selected ids are joined with commas in list order.
        assertEquals("101,102", several.getStringExtra("PARAM_OPPONENTS"));
        assertTrue(several.getBooleanExtra("IS_CHALLENGE", false));

        HomeActivity.ChallengeDialog.multipleCheckBox.setChecked(false);
        click(HomeActivity.ChallengeDialog.randomButton);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent random = shadowOf(home).getNextStartedActivity();
        assertEquals(LoadingGameActivity.class.getName(), random.getComponent().getClassName());
        int id = random.getIntExtra("CHALLENGE_ID", 0);
        // A random challenge is created on the server with exactly one opponent.
        assertEquals(1, server.challenges.get(id).opponents.size());
    }

    @Test
    public void multipleChallengeWithNoneSelectedSaysSo() {
        HomeActivity home = home("Ana");
        challengeDialog(home);
        HomeActivity.ChallengeDialog.multipleCheckBox.setChecked(true);
        click(HomeActivity.ChallengeDialog.multipleChallengeButton);
        // With no friend checked, the no_friend_selected message shows and nothing starts.
        assertEquals(home.getString(R.string.no_friend_selected), message(home));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void sendLinkSharesInviteAndHomeReloads() {
        HomeActivity home = home("Ana");
        // Lets home's first challenge request go out before the dialog opens.
        waitFor(() -> asked("/api/words/challenges"));
        challengeDialog(home);
        ShareDialog share;
        synchronized (server) { // holds the server's replies until the loading view is checked
            click(HomeActivity.ChallengeDialog.sendLinkButton);
            share = fragment(home, ShareDialog.class);
            assertEquals(View.VISIBLE, share.layoutLoading.getVisibility());
            assertEquals(View.INVISIBLE, share.layoutDone.getVisibility());
        }
        waitFor(() -> share.layoutDone.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, share.layoutLoading.getVisibility());
        // The only challenge on the server is the one the link created, and it carries the
        // dialog's invite code.
        WordsServer.ChallengeRecord created = server.challenges.values().iterator().next();
        assertEquals(HomeActivity.ChallengeDialog.inviteCode, created.inviteCode);
        assertTrue(share.challenge.startsWith("https://links.example/"));

        click(share.getView().findViewById(R.id.bOk));
        Intent send = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The sent text is the challenge_you string, a space and the created link.
        assertEquals(home.getString(R.string.challenge_you) + " " + share.challenge, send.getStringExtra(Intent.EXTRA_TEXT));
        // Pausing and resuming home reloads the list, which now holds the linked challenge.
        controller.pause().resume();
        waitFor(() -> home.challengesAdapter.getItemCount() == 1);
    }

    @Test
    public void serverErrorsShowNetworkError() {
        HomeActivity home = home("Ana");
        challengeDialog(home);
        // From here on, every server request fails.
        server.failAll = true;
        click(HomeActivity.ChallengeDialog.randomButton);
        waitFor(() -> home.getString(R.string.network_error).equals(message(home)));
        click(HomeActivity.ChallengeDialog.sendLinkButton);
        // The link failure adds a second MessageDialog instead of opening a ShareDialog.
        waitFor(() -> messages(home) == 2);
        assertEquals(home.getString(R.string.network_error), message(home));
        assertNull(fragment(home, ShareDialog.class));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
