package com.privabex.coolfacts.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TwitterAdapter
{
	private static final String TWEET_COMPOSE_URL = "https://twitter.com/intent/tweet?text=";

	/**
	 * Hands the message to Twitter's compose page, where the user signs in and sends it.
	 */
	public static void postToTwitter(Activity activity, String message)
	{
		try
		{
			// Form encoding turns spaces into + and newlines into %0A, so the whole message stays
			// in the text parameter.
			String urlString = TWEET_COMPOSE_URL + URLEncoder.encode(message, "UTF-8");
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
		}
		catch (UnsupportedEncodingException e)
		{
			// Every Java platform supports UTF-8, so this branch is not reached.
			KMLog.printThrowableError(TwitterAdapter.class.getSimpleName(), e);
		}
	}
}
