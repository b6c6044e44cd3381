package com.adwhirl.util;

/**
 * This class contains the ad server's constants
 */

public class AdWhirlServerConstants
{
	/**
	 * Default network request time out
	 */
	public static final long NETWORK_REQUEST_TIME_OUT_DEFAULT_VALUE = 240000;
	
	/**
	 * Key for the request time out property in a network_config object
	 */
	public static String NETWORK_REQUEST_TIME_OUT_KEY = "request_time_out";

	/**
	 * Key for the time to live property in a network_config object
	 */
	public static String NETWORK_TIME_TO_LIVE_KEY = "time_to_live";
	
	/**
	 * Key for the key info string property in a network_config object
	 */
	public static String NETWORK_TIME_KEY_INFO_KEY = "key_info";

}
