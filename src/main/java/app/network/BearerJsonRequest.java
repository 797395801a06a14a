/*
 * Sends a JSON string as a POST body with a bearer token header, and turns the reply into UTF-8
 * text plus a Volley cache entry. parseNetworkResponse reads the Date, Cache-Control, Expires,
 * Last-Modified and ETag headers, and Cache-Control takes precedence over Expires when both are
 * present. The listener and error handler given to the constructor receive the text or the
 * failure.
 */
package app.network;

import android.util.Base64;

import app.util.ScoreStore;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class BearerJsonRequest extends StringRequest
{
	/**
	 * JSON text sent as the request body; when it is null, getBody returns null.
	 */
	public final String body;

	public BearerJsonRequest(final String url, final ResponseHandler listener, final ErrorHandler errorListener, final String body)
	{
		super(Request.Method.POST, url, listener, errorListener);
		this.body = body;
	}

	@Override
	public final Response<String> parseNetworkResponse(final NetworkResponse response)
	{
		String parsed;
		try
		{
			// Decoded as UTF-8 whatever charset the response declares; the catch falls back to an
			// empty string.
			parsed = new String(response.data, "UTF-8");
		}
		catch (final UnsupportedEncodingException e)
		{
			e.printStackTrace();
			parsed = "";
		}

		final long now = System.currentTimeMillis();
		final Map<String, String> headers = response.headers;
		// These zeros stay in softTtl and ttl when neither caching rule below applies, so the
		// entry is already expired when stored.
		long serverDate = 0;
		long serverExpires = 0;
		long softExpire = 0;
		long finalExpire = 0;
		long maxAge = 0;
		long staleWhileRevalidate = 0;
		boolean hasCacheControl = false;
		boolean mustRevalidate = false;

		final String serverEtag;
		String headerValue;

		headerValue = headers.get("Date");
		if (headerValue != null)
		{
			serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
		}

		headerValue = headers.get("Cache-Control");
		if (headerValue != null)
		{
			hasCacheControl = true;
			final String[] tokens = headerValue.split(",");
			for (int i = 0; i < tokens.length; i++)
			{
				final String token = tokens[i].trim();
				// no-cache and no-store do not clear max-age; they only drop the
				// stale-while-revalidate window added below.
				if (token.equals("no-cache") || token.equals("no-store"))
				{
					mustRevalidate = true;
				}
				else if (token.startsWith("max-age="))
				{
					try
					{
						// 8 is the length of "max-age="; an unparsable number is ignored and
						// maxAge stays 0.
						maxAge = Long.parseLong(token.substring(8));
					}
					catch (final Exception e)
					{
					}
				}
				else if (token.startsWith("stale-while-revalidate="))
				{
					try
					{
						// 23 skips "stale-while-revalidate="; a bad value leaves the window at 0.
						staleWhileRevalidate = Long.parseLong(token.substring(23));
					}
					catch (final Exception e)
					{
					}
				}
				else if (token.equals("must-revalidate") || token.equals("proxy-revalidate"))
				{
					mustRevalidate = true;
				}
			}
		}

		headerValue = headers.get("Expires");
		if (headerValue != null)
		{
			serverExpires = HttpHeaderParser.parseDateAsEpoch(headerValue);
		}

		String serverLastModifiedStr = headers.get("Last-Modified");
		final long lastModified = serverLastModifiedStr != null ? HttpHeaderParser.parseDateAsEpoch(serverLastModifiedStr) : 0;
		serverEtag = headers.get("ETag");

		if (hasCacheControl)
		{
			// For example, max-age=60 with stale-while-revalidate=30 gives softExpire now+60000 ms
			// and finalExpire now+90000 ms; with must-revalidate, both are now+60000 ms.
			softExpire = now + maxAge * 1000;
			finalExpire = mustRevalidate ? softExpire : softExpire + staleWhileRevalidate * 1000;
		}
		else if (serverDate > 0 && serverExpires >= serverDate)
		{
			// Only the span from Date to Expires is used, added to the local clock, so a skewed
			// device clock does not shift it; Date 10:00:00 with Expires 10:05:00 gives now+300000
			// ms.
			softExpire = now + (serverExpires - serverDate);
			finalExpire = softExpire;
		}

		final Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = serverEtag;
		entry.softTtl = softExpire;
		entry.ttl = finalExpire;
		entry.serverDate = serverDate;
		entry.lastModified = lastModified;
		entry.responseHeaders = headers;

		return Response.success(parsed, entry);
	}

	@Override
	public final byte[] getBody()
	{
		try
		{
			// UTF-8 bytes, matching the charset declared in getBodyContentType.
			return body == null ? null : body.getBytes("utf-8");
		}
		catch (final UnsupportedEncodingException uee)
		{
			VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
			return null;
		}
	}

	@Override
	public final String getBodyContentType()
	{
		return "application/json; charset=utf-8";
	}

	@Override
	public final Map<String, String> getHeaders()
	{
		final Map<String, String> headers = new HashMap<String, String>();
		// The token is read from ScoreStore on every call; Android Base64 without NO_WRAP inserts
		// line breaks, which are removed so the header value stays on one line.
		headers.put("Authorization", "Bearer " + Base64.encodeToString(ScoreStore.getToken().getBytes(), Base64.URL_SAFE).replace("\n", ""));
		return headers;
	}
}
