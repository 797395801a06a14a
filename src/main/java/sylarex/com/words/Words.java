/*
 * Application subclass that keeps the application context in a static field for code with no
 * Context of its own. It also registers the FontAwesome icon font and, on Android 8.0+, creates
 * the "NOTIFICATION_CHANNEL" channel that push notifications are posted to.
 */
package sylarex.com.words;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

public class Words extends Application {
    /**
     * Stays null until onCreate runs; ChallengeClickListener and onNewToken read it without a null
     * check.
     */
    public static Context appContext = null;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        //save a reference for functions reuse
        appContext = getApplicationContext();

        Iconify.with(new FontAwesomeModule());

        // Notification channels exist only from API 26, and earlier versions ignore the channel id
        // given to a notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String ONGOING_NOTIFICATION_CHANNEL_ID = "NOTIFICATION_CHANNEL";
            NotificationChannel channel = new NotificationChannel(ONGOING_NOTIFICATION_CHANNEL_ID,
                    "Words", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
