/*
 * Tests the formatting, review-prompt, drawable and sound helpers in AppUtils under Robolectric.
 * The default time zone is pinned in @Before and restored in @After, so expected times do not
 * depend on the machine running the tests. The review tests read and write DATE_LAST_REVIEW_DEMAND
 * in the same preferences file the app uses.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import sylarex.com.words.R;

import static app.util.AppUtils.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("preference", 0);
    private static final String KEY = "DATE_LAST_REVIEW_DEMAND";
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo")); // UTC-3, no DST
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void helpersDoWhatTheySay() {
        // Date(121, 2, 5, 12, 30) is 12:30 in the pinned zone, or 15:30 UTC; the expected 09:30
        // lies six hours behind UTC.
        assertEquals("05 Mar 09:30", formatDateTime(new Date(121, 2, 5, 12, 30)));
        // 125 seconds is 2 minutes and 5 seconds; under a minute, the minutes part is left out.
        assertEquals("2m5s", formatDuration(125));
        assertEquals("45s", formatDuration(45));
        assertTrue(isEmpty(null) && isEmpty(""));
        assertFalse(isEmpty(" "));
        // No date is stored yet, so the review is due and a date gets written.
        assertTrue(shouldShowReview(context));
        assertFalse(prefs.getString(KEY, "").isEmpty());
        assertNotNull(getDrawableByName(context, "GIRL_WIN_CROP"));
        assertNull(getDrawableByName(context, "no_such_picture"));

        // Gives every MediaPlayer source a 100 ms duration and no preparation delay; the create
        // listener captures the shadow of the player that playSound makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer[] shadow = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, created) -> shadow[0] = created);
        playSound(context, R.raw.correct);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow[0].getState());
        // playSound plays at 0.2 volume, and after completion the player ends up released.
        assertEquals(0.2f, shadow[0].getLeftVolume(), 0f);
        shadow[0].invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, shadow[0].getState());
    }

    @Test
    public void dateTimeBeforeEpochAndNull() {
        // -1 ms is 23:59 UTC on 31 December, shown as 17:59, again six hours behind UTC.
        assertEquals("31 Dec 17:59", formatDateTime(new Date(-1L)));
        assertThrows(IllegalArgumentException.class, () -> formatDateTime(null));
    }

    @Test
    public void reviewAsksAgainAfter72Hours() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        // The 72-hour cut-off, counted back from now.
        long limit = System.currentTimeMillis() - 72 * 3600_000L;
        // A date one minute inside the window means no review, and the stored date is left alone.
        String almost = format.format(new Date(limit + 60_000));
        prefs.edit().putString(KEY, almost).commit();
        assertFalse(shouldShowReview(context));
        assertEquals(almost, prefs.getString(KEY, ""));
        // One second past the window, the review is due and the stored date is replaced.
        String old = format.format(new Date(limit - 1000));
        prefs.edit().putString(KEY, old).commit();
        assertTrue(shouldShowReview(context));
        assertNotEquals(old, prefs.getString(KEY, ""));
        // An unparsable date counts as not due.
        prefs.edit().putString(KEY, "garbage").commit();
        assertFalse(shouldShowReview(context));
    }
}
