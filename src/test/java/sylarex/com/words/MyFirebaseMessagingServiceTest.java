/*
 * Checks MyFirebaseMessagingService against the local server from AppTest. onNewToken should send
 * a token only when it differs from the stored PUSH_TOKEN. Each incoming message should become its
 * own notification on NOTIFICATION_CHANNEL, with text built from the message type and author and a
 * tap that opens LoadingActivity.
 */
package sylarex.com.words;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import sylarex.com.words.activities.LoadingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTest {

    /**
     * A new service is built for each test, since JUnit creates a fresh test instance per method.
     */
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    @Test
    public void onNewTokenSendsOnlyAChangedToken() {
        prefs().edit().putString("PUSH_TOKEN", "stored:1").commit();
        service.onNewToken("stored:1");
        // A token equal to the stored one sends no request.
        assertEquals(0, server.requests.size());
        service.onNewToken("changed:2");
        // The changed token is sent as a query parameter to /api/push.
        assertEquals("[/api/push?token=changed:2]", server.requests.toString());
        assertEquals("changed:2", server.pushToken);
    }

    @Test
    public void messagesPostNotificationsThatOpenLoading() {
        Context app = RuntimeEnvironment.getApplication();
        // Message types 0, 1 and 2 map to these strings, in this order.
        int[] texts = {R.string.new_challenge, R.string.lost_challenge, R.string.won_challenge};
        for (int type = 0; type < 3; type++) {
            Map<String, String> data = new HashMap<>();
            data.put("type", String.valueOf(type));
            data.put("author", "Rita");
            service.onMessageReceived(new RemoteMessage(data));
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("NOTIFICATION_CHANNEL"));
        StatusBarNotification[] posted = manager.getActiveNotifications();
        assertEquals(3, posted.length);
        // The texts are compared as sets, so the order of active notifications is not relied on.
        Set<String> expected = new HashSet<>(), shown = new HashSet<>(), ids = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            expected.add(app.getString(texts[i]) + " Rita");
            Notification n = posted[i].getNotification();
            shown.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            ids.add(String.valueOf(posted[i].getId()));
            assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("NOTIFICATION_CHANNEL", n.getChannelId());
            assertEquals(LoadingActivity.class.getName(),
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        assertEquals(expected, shown);
        // Three distinct ids mean no notification replaced another.
        assertEquals(3, ids.size());
    }
}
