/*
 * Static wrappers that pass a tag, message and throwable straight to android.util.Log at debug,
 * warning or error level.
 */
package com.privabex.coolfacts.helper;

import android.util.Log;

/**
 * The app's logging calls, written onto android.util.Log.
 */
public class KMLog
{
	public static void debug(String tag, String message)
	{
		Log.d(tag, message);
	}

	public static void warning(String tag, String message, Throwable throwable)
	{
		Log.w(tag, message, throwable);
	}

	public static void error(String tag, String message, Throwable throwable)
	{
		Log.e(tag, message, throwable);
	}

	public static void printThrowableError(String tag, Throwable throwable)
	{
		// String.valueOf makes a throwable with no message log the text "null" instead of passing
		// a null message.
		Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
	}
}
