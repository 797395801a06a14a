/*
 * Exercises the friends screen reached from Settings. The list comes from the server's friends
 * map, and each row's delete button raises a confirmation dialog. Only OK sends deleteFriend and
 * removes the row; Cancel sends nothing. The no-friends view is gone while friends exist and
 * visible when the list starts or becomes empty. Every test opens the screen through
 * openFromSettings, which turns on real spinner selection, and the @After method clears that
 * property again.
 */
package sylarex.com.words.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import dialogs.ConfirmDialog;
import sylarex.com.words.AppTest;
import sylarex.com.words.R;
import sylarex.com.words.datatypes.UserProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManageFriendsActivityTest extends AppTest {

    @After
    public void realSpinnerOff() {
        // The system property is global to the JVM, so it is cleared after each test to keep it
        // out of other test classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Opens the screen as Settings does (signed in) and waits for the list. */
    private ManageFriendsActivity openFromSettings() {
        // As on a device (see SettingsActivityTest).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        prefs().edit().putString("TOKEN", "token-1000-1").putString("NICKNAME", "Ann").putBoolean("EMAIL_WARNING", true).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.bManageFriends).performClick();
        // The screen must be reached by the Settings button, and the intent it starts is reused to
        // build the activity.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ManageFriendsActivity.class.getName(), next.getComponent().getClassName());
        ManageFriendsActivity activity = Robolectric.buildActivity(ManageFriendsActivity.class, next).setup().get();
        // The adapter is set only once the friends request returns.
        waitFor(() -> activity.friendsList.getAdapter() != null);
        return activity;
    }

    private static View row(ManageFriendsActivity activity, int position) {
        // Builds a fresh row view for a position, so the delete click reaches a view bound by the
        // adapter.
        return activity.friendsList.getAdapter().getView(position, null, activity.friendsList);
    }

    private static ConfirmDialog confirmDialog(ManageFriendsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Filtering on isAdded makes the helper return null once the dialog is dismissed,
            // which delete() waits on.
            if (f instanceof ConfirmDialog && f.isAdded()) {
                return (ConfirmDialog) f;
            }
        }
        return null;
    }

    /**
     * Clicks delete on a row, checks the confirmation text, presses the given button (R.id.bOk or
     * R.id.bCancel) and waits for the dialog to close.
     */
    private static void delete(ManageFriendsActivity activity, int position, int button) {
        row(activity, position).findViewById(R.id.bDelete).performClick();
        waitFor(() -> confirmDialog(activity) != null);
        ConfirmDialog dialog = confirmDialog(activity);
        assertEquals(activity.getString(R.string.confirm_deletion), dialog.message);
        dialog.view.findViewById(button).performClick();
        waitFor(() -> confirmDialog(activity) == null);
    }

    @Test
    public void listsFriendsAndDeletesOneAfterConfirmation() {
        ManageFriendsActivity activity = openFromSettings();
        // The server starts with two friends listed as Maria then Tom, with ids 101 and 102.
        assertEquals(2, activity.friendsList.getAdapter().getCount());
        assertEquals("Maria", ((TextView) row(activity, 0).findViewById(R.id.tvNickName)).getText().toString());
        assertEquals("Tom", ((TextView) row(activity, 1).findViewById(R.id.tvNickName)).getText().toString());
        assertEquals(View.GONE, activity.noFriendsView.getVisibility());

        // Confirming at position 1 removes Tom: id 102 appears in the request and leaves the
        // server map, and Maria remains as the only row.
        delete(activity, 1, R.id.bOk);
        waitFor(() -> activity.friendsList.getAdapter().getCount() == 1);
        assertTrue(server.requests.contains("/api/words/deleteFriend?friend=102"));
        assertFalse(server.friends.containsKey(102));
        assertEquals("Maria", ((UserProfile) activity.friendsList.getAdapter().getItem(0)).getNickName());
    }

    @Test
    public void cancelKeepsTheFriendAndRemovingTheLastShowsNoFriends() {
        // Removing Maria up front leaves a single friend, so one confirmed delete empties the
        // list.
        server.friends.remove(101);
        ManageFriendsActivity activity = openFromSettings();
        delete(activity, 0, R.id.bCancel);
        // Cancel must send no delete request at all, checked across the whole request log.
        assertFalse(server.requests.toString().contains("deleteFriend"));
        assertEquals(1, activity.friendsList.getAdapter().getCount());

        delete(activity, 0, R.id.bOk);
        waitFor(() -> activity.friendsList.getAdapter().getCount() == 0);
        assertTrue(server.friends.isEmpty());
        // The empty view appears once the last row is deleted, not only on first load.
        assertEquals(View.VISIBLE, activity.noFriendsView.getVisibility());
    }

    @Test
    public void noFriendsShowsTheEmptyText() {
        server.friends.clear();
        ManageFriendsActivity activity = openFromSettings();
        assertEquals(0, activity.friendsList.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.noFriendsView.getVisibility());
    }
}
