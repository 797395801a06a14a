/*
 * Forwards a successful Volley response string unchanged to the callback's onSuccess; the
 * constructor's context argument is not stored.
 */
package app.network;

import android.content.Context;

import app.util.GameLoadCallback;

import com.android.volley.Response;

public final class ResponseHandler implements Response.Listener<String>
{
	public final GameLoadCallback callback;

	public ResponseHandler(final GameLoadCallback callback, final Context context)
	{
		this.callback = callback;
	}

	@Override
	public final void onResponse(final String response)
	{
		callback.onSuccess(response);
	}
}
