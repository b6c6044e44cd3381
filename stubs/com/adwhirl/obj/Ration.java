/*
 * Stand-in for AdWhirl's Ration (ad mediation service, not served by a reachable registry): one ad
 * network that the layout may ask for a banner.
 */
package com.adwhirl.obj;

public class Ration
{
	/** The network's key; for the DFP network, its ad unit id. */
	public String key;

	public Ration(String key)
	{
		this.key = key;
	}
}
