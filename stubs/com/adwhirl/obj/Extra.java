/*
 * Stand-in for AdWhirl's Extra (ad mediation service, not served by a reachable registry): the
 * layout's settings that the mediation server would send.
 */
package com.adwhirl.obj;

public class Extra
{
	/** 1 where ad requests may carry the device's location; off here. */
	public int locationOn = 0;
}
