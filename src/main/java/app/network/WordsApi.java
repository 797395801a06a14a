package app.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import sylarex.com.words.Words;
import sylarex.com.words.datatypes.Challenge;
import sylarex.com.words.datatypes.ChallengePage;
import sylarex.com.words.datatypes.GameStats;
import sylarex.com.words.datatypes.Leaderboard;
import sylarex.com.words.datatypes.TokenResult;
import sylarex.com.words.datatypes.UserProfile;
import sylarex.com.words.datatypes.UserValidation;
import sylarex.com.words.datatypes.WordsGame;

import app.common.GameLoadCallback;
import app.common.LogException;
import app.common.ScoreStore;
import app.common.SessionFlags;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.TimeZone;
import java.util.UUID;

import kb.r_2;
import kb.t_2;
import kb.x_2;

import l9.k_2;
import l9.l_2;

import m2.i_2;

import r9.a_2;

public final class WordsApi
{
	public static final k_2 gson;

	/**
	 * Each empty anonymous subclass keeps its type argument in class metadata, which generic
	 * erasure would otherwise lose.
	 */
	public static final a_2<TokenResult> tokenResultType = new a_2<TokenResult>()
	{
	};

	public static final a_2<WordsGame> wordsGameType = new a_2<WordsGame>()
	{
	};

	public static final a_2<ChallengePage> challengePageType = new a_2<ChallengePage>()
	{
	};

	public static final a_2<Leaderboard> leaderboardType = new a_2<Leaderboard>()
	{
	};

	public static final a_2<ArrayList<UserProfile>> userProfileListType = new a_2<ArrayList<UserProfile>>()
	{
	};

	public static final a_2<ArrayList<String>> stringListType = new a_2<ArrayList<String>>()
	{
	};

	public static final a_2<Challenge> challengeType = new a_2<Challenge>()
	{
	};

	public static final a_2<UserValidation> userValidationType = new a_2<UserValidation>()
	{
	};

	static
	{
		final l_2 gsonBuilder = new l_2();
		gsonBuilder.g = "yyyy-MM-dd'T'HH:mm:ss";
		gson = gsonBuilder.a();
	}

	public static WordsGame startChallenge(final String opponents) throws LogException
	{
		// call method on web service
		final String jsonStr = executeGet("/api/words/newChallenge?lang=" + ScoreStore.getLanguage() + "&opponnents=" + opponents);
		return gson.b(jsonStr, wordsGameType.type);
	}

	/**
	 * Pages are always requested 20 items at a time.
	 */
	public static ChallengePage fetchChallenges(final int page) throws LogException
	{
		// call method on web service
		final String jsonStr = executeGet("/api/words/challenges?page=" + page + "&pageSize=" + 20);
		return gson.b(jsonStr, challengePageType.type);
	}

	public static WordsGame fetchChallenge(final int challengeId) throws LogException
	{
		// call method on web service
		final String jsonStr = executeGet("/api/words/existingChallenge?cid=" + challengeId);
		return gson.b(jsonStr, wordsGameType.type);
	}

	public static TokenResult signIn(final Context context, final String challengeCode) throws LogException
	{
		final StringBuilder reversed = new StringBuilder();
		reversed.append("uszdwlbuca");
		reversed.reverse();

		// The prefix is fixed; the random UUID makes every sign-in send a new identifier.
		final String uuid = "ikbwiezeug" + reversed.toString() + "_" + UUID.randomUUID().toString();

		String model = Build.MANUFACTURER + " " + Build.MODEL;

		final GregorianCalendar cal = new GregorianCalendar();
		final TimeZone tzone = cal.getTimeZone();

		// country from the SIM card, otherwise from the network (not reliable on CDMA)
		String country;
		try
		{
			final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			final String simCountry = telephonyManager.getSimCountryIso();
			// Only a two-letter code is accepted; anything else falls through to the network value
			// or to empty.
			if (simCountry != null && simCountry.length() == 2)
			{
				// Locale.US keeps lowercasing independent of the device locale, such as the
				// Turkish dotless i.
				country = simCountry.toLowerCase(Locale.US);
			}
			else if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
			{
				final String networkCountry = telephonyManager.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2)
				{
					country = networkCountry.toLowerCase(Locale.US);
				}
				else
				{
					country = "";
				}
			}
			else
			{
				country = "";
			}
		}
		catch (final Exception e)
		{
			country = "";
		}
		if (country == null)
		{
			country = "";
		}
		// The device language is saved and the country stored before the request, so both persist
		// even when sign-in fails.
		final String lang = Resources.getSystem().getConfiguration().locale.getLanguage();
		SharedPreferences prefs = Words.instance.getSharedPreferences("preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("LANGUAGE", lang);
		editor.apply();
		ScoreStore.setCountry(country);

		// The raw offset excludes daylight saving: UTC+5:30 is 19800000 ms, giving 330; UTC-3:30
		// gives -210.
		final int rawOffsetInMinutes = tzone.getRawOffset() / 1000 / 60;
		final String urlStr = "/api/SignIn/tokenWords?uuid=" + uuid + "&model=" + model + "&country=" + country + "&lang=" + lang + "&utcOffsetMinutes=" + rawOffsetInMinutes + "&challengeCode=" + challengeCode;

		// call method on web service
		final String jsonStr = executeGet(urlStr);

		return gson.b(jsonStr, tokenResultType.type);
	}

	/**
	 * Executes HTTP GET on webservice API
	 */
	public static String executeGet(final String urlString) throws LogException
	{
		try
		{
			final r_2 client = new r_2();
			// URL_SAFE output is line-wrapped; removing newlines keeps the header value on one
			// line.
			final String token = Base64.encodeToString(ScoreStore.getToken().getBytes(), Base64.URL_SAFE).replace("\n", "");
			final t_2.a_2 builder = new t_2.a_2();
			if (SessionFlags.instance == null)
			{
				SessionFlags.instance = new SessionFlags();
			}
			builder.d((new StringBuilder()).append("https://data.service.example/wordsApi").append(urlString).toString());
			final String authorization = "Bearer " + token;
			final kb.n_2.a_2 headers = builder.c;
			kb.n_2.b_2.a("Authorization");
			kb.n_2.b_2.b(authorization, "Authorization");
			headers.a("Authorization", authorization);
			final t_2 request = builder.a();
			final x_2 rbody = new ob.d_2(client, request, false).d().A;

			String json;

			// try-with-resources closes the body even when reading it throws.
			try (final wb.g_2 source = rbody.p())
			{
				json = source.M(lb.c_2.p(source, rbody.a()));
			}

			return json;
		}
		catch (final Exception e)
		{
			// Any failure, a missing token or a read error included, reaches callers only as
			// LogException with the cause attached.
			e8.f_2.a().b(e);
			throw new LogException("network error", e);
		}
	}

	public static void updateGameStats(final Context context, final GameStats stats, final GameLoadCallback callback)
	{
		final ErrorHandler errorListener = new ErrorHandler(callback, context);
		final ResponseHandler responseListener = new ResponseHandler(callback, context);
		final String body = stats.toJson();

		final l2.l_2 queue = i_2.a(context);

		if (SessionFlags.instance == null)
		{
			SessionFlags.instance = new SessionFlags();
		}
		final String url = "https://data.service.example/wordsApi/api/words/updateGameStats";
		final BearerJsonRequest request = new BearerJsonRequest(url, errorListener, responseListener, body);
		request.E = new l2.d_2(4000, 0);

		// add the request to the queue
		request.A = queue;
		synchronized (queue.c)
		{
			queue.c.add(request);
		}
		request.z = queue.a.incrementAndGet();
		request.b("add-to-queue");
		// Requests with B unset skip the cache-key check and go straight to e.
		if (!request.B)
		{
			queue.e.add(request);
		}
		else
		{
			synchronized (queue.b)
			{
				final String cacheKey = request.w;
				if (queue.b.containsKey(cacheKey))
				{
					// a request with the same cache key is already in flight
					Queue waitingRequests = (Queue) queue.b.get(cacheKey);
					// The first request for a key stores null, so the second one creates the
					// waiting list here.
					if (waitingRequests == null)
					{
						waitingRequests = new LinkedList<>();
					}
					waitingRequests.add(request);
					queue.b.put(cacheKey, waitingRequests);
					if (l2.r_2.a)
					{
						l2.r_2.d("Request for cacheKey=%s is in flight, putting on hold.", cacheKey);
					}
				}
				else
				{
					// null marks the key as taken before any request is waiting on it.
					queue.b.put(cacheKey, null);
					queue.d.add(request);
				}
			}
		}
	}

	public static UserValidation validateUser(final String nickname, final String email, final String pictureUrl) throws LogException
	{
		// call method on web service
		final String jsonStr = executeGet("/api/words/validateUser?nick=" + URLEncoder.encode(nickname) + "&email=" + URLEncoder.encode(email) + "&avatar=" + pictureUrl);
		return gson.b(jsonStr, userValidationType.type);
	}
}
