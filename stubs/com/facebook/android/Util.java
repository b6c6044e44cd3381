/*
 * Stand-in for the Facebook Android SDK's Util, so the app's sharing code builds and runs here.
 * Facebook is a sign-in service; see Facebook.java and the README.
 */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util
{
	/**
	 * Parses an answer of Facebook.request; an error object becomes a FacebookError.
	 */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError
	{
		JSONObject json = new JSONObject(response);
		JSONObject error = json.optJSONObject("error");
		if (error != null)
		{
			throw new FacebookError(error.optString("type") + ": " + error.optString("message"));
		}
		return json;
	}
}
