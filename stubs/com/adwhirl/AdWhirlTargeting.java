/*
 * Stand-in for AdWhirl's AdWhirlTargeting (ad mediation service, not served by a reachable
 * registry): the targeting that every ad request of the app carries.
 */
package com.adwhirl;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdWhirlTargeting
{
	public static enum Gender
	{
		UNKNOWN, MALE, FEMALE
	}

	private static boolean testMode = false;
	private static Set<String> keywordSet = null;

	public static boolean getTestMode()
	{
		return testMode;
	}

	public static void setTestMode(boolean testMode)
	{
		AdWhirlTargeting.testMode = testMode;
	}

	/**
	 * The app collects no gender or birth date, so requests carry neither.
	 */
	public static Gender getGender()
	{
		return Gender.UNKNOWN;
	}

	public static GregorianCalendar getBirthDate()
	{
		return null;
	}

	/**
	 * Keywords given as one string, separated by spaces; they replace the keyword set.
	 */
	public static void setKeywords(String keywords)
	{
		keywordSet = new LinkedHashSet<String>(Arrays.asList(keywords.trim().split("\\s+")));
	}

	public static Set<String> getKeywordSet()
	{
		return keywordSet;
	}

	public static void setKeywordSet(Set<String> keywordSet)
	{
		AdWhirlTargeting.keywordSet = keywordSet;
	}
}
