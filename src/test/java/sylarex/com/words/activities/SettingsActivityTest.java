/*
 * Tests the settings screen. Nickname, email and country edits are saved to preferences and sent
 * to the server. A language change is sent once and recreates the screen, and the HomeActivity
 * left underneath recreates when resumed. An email outside the pattern is rejected with a message,
 * an unchanged one sends nothing, and an address the server already knows needs a verification
 * code that reassigns the user. The first opening without EMAIL_WARNING shows an email notice and
 * a later opening does not, and filling the language spinner on open must not count as a choice.
 */
package sylarex.com.words.activities;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.util.SessionFlags;
import dialogs.CodeDialog;
import dialogs.MessageDialog;
import sylarex.com.words.AppTest;
import sylarex.com.words.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends AppTest {

    @Before
    public void signedIn() {
        // As on a device: a spinner reports a selection on layout only, not also inside setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        prefs().edit().putString("TOKEN", "token-1000-1").putString("NICKNAME", "Ann").putString("COUNTRY", "US").commit();
        server.nickname = "Ann";
        // SessionFlags is static state shared across tests, so it is reset before each one.
        SessionFlags.recreateRequested = false;
    }

    @After
    public void realSpinnerOff() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static void settle() {
        // Lets half a second of wall time pass while waitFor keeps polling, for checks that
        // something did not happen.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T dialog(SettingsActivity activity, Class<T> type) {
        // Keeps the last added match in the manager's list, so with stacked dialogs it returns the
        // newest.
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                found = (T) f;
            }
        }
        return found;
    }

    private static void done(EditText field, String text) {
        field.setText(text);
        // Fires the keyboard Done action, which is when the screen acts on the field's text.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static SettingsActivity open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        waitFor(() -> activity.languageSpinner.getAdapter() != null);
        return activity;
    }

    @Test
    public void settingsFromHomeChangeTheProfileAndHomeRecreates() {
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        home.findViewById(R.id.bSettings).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Home is paused while Settings is in front, so resuming it later triggers its recreation.
        homeController.pause();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, next).setup();
        SettingsActivity settings = controller.get();
        assertEquals("Ann", settings.nicknameField.getText().toString());
        assertEquals("", settings.emailField.getText().toString());
        assertEquals("US", settings.countryPicker.getSelectedCountryNameCode());
        assertEquals("1.0", settings.versionView.getText().toString());
        // Without EMAIL_WARNING the notice dialog appears on open; the test dismisses it, then
        // waits for the language list.
        MessageDialog notice = dialog(settings, MessageDialog.class);
        assertEquals(settings.getString(R.string.email_notice), notice.message);
        notice.okButton.performClick();
        waitFor(() -> settings.languageSpinner.getAdapter() != null);
        assertEquals("English", settings.languageSpinner.getAdapter().getItem(0));

        done(settings.nicknameField, "Bob");
        waitFor(() -> "Bob".equals(prefs().getString("NICKNAME", "")));
        assertEquals("Bob", server.nickname);

        // An avatar URL with ? and & is stored before the email change, and the server must
        // receive it unchanged.
        prefs().edit().putString("AVATAR", "https://img.example/a.png?s=1&t=2").commit();
        done(settings.emailField, "bob@mail.com");
        waitFor(() -> "bob@mail.com".equals(prefs().getString("EMAIL", "")));
        assertEquals("bob@mail.com", server.email);
        assertEquals("https://img.example/a.png?s=1&t=2", server.avatar);

        settings.countryPicker.setCountryForNameCode("ES");
        waitFor(() -> "ES".equals(prefs().getString("COUNTRY", "")));
        assertEquals("ES", server.country);

        settings.rateButton.performClick();
        // Rate opens the market details URI for the app's package.
        assertEquals("market://details?id=sylarex.com.words", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.privacyPolicyButton.performClick();
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().endsWith("privacy_policy.html"));

        // With real spinner selection the choice is reported on layout. Picking index 1 stores and
        // sends es and recreates the activity, which shows as controller.get() returning a new
        // instance.
        settings.languageSpinner.setSelection(1);
        waitFor(() -> "es".equals(prefs().getString("LANGUAGE", "")));
        assertEquals("es", server.language);
        waitFor(() -> controller.get() != settings);
        // Three more seconds pass so that a second setLanguage, for example from the recreated
        // screen filling its spinner, would show up in the count.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, server.requests.stream().filter(r -> r.contains("setLanguage")).count()); // one choice, one request

        // Resuming Home after the change recreates it, and the flag is false afterwards.
        homeController.resume();
        waitFor(() -> homeController.get() != home);
        assertFalse(SessionFlags.recreateRequested);
    }

    @Test
    public void anEmailOutsideThePatternOrUnchangedIsNotSent() {
        prefs().edit().putString("EMAIL", "ann@mail.com").commit();
        SettingsActivity settings = open();
        // Neither a missing @ nor a space passes the pattern; each gets the "invalid email"
        // message, dismissed before the next try.
        for (String bad : new String[]{"ann.mail.com", "ann smith@mail.com"}) {
            done(settings.emailField, bad);
            waitFor(() -> dialog(settings, MessageDialog.class) != null);
            assertEquals("invalid email", dialog(settings, MessageDialog.class).message);
            dialog(settings, MessageDialog.class).okButton.performClick();
            waitFor(() -> dialog(settings, MessageDialog.class) == null);
        }
        // Re-entering the stored address sends no validateUser request and shows no dialog.
        done(settings.emailField, "ann@mail.com");
        settle();
        assertNull(dialog(settings, MessageDialog.class));
        assertFalse(server.requests.toString().contains("validateUser"));
    }

    @Test
    public void aKnownEmailNeedsTheRightCode() {
        prefs().edit().putBoolean("EMAIL_WARNING", true).commit();
        server.registerEmail("old@mail.com", 77, 4321);
        SettingsActivity settings = open();
        done(settings.emailField, "old@mail.com");
        waitFor(() -> dialog(settings, CodeDialog.class) != null);
        CodeDialog code = dialog(settings, CodeDialog.class);
        View verify = code.view.findViewById(R.id.vVerify);

        // Verify with an empty code shows the code-required message.
        verify.performClick();
        waitFor(() -> dialog(settings, MessageDialog.class) != null);
        assertEquals(settings.getString(R.string.code_required), dialog(settings, MessageDialog.class).message);

        code.codeInput.setText("1111");
        verify.performClick();
        // A wrong code shows the dialog's error view and leaves EMAIL unset.
        waitFor(() -> code.errorView.getVisibility() == View.VISIBLE); // the server refused it
        assertEquals("", prefs().getString("EMAIL", ""));

        code.codeInput.setText("4321");
        verify.performClick();
        waitFor(() -> server.userId == 77);
        waitFor(() -> dialog(settings, CodeDialog.class) == null);
        // The right code reassigns the user: the request carries the code, the old id 77 and the
        // nickname, and the server's user id becomes 77.
        assertTrue(server.requests.contains("/api/words/reassignUser?code=4321&oldUserId=77&nickname=Ann"));
        assertEquals("old@mail.com", prefs().getString("EMAIL", ""));
    }

    @Test
    public void openingAgainShowsNoNoticeAndTheFirstLanguageFillSendsNothing() {
        // Stored language fr must select French at position 2, and the unnamed code xx added on
        // the server shows as is at position 6.
        prefs().edit().putString("LANGUAGE", "fr").commit();
        server.languages.add("xx"); // no name for it here: the code stands
        SettingsActivity first = open();
        assertEquals("xx", first.languageSpinner.getAdapter().getItem(6));
        assertEquals(first.getString(R.string.email_notice), dialog(first, MessageDialog.class).message);
        SettingsActivity settings = open();
        assertNull(dialog(settings, MessageDialog.class));
        // Once ignoreLanguageSelection clears after the initial fill, settle() shows that no
        // setLanguage was sent and no recreation was requested.
        waitFor(() -> !settings.ignoreLanguageSelection);
        settle();
        assertEquals(2, settings.languageSpinner.getSelectedItemPosition());
        assertEquals("French", settings.languageSpinner.getSelectedItem());
        assertFalse(server.requests.toString().contains("setLanguage"));
        assertFalse(SessionFlags.recreateRequested);
    }
}
