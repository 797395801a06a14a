/*
 * Client for the words web service: blocking GET helpers that parse JSON replies with one shared
 * Gson, plus one queued POST for game stats. Every GET helper goes through executeGet, which joins
 * the base URL with a path, adds a bearer header built from the ScoreStore token, returns the body
 * text and wraps any failure in LogException. signIn first gathers the device model, country,
 * language and UTC offset, and saves the language to shared preferences and the country to
 * ScoreStore before calling. updateGameStats sends through BearerJsonRequest and reports back
 * through ResponseHandler and ErrorHandler.
 */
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

import app.util.GameLoadCallback;
import app.util.LogException;
import app.util.ScoreStore;
import app.util.SessionFlags;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class WordsApi
{
	/**
	 * Built once in the static block below; the date pattern has no time zone or fractional
	 * seconds.
	 */
	public static final Gson gson;

	/**
	 * Each TypeToken captures a full type, including the element type of the ArrayList tokens, for
	 * gson.fromJson.
	 */
	public static final TypeToken<TokenResult> tokenResultType = new TypeToken<TokenResult>()
	{
	};

	public static final TypeToken<WordsGame> wordsGameType = new TypeToken<WordsGame>()
	{
	};

	public static final TypeToken<ChallengePage> challengePageType = new TypeToken<ChallengePage>()
	{
	};

	public static final TypeToken<Leaderboard> leaderboardType = new TypeToken<Leaderboard>()
	{
	};

	public static final TypeToken<ArrayList<UserProfile>> userProfileListType = new TypeToken<ArrayList<UserProfile>>()
	{
	};

	public static final TypeToken<ArrayList<String>> stringListType = new TypeToken<ArrayList<String>>()
	{
	};

	public static final TypeToken<Challenge> challengeType = new TypeToken<Challenge>()
	{
	};

	public static final TypeToken<UserValidation> userValidationType = new TypeToken<UserValidation>()
	{
	};

	static
	{
		final GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		gson = gsonBuilder.create();
	}

	public static WordsGame startChallenge(final String opponents) throws LogException
	{
		// call method on web service
		final String jsonStr = executeGet("/api/words/newChallenge?lang=" + ScoreStore.getLanguage() + "&opponnents=" + opponents);
		return gson.fromJson(jsonStr, wordsGameType.getType());
	}

	public static ChallengePage fetchChallenges(final int page) throws LogException
	{
		// call method on web service
		final String jsonStr = executeGet("/api/words/challenges?page=" + page + "&pageSize=" + 20);
		return gson.fromJson(jsonStr, challengePageType.getType());
	}

	public static WordsGame fetchChallenge(final int challengeId) throws LogException
	{
		// call method on web service
		final String jsonStr = executeGet("/api/words/existingChallenge?cid=" + challengeId);
		return gson.fromJson(jsonStr, wordsGameType.getType());
	}

	public static TokenResult signIn(final Context context, final String challengeCode) throws LogException
	{
		final StringBuilder reversed = new StringBuilder();
		reversed.append("uszdwlbuca");
		reversed.reverse();

		// A new random UUID is generated on each call, so every sign-in sends a different
		// identifier after the fixed prefix.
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
			// A SIM country is accepted only as exactly two letters, lowercased with Locale.US so
			// the result does not depend on the device locale.
			if (simCountry != null && simCountry.length() == 2)
			{
				country = simCountry.toLowerCase(Locale.US);
			}
			else if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
			{
				// The network country is consulted only on non-CDMA phones; any other outcome, or
				// any exception such as a missing telephony service, leaves the country empty.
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
		// Language of the system configuration, saved under "LANGUAGE" in the "preference" file;
		// apply writes to disk in the background.
		final String lang = Resources.getSystem().getConfiguration().locale.getLanguage();
		SharedPreferences prefs = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("LANGUAGE", lang);
		editor.apply();
		ScoreStore.setCountry(country);

		// The raw offset ignores daylight saving and is converted from milliseconds to minutes:
		// 3600000 gives 60, and -18000000 gives -300.
		final int rawOffsetInMinutes = tzone.getRawOffset() / 1000 / 60;
		final String urlStr = "/api/SignIn/tokenWords?uuid=" + uuid + "&model=" + model + "&country=" + country + "&lang=" + lang + "&utcOffsetMinutes=" + rawOffsetInMinutes + "&challengeCode=" + challengeCode;

		// call method on web service
		final String jsonStr = executeGet(urlStr);

		return gson.fromJson(jsonStr, tokenResultType.getType());
	}

	/**
	 * Executes HTTP GET on webservice API
	 */
	public static String executeGet(final String urlString) throws LogException
	{
		try
		{
			// A new OkHttpClient is created for each call.
			final OkHttpClient client = new OkHttpClient();
			// Same token encoding as BearerJsonRequest.getHeaders, with line breaks stripped.
			final String token = Base64.encodeToString(ScoreStore.getToken().getBytes(), Base64.URL_SAFE).replace("\n", "");
			final Request.Builder builder = new Request.Builder();
			// Creates the shared SessionFlags instance on first use.
			if (SessionFlags.instance == null)
			{
				SessionFlags.instance = new SessionFlags();
			}
			// The base URL comes from the "words.api.url" system property, or the default;
			// urlString must start with "/".
			builder.url(System.getProperty("words.api.url", "https://data.service.example/wordsApi") + urlString);
			final String authorization = "Bearer " + token;
			builder.addHeader("Authorization", authorization);
			final Request request = builder.build();
			// execute blocks the calling thread until the reply arrives; a missing body or an I/O
			// failure throws and ends in the catch below.
			return client.newCall(request).execute().body().string();
		}
		catch (final Exception e)
		{
			e8.f_2.a().b(e);
			// Every exception is rethrown as LogException with the original as its cause.
			throw new LogException("network error", e);
		}
	}

	/**
	 * Returns at once; the callback later receives onSuccess with the reply text or onError with
	 * an ApiError.
	 */
	public static void updateGameStats(final Context context, final GameStats stats, final GameLoadCallback callback)
	{
		final ErrorHandler errorListener = new ErrorHandler(callback, context);
		final ResponseHandler responseListener = new ResponseHandler(callback, context);
		final String body = stats.toJson();

		// A new Volley request queue is created on each call.
		final RequestQueue queue = Volley.newRequestQueue(context);

		if (SessionFlags.instance == null)
		{
			SessionFlags.instance = new SessionFlags();
		}
		final String url = System.getProperty("words.api.url", "https://data.service.example/wordsApi") + "/api/words/updateGameStats";
		final BearerJsonRequest request = new BearerJsonRequest(url, responseListener, errorListener, body);
		// The timeout is 4000 ms and the retry count is 0, so only one attempt is made, and the
		// backoff multiplier has no effect.
		request.setRetryPolicy(new DefaultRetryPolicy(4000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// add the request to the queue
		queue.add(request);
	}

	public static UserValidation validateUser(final String nickname, final String email, final String pictureUrl) throws LogException
	{
		// call method on web service
		final String jsonStr = executeGet("/api/words/validateUser?nick=" + URLEncoder.encode(nickname) + "&email=" + URLEncoder.encode(email) + "&avatar=" + URLEncoder.encode(pictureUrl));
		return gson.fromJson(jsonStr, userValidationType.getType());
	}
}
