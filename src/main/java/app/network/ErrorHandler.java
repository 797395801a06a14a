package app.network;

import android.content.Context;

import app.common.GameLoadCallback;

import l2.m_2;

/**
 * Keeps only the callback; the context argument is not stored.
 */
public final class ErrorHandler implements m_2.b_2<String>
{
	public final GameLoadCallback callback;

	public ErrorHandler(final GameLoadCallback callback, final Context context)
	{
		this.callback = callback;
	}
}
