package com.adwhirl.obj;

/**
 * Constants for the mediation plugin
 */

public class KMMPConstants
{
	/**
	 * Key at which the ad's width is stored in the dictionary representation of 
	 * KMSize
	 */
	public static final String AD_WIDTH_KEY = "adWidth";
	
	/**
	 * Key at which the ad's height is stored in the dictionary representation of
	 * KMSize
	 */
	public static final String AD_HEIGHT_KEY = "adHeight";

}
