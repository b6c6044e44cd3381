/*
 * Stand-in for AdWhirl's AdWhirlUtil (ad mediation service, not served by a reachable registry).
 */
package com.adwhirl.util;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AdWhirlUtil
{
	/**
	 * The device's ANDROID_ID as an upper-case MD5 hex digest, the form ad networks take for a test
	 * device.
	 */
	public static String getEncodedDeviceId(Context context)
	{
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null)
		{
			androidId = "emulator";
		}
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
			return String.format(Locale.ENGLISH, "%032X", new BigInteger(1, digest));
		}
		catch (NoSuchAlgorithmException e)
		{
			return androidId;
		}
	}
}
