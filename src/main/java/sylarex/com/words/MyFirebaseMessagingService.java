/*
 * Turns incoming push messages into tappable notifications and reports refreshed push tokens to
 * the server. onMessageReceived reads "type" and "author" from the data payload and picks a
 * challenge text for types 0 to 2. It then posts a notification on the "NOTIFICATION_CHANNEL"
 * channel that Words.onCreate registers, and tapping it opens LoadingActivity. onNewToken compares
 * the new token with the "PUSH_TOKEN" preference and sends it through WordsApi only when the two
 * differ.
 */
package sylarex.com.words;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import sylarex.com.words.activities.LoadingActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.network.WordsApi;

import app.util.IdCounter;

import java.net.URLEncoder;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    //called when message is received.
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        // The payload must carry a numeric "type"; if the key is absent or not a number, parsing
        // throws before any notification is built.
        int msgType = Integer.valueOf(data.getOrDefault("type",null));
        String from = data.getOrDefault("author", null);

        String title = getString(R.string.app_name);
        String info = "";
        // Any type other than 0, 1 or 2 leaves info empty, so the notification shows only the app
        // name as its title.
        switch (msgType) {
            case 0:
                info = getString(R.string.new_challenge) + " " + from;
                break;
            case 1:
                info = getString(R.string.lost_challenge) + " " + from;
                break;
            case 2:
                info = getString(R.string.won_challenge) + " " + from;
                break;
        }
        Intent intent = new Intent(getBaseContext(), LoadingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Every message builds the same intent with request code 0, so all these notifications
        // share one PendingIntent; FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // This channel id must match the one created in Words.onCreate, or on Android 8.0+ the
        // notification is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "NOTIFICATION_CHANNEL")
                .setContentTitle(title)
                .setContentText(info)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        builder.setContentIntent(contentIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // A fresh id from the shared counter makes each message add a new notification instead of
        // replacing the previous one.
        int id = IdCounter.counter.incrementAndGet();

        //Send built notification
        Notification notification = builder.build();
        notificationManager.notify(id, notification);
    }

    //called when app is installed, or token is changed
    @Override
    public final void onNewToken(String newToken) {
        Log.d("FirebaseService", "Refreshed token");

        SharedPreferences prefs = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
        // The default "" means any non-empty token counts as new when nothing is stored yet.
        String old_token = prefs.getString("PUSH_TOKEN", "");

        if (old_token.compareTo(newToken) != 0) {
            //send new token to server
            try {
                // The token is URL-encoded so that characters such as ':' survive inside the query
                // string.
                String params = "/api/push?token=" + URLEncoder.encode(newToken);
                // Any failure of the request is swallowed, so the server simply keeps its previous
                // token.
                WordsApi.executeGet(params);
            } catch (Exception ex) {

            }
        }
    }
}
