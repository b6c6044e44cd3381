/*
 * Stand-in for the old Google AdMob SDK's AdSize (ad service, not served by a reachable registry):
 * the standard banner sizes in dp, which SharedManager uses to reserve the space under the page.
 */
package com.google.ads;

import android.content.Context;

public class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize IAB_BANNER = new AdSize(468, 60);
	public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90);

	private final int width;
	private final int height;

	public AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	/**
	 * The height in dp turned into pixels at the display's density.
	 */
	public int getHeightInPixels(Context context)
	{
		return Math.round(height * context.getResources().getDisplayMetrics().density);
	}
}
