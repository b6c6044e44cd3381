/*
 * Stand-in for the Facebook Android SDK's DialogError, so the app's sharing code builds and runs
 * here. Facebook is a sign-in service; see Facebook.java and the README.
 */
package com.facebook.android;

public class DialogError extends Throwable
{
	public DialogError(String message)
	{
		super(message);
	}
}
