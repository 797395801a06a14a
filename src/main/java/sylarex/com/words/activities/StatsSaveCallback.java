/*
 * Receives the result of a game-stats upload: success is ignored, and an error's message is shown
 * as a toast in the given context.
 */
package sylarex.com.words.activities;

import android.content.Context;

import sylarex.com.words.datatypes.ApiError;

import app.util.AppUtils;
import app.util.GameLoadCallback;

/**
 * Callback for saving user game stats from playing activity
 */
public final class StatsSaveCallback implements GameLoadCallback {

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(Context appContext, ApiError error) {
        AppUtils.showToast(appContext, error.message);
    }
}
