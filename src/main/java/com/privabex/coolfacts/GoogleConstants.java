/*
 * Fixed ad client and channel identifiers, keywords and naming strings, shared as interface
 * constants.
 */
package com.privabex.coolfacts;

public interface GoogleConstants
{
	String CLIENT_ID = "YOUR_AD_CLIENT_ID";
	String CHANNEL_ID = "YOUR_AD_CHANNEL_ID";
	
	String MAIN_SCREEN_KEYWORDS = "online learning";
	
	String COMPANY_NAME = "ExampleAppsInc";
	String APPLICATION_NAME = "CoolFacts";
}
