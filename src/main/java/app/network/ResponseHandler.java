package app.network;

import android.content.Context;

import app.common.GameLoadCallback;

import l2.m_2;

/**
 * Keeps the callback and context given to updateGameStats; it declares no methods of its own.
 */
public final class ResponseHandler implements m_2.a_2
{
	public final GameLoadCallback callback;
	public final Context context;

	public ResponseHandler(final GameLoadCallback callback, final Context context)
	{
		this.callback = callback;
		this.context = context;
	}
}
