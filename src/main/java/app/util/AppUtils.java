/*
 * Static Android helpers for the game screens: toasts and dialogs with fallbacks, push token
 * registration, a 72-hour review prompt throttle, sound playback, drawable lookup by name,
 * starting the home screen, and date and duration formatting. The review check shares
 * DATE_LAST_REVIEW_DEMAND with ScoreStore, and registration hands the token to PushTokenTask.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import sylarex.com.words.Words;
import sylarex.com.words.activities.HomeActivity;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

import i9.r_2;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppUtils {
    /**
     * Cached pool that creates threads on demand and reuses idle ones.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();

    public static String randomAnimal() {
        // "cat" appears twice among the twelve entries, so it is returned with odds 2/12 instead
        // of 1/12.
        final String[] animals = {"alligator", "bear", "dog", "cat", "elephant", "giraffe", "cat", "fox", "hippo", "kangaroo", "leopard", "lion"};
        final int rnd = new Random().nextInt(animals.length);
        return animals[rnd];
    }

    public static void registerPushToken(Activity activity) {
        FirebaseMessaging messaging;
        // Obtained while holding the FirebaseMessaging class lock, using the app from z7.d_2.c().
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance(z7.d_2.c());
        }
        b9.a_2 instanceId = messaging.b;
        Task result;
        // When field b is set its b() task gives the token; otherwise r_2 runs on executor h and
        // completes the TaskCompletionSource whose task is used.
        if (instanceId != null) {
            result = instanceId.b();
        } else {
            TaskCompletionSource source = new TaskCompletionSource<>();
            messaging.h.execute(new r_2(messaging, source));
            result = source.getTask();
        }
        // The listener is bound to the activity, so Task drops it when the activity stops; the
        // token string goes to PushTokenTask, which sends it and stores it on success.
        result.addOnSuccessListener(activity, new OnSuccessListener() {
            @Override
            public final void onSuccess(Object token) {
                String s = (String) token;
                AsyncTask asyncTask = new PushTokenTask();
                asyncTask.execute(s);
            }
        });
    }

    public static void showToast(Context context, String text) {
        final Context contextToUse;
        // A null context falls back to the application context; any failure from Toast is ignored.
        if (context == null) {
            contextToUse = Words.appContext;
        } else {
            contextToUse = context;
        }
        try {
            Toast.makeText(contextToUse, text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // pass
        }
    }

    public static void showMessageDialog(final AppCompatActivity activity, String title, final dialogs.MessageDialog.Listener listener) {
        try {
            dialogs.MessageDialog dialog = new dialogs.MessageDialog();
            dialog.message = title;
            dialog.listener = listener;
            dialog.show(activity.getSupportFragmentManager(), "");
        } catch (Exception e) {
            // If the dialog cannot be shown, the title falls back to a toast and the exception is
            // logged through LogException.
            showToast(activity, title);
            Exception e2 = new LogException("show message dialog", e);
            e8.f_2.a().b(e2);
        }
    }

    /** Shows the fatal_error message; its OK finishes the activity. */
    public static void showFatalError(final AppCompatActivity activity) {
        showMessageDialog(activity, activity.getString(sylarex.com.words.R.string.fatal_error), new dialogs.MessageDialog.Listener() {
            @Override
            public void onDismiss() {
                activity.finish();
            }
        });
    }

    public static void showError(Context context, Exception error) {
        Toast.makeText(context, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    public static boolean shouldShowReview(Context context) {
        SharedPreferences sharedPrf = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        String date = sharedPrf.getString("DATE_LAST_REVIEW_DEMAND", "");
        // With no stored date, now is stored and the prompt is allowed at once; the pattern below
        // matches the one ScoreStore.setLastReviewDate writes.
        if (date.compareTo("") == 0) {
            ScoreStore.setLastReviewDate(context);
            return true;
        }
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date nowDate = new Date();
        Date savedDate = nowDate;
        try {
            // A parse failure leaves savedDate equal to now, so the difference is 0 and false is
            // returned without rewriting the stored value.
            savedDate = dateFormat.parse(date);
        } catch (Exception e) {
            // pass
        }
        // Hours are truncated by integer division: a gap of 71 h 59 min gives 71 and returns
        // false, while 72 h gives 72, returns true and restarts the period.
        long timeDiff = (nowDate.getTime() - savedDate.getTime()) / 1000 / 3600;
        if (timeDiff >= 72) {
            ScoreStore.setLastReviewDate(context);
            return true;
        }
        return false;
    }

    public static void playSound(Context context, int soundId) {
        final MediaPlayer mPlayer = MediaPlayer.create(context, soundId);
        mPlayer.setVolume(0.2f, 0.2f);
        // PlayerReleaseListener resets and releases the player once playback completes, so no
        // reference is kept here.
        mPlayer.setOnCompletionListener(new PlayerReleaseListener());
        mPlayer.start();
    }

    public static Boolean isEmpty(String s) {
        return s == null || s.equals("");
    }

    public static Drawable getDrawableByName(Context context, String name) {
        try {
            final Resources resources = context.getResources();
            final int resourceId = resources.getIdentifier(
                    name.toLowerCase(),
                    "drawable",
                    context.getPackageName()
            );
            // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
            // Resources.NotFoundException, which is caught so the method returns null.
            return resources.getDrawable(resourceId, null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void openHome(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task and makes HomeActivity its
        // new root.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    public static dialogs.LoadingDialog showDialog(AppCompatActivity activity, String message) {
        final dialogs.LoadingDialog result = new dialogs.LoadingDialog();
        result.message = message;
        result.show(activity.getSupportFragmentManager(), "");
        return result;
    }

    public static String formatDuration(int seconds) {
        // 125 gives "2m5s" and 45 gives "45s". Seconds are not zero-padded, and
        // -5 gives "-5s".
        int minutes = seconds / 60;
        int secondsLeft = seconds % 60;
        if (minutes > 0) {
            return minutes + "m" + secondsLeft + "s";
        }
        return secondsLeft + "s";
    }

    public static String formatDateTime(Date d) {
        // getRawOffset excludes daylight saving, so this is the standard offset only; in a UTC+2
        // zone it is 120.
        int offsetMinutes = new GregorianCalendar().getTimeZone().getRawOffset() / 1000 / 60;
        if (d == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        LocalDateTime dt;
        // Dates before 1970 go through GregorianCalendar so BC years convert to astronomical
        // numbering: 1 BC becomes year 0 and 2 BC becomes -1; other dates use the Date getters in
        // the default time zone.
        if (d.getTime() < 0) {
            Calendar cal = new GregorianCalendar();
            cal.setTime(d);
            boolean bce = cal.get(GregorianCalendar.ERA) == GregorianCalendar.BC;
            int year = cal.get(GregorianCalendar.YEAR);
            if (bce) {
                year = 1 - year;
            }
            dt = new LocalDateTime(
                    year,
                    cal.get(GregorianCalendar.MONTH) + 1,
                    cal.get(GregorianCalendar.DAY_OF_MONTH),
                    cal.get(GregorianCalendar.HOUR_OF_DAY),
                    cal.get(GregorianCalendar.MINUTE),
                    cal.get(GregorianCalendar.SECOND),
                    cal.get(GregorianCalendar.MILLISECOND)
            );
        } else {
            dt = new LocalDateTime(
                    d.getYear() + 1900,
                    d.getMonth() + 1,
                    d.getDate(),
                    d.getHours(),
                    d.getMinutes(),
                    d.getSeconds(),
                    (int) (d.getTime() % 1000L)
            );
        }
        // The raw offset is added to the local fields, then printed as, for example, "05 Mar
        // 14:30" with month names from the default locale.
        dt = dt.plusMinutes(offsetMinutes);
        return DateTimeFormat.forPattern("dd MMM HH:mm").print(dt);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Empty type used as the owner of StopLoadingListener; it declares no methods.
     */
    public interface DialogListener {
    }
}
