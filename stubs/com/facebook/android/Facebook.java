/*
 * Stand-in for the Facebook Android SDK's Facebook class. The real SDK signs in only against
 * Facebook's servers and is served only as an .aar that needs a support library no reachable
 * registry has, so this plain stand-in lets the app's sharing code run: it signs in at once with a
 * token made locally, keeps the session in memory, and shows its dialogs as plain AlertDialogs.
 */
package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Facebook
{
	/** How long a locally made token lasts. */
	private static final long SESSION_LENGTH_MILLIS = 60L * 60L * 1000L;

	public interface DialogListener
	{
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook(String appId)
	{
		this.appId = appId;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public void setAccessToken(String token)
	{
		accessToken = token;
	}

	public long getAccessExpires()
	{
		return accessExpires;
	}

	public void setAccessExpires(long time)
	{
		accessExpires = time;
	}

	/**
	 * A session is valid while there is a token that has not expired; an expiry of 0 never ends.
	 */
	public boolean isSessionValid()
	{
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener)
	{
		accessToken = appId + "|" + UUID.randomUUID();
		accessExpires = System.currentTimeMillis() + SESSION_LENGTH_MILLIS;

		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(SESSION_LENGTH_MILLIS / 1000L));
		listener.onComplete(values);
	}

	/**
	 * authorize finishes at once, so there is no result to wait for.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
	}

	/**
	 * Stands for Facebook's web dialog for the action: OK completes it, Cancel or back cancels it.
	 */
	public void dialog(Context context, final String action, Bundle params, final DialogListener listener)
	{
		String text = params.containsKey("name") ? params.getString("name") : params.getString("message");

		new AlertDialog.Builder(context)
			.setTitle(action)
			.setMessage(text)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Bundle values = new Bundle();
					values.putString("feed".equals(action) ? "post_id" : "request", UUID.randomUUID().toString());
					listener.onComplete(values);
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					listener.onCancel();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					listener.onCancel();
				}
			})
			.show();
	}

	/**
	 * Answers a graph path as JSON: the session's user for a valid session, else an error object.
	 */
	public String request(String graphPath) throws JSONException
	{
		JSONObject answer = new JSONObject();
		if (isSessionValid())
		{
			answer.put("id", Integer.toHexString(accessToken.hashCode()));
			answer.put("path", graphPath);
		}
		else
		{
			JSONObject error = new JSONObject();
			error.put("type", "OAuthException");
			error.put("message", "An active access token must be used.");
			answer.put("error", error);
		}
		return answer.toString();
	}

	/**
	 * This only clears the session, unlike the real SDK, which sends an expire-session request and
	 * returns the server's answer.
	 */
	public String logout(Context context)
	{
		accessToken = null;
		accessExpires = 0;
		return "true";
	}
}
