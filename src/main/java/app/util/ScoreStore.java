/*
 * Reads and writes player values in the private "preference" SharedPreferences file: coins, score,
 * session strings, language, country, pending challenge and two timestamps. Every setter uses
 * apply(), so writes reach disk asynchronously while later reads in the process already see them.
 * Most methods use Words.appContext; the two date setters take a caller context.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import sylarex.com.words.Words;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ScoreStore {
    public static int getCoinCount() {
        SharedPreferences sharedPrf = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
        // Before any setCoinCount call, a new player starts with 10 coins.
        return sharedPrf.getInt("COIN_COUNT", 10);
    }

    public static String getToken() {
        SharedPreferences sharedPrf = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
        // Token, email and nickname default to the empty string when never stored.
        return sharedPrf.getString("TOKEN", "");
    }

    public static String getEmail() {
        SharedPreferences sharedPrf = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
        return sharedPrf.getString("EMAIL", "");
    }

    public static String getNickname() {
        SharedPreferences sharedPrf = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
        return sharedPrf.getString("NICKNAME", "");
    }

    public static void setPendingChallenge(String challengeId) {
        SharedPreferences sharedPrf = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrf.edit();
        // Overwrites any earlier pending id; a null argument removes the key, per
        // SharedPreferences.Editor.
        editor.putString("PENDING_CHALLENGE", challengeId);
        editor.apply();
    }

    public static String getLanguage() {
        SharedPreferences sharedPrf = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
        String language = sharedPrf.getString("LANGUAGE", "");
        // An empty stored LANGUAGE falls back to the system locale's language code, for example
        // "en", which is returned without being stored.
        if (language.length() == 0) {
            language = Resources.getSystem().getConfiguration().locale.getLanguage();
        }
        return language;
    }

    public static void setCoinCount(int count) {
        SharedPreferences sharedPrf = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrf.edit();
        // No range check: negative counts are stored as given.
        editor.putInt("COIN_COUNT", count);
        editor.apply();
    }

    public static int getScore() {
        SharedPreferences sharedPrf = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
        return sharedPrf.getInt("SCORE", 0);
    }

    public static void setScore(int score) {
        SharedPreferences sharedPrf = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrf.edit();
        editor.putInt("SCORE", score);
        editor.apply();
    }

    public static void setCountry(String country) {
        SharedPreferences sharedPrf = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrf.edit();
        editor.putString("COUNTRY", country);
        editor.apply();
    }

    public static void setCoinGifDate(Context context) {
        // Both dates are written in the default time zone with the MM/dd/yyyy HH:mm:ss pattern
        // that AppUtils.shouldShowReview parses back.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        SharedPreferences sharedPrf = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrf.edit();
        editor.putString("SETTING_COIN_GIF_DATE", dateFormat.format(new Date()));
        editor.apply();
    }

    public static void setLastReviewDate(Context context) {
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        SharedPreferences sharedPrf = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrf.edit();
        // Called by AppUtils.shouldShowReview each time it allows a prompt, restarting its 72-hour
        // period.
        editor.putString("DATE_LAST_REVIEW_DEMAND", dateFormat.format(new Date()));
        editor.apply();
    }
}
