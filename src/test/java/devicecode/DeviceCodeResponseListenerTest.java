/*
 * Checks how DeviceCodeResponseListener copies a device-code reply into its DeviceCodeFragment,
 * and how DismissOnClickListener closes that fragment. A good reply fills requestState from
 * user_code and expires_in. An error reply is passed on as is, and a reply missing a field becomes
 * a malformed-response error.
 */
package devicecode;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import auth.AuthError;
import auth.AuthResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class DeviceCodeResponseListenerTest {

    @Test
    public void replySetsRequestStateAndButtonDismisses() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceCodeFragment fragment = new DeviceCodeFragment();
        fragment.show(activity.getSupportFragmentManager(), "code");
        // Runs the pending fragment transaction so the dialog exists before the reply arrives.
        ShadowLooper.idleMainLooper();
        new DeviceCodeResponseListener(fragment).onResponse(
                new AuthResponse(new JSONObject("{\"user_code\":\"QX7D\",\"expires_in\":600}"), null));
        assertEquals("QX7D", fragment.requestState.userCode);
        assertEquals(600L, fragment.requestState.expiresIn);
        new DismissOnClickListener(fragment).onClick(null);
        // Dismissal is also posted, so the looper runs again before the dialog and fragment are
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(fragment.dialog.isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("code"));
    }

    @Test
    public void errorIsPassedOnAndAMissingFieldIsMalformed() throws Exception {
        // This fragment is never shown; the listener only sets fields on it.
        DeviceCodeFragment fragment = new DeviceCodeFragment();
        DeviceCodeResponseListener listener = new DeviceCodeResponseListener(fragment);
        AuthError error = new AuthError(400, "invalid_client", "bad client");
        listener.onResponse(new AuthResponse(null, error));
        assertSame(error, fragment.error);
        // expires_in is missing, so the reply counts as malformed with code 0, and requestState
        // stays unset.
        listener.onResponse(new AuthResponse(new JSONObject("{\"user_code\":\"QX7D\"}"), null));
        assertEquals(0, fragment.error.code);
        assertEquals("Malformed server response", fragment.error.message);
        assertNull(fragment.requestState);
    }
}
