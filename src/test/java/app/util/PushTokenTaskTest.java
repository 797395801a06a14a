/*
 * Checks that registerPushToken, started from a LoadingActivity, sends a new push token together
 * with the session token and then replaces the stored PUSH_TOKEN. waitFor runs the main looper
 * until the stored value is no longer old.
 */
package app.util;

import org.junit.Test;
import org.robolectric.Robolectric;

import sylarex.com.words.AppTest;
import sylarex.com.words.activities.LoadingActivity;

import static org.junit.Assert.assertEquals;

public class PushTokenTaskTest extends AppTest {

    @Test
    public void registerPushTokenSendsAndStoresTheToken() {
        prefs().edit().putString("TOKEN", "token-1000-1").putString("PUSH_TOKEN", "old").commit();
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AppUtils.registerPushToken(activity);
        waitFor(() -> !"old".equals(prefs().getString("PUSH_TOKEN", "")));
        String token = prefs().getString("PUSH_TOKEN", "");
        assertEquals(token, server.pushToken);
        assertEquals("token-1000-1", server.lastToken);
    }
}
