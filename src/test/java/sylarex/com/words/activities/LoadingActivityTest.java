package sylarex.com.words.activities;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import sylarex.com.words.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoadingActivityTest extends AppTest {

    @Test
    public void firstStartSignsInAndOpensHome() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.tokens.get(0), prefs().getString("TOKEN", ""));
        assertEquals("", prefs().getString("PENDING_CHALLENGE", "x"));
        waitFor(() -> server.pushToken != null);
        waitFor(() -> server.pushToken.equals(prefs().getString("PUSH_TOKEN", "")));
    }
}
