/*
 * Sends a push token to the /api/push endpoint on a background thread and afterwards, on the main
 * thread, saves it as PUSH_TOKEN only when the request raised no exception.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.network.WordsApi;

import sylarex.com.words.Words;

import java.net.URLEncoder;

public final class PushTokenTask extends AsyncTask<Object, Void, Object> {

    public Exception error;
    public String pushToken = "";

    @Override
    public final Object doInBackground(Object... token) {
        pushToken = token[0].toString();
        try {
            // URLEncoder.encode with one argument uses the platform default charset.
            WordsApi.executeGet("/api/push?token=" + URLEncoder.encode(pushToken));
        } catch (Exception e) {
            // Kept for onPostExecute, which skips saving when it is set.
            error = e;
        }
        return null;
    }

    @Override
    public final void onPostExecute(final Object result) {
        if (error == null) {
            SharedPreferences sharedPrf = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrf.edit();
            editor.putString("PUSH_TOKEN", pushToken);
            editor.apply();
        }
    }
}
