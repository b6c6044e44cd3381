package com.adwhirl.util;

import android.app.Activity;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.obj.KMSize;
import com.google.android.gms.ads.AdSize;

/**
 * Assists in creating ad view of the appropriate size for an ad network mediation plugin
 */

public class KMAdViewSize
{
		
	/**
	 * Get a KMSize object representing the ad view on this device
	 * 
	 * @param adWhirlLayout
	 * 		Layout containing the ad view
	 * @return
	 * 		Size of the ad view. Note that the size is returned in pixels which
	 * 		depends on the screen resolution of this device. 
	 */
	public static KMSize getBannerSizeInPixels(AdWhirlLayout adWhirlLayout)
	{
		// Initialize variable
		KMSize size;
		
		// Initialize the activity and ensure it's not null
		Activity activity = adWhirlLayout.activityReference.get();
		
		// Without an activity there is nothing to measure, so the BANNER default is returned. That
		// default is in points, not pixels.
		if (activity == null)
		{
			// Return size with default properties
			size = new KMSize();
		}
		
		else
		{
			// Initialize heights & widths of adWhirlLayout view
			int requestedHeight = adWhirlLayout.getMeasuredHeight();
			// The measured size is 0 before the layout has been measured. The max sizes stand in
			// until then.
			int requestedWidth = adWhirlLayout.getMeasuredWidth();
			
			//If the requested height or width is 0 use the max values
			if(requestedWidth == 0){
				requestedWidth = adWhirlLayout.getMaxWidth();
			}
			
			if(requestedHeight == 0){
				// The max value may also be 0, and a 0 here later selects the smallest ad size.
				requestedHeight = adWhirlLayout.getMaxHeight();
			}
			
			// Create an 'initial' size in pixel
			size = new KMSize(requestedWidth, requestedHeight);
		}
		
		
		// Return the size in pixels
		return size;
	}
	
	/**
	 * This assists in getting the KMSize object in points
	 * 
	 * @param adWhirlLayout
	 * 		Layout containing the ad view
	 * @return
	 * 		KMSize object that represents the ad size in points for this device
	 */
	public static KMSize getBannerSizeInPoints(AdWhirlLayout adWhirlLayout)
	{
		// Initialize banner ad size - we'll use this to return the value
		KMSize bannerSize = getBannerSizeInPixels(adWhirlLayout);
		
		// Create an activity object
		Activity activity = adWhirlLayout.activityReference.get();
		
		// Convert this size to points
		bannerSize.convertToPoints(activity);
		
		// convertToPoints receives the activity, which may be null, and then leaves the size in
		// pixels.
		return bannerSize;
	}
	
	/**
	 * Get Google AdMob Ad Size - a standard size that the ad server provides for AdMob
	 * 
	 * @param adWhirlLayout
	 * 		Layout containing the ad view
	 * @return
	 * 		Ad size that is compatible with the AdMob SDK
	 */
	public static AdSize getAdMobAdSize(AdWhirlLayout adWhirlLayout)
	{
		// Initialize banners ad size
		KMSize aSize = getBannerSizeInPoints(adWhirlLayout);
		
		// Call the main AdSize assist
		AdSize admobSize = KMMPAdSizeHelper.getAdMobAdSize(aSize.width, aSize.height);
		
		// Return the size
		return admobSize;
	}
	
	/**
	 * Get Millennial media Ad Size - standard sizes that the ad server provides for Millennial
	 * 
	 * @param adWhirlLayout
	 * 		Layout containing the ad view
	 * @return
	 * 		Ad size that is compatible with the Millennial SDK.
	 */
	public static KMSize getMillennialAdSize(AdWhirlLayout adWhirlLayout)
	{
		// Initialize banner ad size
		KMSize aSize = getBannerSizeInPoints(adWhirlLayout);
		
		// Call the main AdSize assist
		KMSize mMSize = KMMPAdSizeHelper.getMillennialAdSize(aSize.width , aSize.height);
		
		// The result is always one of the three fixed Millennial sizes.
		return mMSize;
	}

}
