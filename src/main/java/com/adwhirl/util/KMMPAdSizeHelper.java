package com.adwhirl.util;

import com.adwhirl.obj.KMSize;
import com.google.android.gms.ads.AdSize;

/**
 * This class assists in creating appropriate sized banner sizes for various
 * networks with respect to the current device
 */

public class KMMPAdSizeHelper
{
	// Variable declaration
	
	/**
	 * These are the Millennial media fixed sizes
	 */
	private static final int MM_SMALL_BANNER_WIDTH = 320;
	/**
	 * These pairs are tried from largest to smallest by getMillennialAdSize. A size is chosen only
	 * when both its width and height fit.
	 */
	private static final int MM_SMALL_BANNER_HEIGHT = 50;
	
	private static final int MM_MEDIUM_BANNER_WIDTH = 480;
	private static final int MM_MEDIUM_BANNER_HEIGHT = 60;
	
	private static final int MM_LARGE_BANNER_WIDTH = 728;
	private static final int MM_LARGE_BANNER_HEIGHT = 90;

	
	/**
	 * Get the AdMob Ad Size that fits a screen point width & height.
	 *
	 * @param screenPointWidth
	 *          Screen width in points
	 * @param screenPointHeight
	 *          Screen height in points
	 * @return
	 *          AdMob size that is compatible with the AdMob SDK
	 */
	public static AdSize getAdMobAdSize(double screenPointWidth, double screenPointHeight)
	{
		// Set the default ad size as banner
		AdSize adSize = AdSize.BANNER;

		// Both dimensions must fit. A wide but short area, such as 800x60, falls through to
		// FULL_BANNER or BANNER.
		if ((screenPointWidth >= AdSize.LEADERBOARD.getWidth()) && (screenPointHeight >= AdSize.LEADERBOARD.getHeight()))

		{
			// The screen width/height is big enough for a leaderboard banner, so set that as the banner ad size
			adSize = AdSize.LEADERBOARD;

		}

		else if ((screenPointWidth >= AdSize.FULL_BANNER.getWidth()) && (screenPointHeight >= AdSize.FULL_BANNER.getHeight()))

		{
			// The screen width/height is big enough for a full banner, so set that as the banner ad size
			adSize = AdSize.FULL_BANNER;

		}

		// BANNER is returned even when the area is smaller than BANNER itself.
		return adSize;
	}
	
	/**
	 * Get the appropriate Millennial media size
	 * 
	 * @param screenPointWidth
	 * 		Screen width in points
	 * @param screenPointHeight
	 * 		Screen height in points
	 * @return
	 * 		KMSize instance with the appropriate size
	 */
	public static KMSize getMillennialAdSize(double screenPointWidth, double screenPointHeight)
	{
		// Set the default ad size as banner
		KMSize adSize = new KMSize();
		
		// Example: 400x100 points fails the 728 and 480 widths and gets 320x50.
		if ((screenPointWidth >= MM_LARGE_BANNER_WIDTH) && (screenPointHeight >= MM_LARGE_BANNER_HEIGHT))
		
		{
			// The screen width/height is big enough for a leaderboard banner, so set that as the banner ad size
			adSize.width = MM_LARGE_BANNER_WIDTH;
			
			adSize.height = MM_LARGE_BANNER_HEIGHT;
			
		}

		else if ((screenPointWidth >= MM_MEDIUM_BANNER_WIDTH) && (screenPointHeight >= MM_MEDIUM_BANNER_HEIGHT))
		
		{
			// The screen width/height is big enough for a full banner, so set that as the banner ad size
			adSize.width = MM_MEDIUM_BANNER_WIDTH;
			
			adSize.height = MM_MEDIUM_BANNER_HEIGHT;
			
		}
		
		else
		{
			// Assigned explicitly, so the fallback does not depend on the KMSize default
			// constructor.
			adSize.width = MM_SMALL_BANNER_WIDTH;
			
			adSize.height = MM_SMALL_BANNER_HEIGHT;
		}
		
		return adSize;
	}

}
