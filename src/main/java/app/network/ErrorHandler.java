package app.network;

import android.content.Context;

import app.util.GameLoadCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import sylarex.com.words.datatypes.ApiError;

/**
 * Keeps the callback and context given to updateGameStats and reports a failed request to the
 * callback as an ApiError.
 */
public final class ErrorHandler implements Response.ErrorListener
{
	public final GameLoadCallback callback;
	public final Context context;

	public ErrorHandler(final GameLoadCallback callback, final Context context)
	{
		this.callback = callback;
		this.context = context;
	}

	@Override
	public final void onErrorResponse(final VolleyError error)
	{
		final ApiError apiError = new ApiError();
		apiError.message = error.getMessage();
		callback.onError(context, apiError);
	}
}
