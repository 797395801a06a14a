/*
 * Covers the startup screen, which either signs in or goes on with a stored token. With no token
 * it signs in, saves the token and then registers a push token. With a token it joins any pending
 * challenge and opens home only after that join, not on the splash timer alone. An invite link's
 * code is held in PENDING_CHALLENGE. It is cleared after being sent with a sign-in, or after a
 * failed join. A refused or unreachable sign-in ends in a fatal-error dialog whose OK closes the
 * activity without opening anything.
 */
package sylarex.com.words.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import dialogs.MessageDialog;
import sylarex.com.words.AppTest;
import sylarex.com.words.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoadingActivityTest extends AppTest {

    /**
     * Builds a VIEW intent whose data URI carries the code in its challenge query parameter, the
     * form the screen reads an invite from.
     */
    private static Intent inviteLink(String code) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://words.example/skwords?challenge=" + code));
    }

    @Test
    public void firstStartSignsInAndOpensHome() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Sign-in completes asynchronously, so the test polls until the next activity has been
        // started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.tokens.get(0), prefs().getString("TOKEN", ""));
        // The default "x" makes the check strict: an absent key would return "x", so only a stored
        // empty string passes.
        assertEquals("", prefs().getString("PENDING_CHALLENGE", "x"));
        // The push token arrives after home is opened, so it is awaited on its own and then
        // compared with the stored copy.
        waitFor(() -> server.pushToken != null);
        waitFor(() -> server.pushToken.equals(prefs().getString("PUSH_TOKEN", "")));
    }

    @Test
    public void inviteLinkIsSentWithTheSignIn() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, inviteLink("AB12")).setup().get();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/api/SignIn/tokenWords?"));
        // For a new player the code is appended as the last query parameter of the sign-in
        // request.
        assertTrue(server.requests.get(0).endsWith("&challengeCode=AB12"));
        assertEquals("[AB12]", server.joinedInviteCodes.toString());
        assertEquals("", prefs().getString("PENDING_CHALLENGE", "x"));
    }

    @Test
    public void withTokenJoinsThePendingChallengeAndOpensHomeAfterTheSplash() {
        prefs().edit().putString("TOKEN", "token-1000-1").commit();
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, inviteLink("CD34")).setup().get();
        // With a token the code is stored during setup, before any request completes.
        assertEquals("CD34", prefs().getString("PENDING_CHALLENGE", ""));
        // Two seconds of main-looper time pass yet nothing has started, so home waits for the join
        // as well as the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        waitFor(() -> server.requests.contains("/api/words/joinChallenge?inviteCode=CD34"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("token-1000-1", server.lastToken);
        assertEquals("[CD34]", server.joinedInviteCodes.toString());
    }

    @Test
    public void failedJoinClearsThePendingChallenge() {
        prefs().edit().putString("TOKEN", "token-1000-1").putString("PUSH_TOKEN", "p").commit();
        // Stopping the server makes the join fail; the toast marks that the failure was reported,
        // after which the code must be cleared and home still opened.
        server.stop();
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, inviteLink("EF56")).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("", prefs().getString("PENDING_CHALLENGE", "x"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void refusedOrFailedSignInShowsTheFatalErrorThatCloses() {
        // Runs the same check twice, once with the server refusing the sign-in and once with it
        // unreachable; neither case may store a token.
        server.refuseSignIn = true;
        assertFatalErrorCloses();
        server.stop();
        assertFatalErrorCloses();
        assertEquals("", prefs().getString("TOKEN", ""));
    }

    private static void assertFatalErrorCloses() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The error dialog is added under an empty tag, which is how it is looked up here.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("") != null);
        MessageDialog dialog = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(dialog.message.startsWith(activity.getString(R.string.fatal_error)));
        dialog.okButton.performClick();
        // OK must finish the activity without launching anything else.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
