package app.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import sylarex.com.words.Words;

// Session state flags; the constructor reads the stored tokens from the default shared preferences.
public final class SessionFlags {
    // CURRENT SESSION STATE
    public static SessionFlags instance;

    // SHARED PREFERENCES KEYS
    private static final String SETTING_TOKEN = "SETTING_TOKEN";
    private static final String SETTING_PUSH_TOKEN = "SETTING_PUSH_TOKEN";

    /**
     * recreateRequested and refreshRequested are static, so every instance shares them; both start as false.
     */
    public static Boolean recreateRequested = false;

    public static Boolean refreshRequested = false;

    public SessionFlags() {
        // Words.appContext must already be set before this constructor runs.
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Words.appContext);
        pref.getString(SETTING_TOKEN, "");
        pref.getString(SETTING_PUSH_TOKEN, "");
    }

}
