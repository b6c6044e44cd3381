/*
 * Stand-in for AdWhirl's AdWhirlManager (ad mediation service, not served by a reachable
 * registry). No mediation server is asked for a configuration: the layout hands in its networks,
 * and a rollover goes through them in order.
 */
package com.adwhirl;

import android.location.Location;

import com.adwhirl.obj.Ration;

import java.util.List;

public class AdWhirlManager
{
	/** The device's location for ad requests; none is looked up here. */
	public Location location = null;

	private final List<Ration> rations;
	private int nextRationIndex = 0;

	public AdWhirlManager(List<Ration> rations)
	{
		this.rations = rations;
	}

	/**
	 * There is no server configuration to expire in this stand-in.
	 */
	public static void setConfigExpireTimeout(long configExpireTimeout)
	{
	}

	/**
	 * The next network not yet tried since the last reset, or null when none is left.
	 */
	public Ration getRollover()
	{
		return nextRationIndex < rations.size() ? rations.get(nextRationIndex++) : null;
	}

	public void resetRollover()
	{
		nextRationIndex = 0;
	}
}
