/*
 * Stand-in for the Facebook Android SDK's FacebookError, so the app's sharing code builds and runs
 * here. Facebook is a sign-in service; see Facebook.java and the README.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException
{
	public FacebookError(String message)
	{
		super(message);
	}
}
