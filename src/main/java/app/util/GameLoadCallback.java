package app.util;

import android.content.Context;

import sylarex.com.words.datatypes.ApiError;

/**
 * Callback de una peticion: onSuccess recibe el id obtenido, onError el context y el ApiError.
 */
public interface GameLoadCallback {

    /**
     * gameId is the id returned by a successful request.
     */
    void onSuccess(String gameId);

    void onError(Context activity, ApiError error);

}
