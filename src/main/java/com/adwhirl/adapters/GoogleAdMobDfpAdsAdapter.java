package com.adwhirl.adapters;

import android.app.Activity;
import android.content.Context;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlTargeting;
import com.adwhirl.obj.Ration;
import com.adwhirl.util.AdWhirlUtil;
import com.adwhirl.util.KMAdViewSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.privabex.coolfacts.helper.KMLog;

import java.util.GregorianCalendar;
import java.util.Set;

/**
 * Adapter that fetches banners through PublisherAdView. One instance holds at most one view, and
 * handle() overwrites the field without releasing any earlier view.
 */
public class GoogleAdMobDfpAdsAdapter extends AdWhirlAdapter

{
	private PublisherAdView publisherAdView;
	private KMAdMobDfpAdListener adMobDfpAdListener;
	
    /**
     * The listener is made once here and shared by every view this adapter creates, so its
     * callbacks always act on the current publisherAdView field.
     */
    public GoogleAdMobDfpAdsAdapter(AdWhirlLayout adWhirlLayout, Ration ration)
    {
    	super(adWhirlLayout, ration);

		// Set adListener scope as class-scoped
		adMobDfpAdListener = new KMAdMobDfpAdListener();
    }

    /**
     * Maps AdWhirl targeting gender to the request constant. Any value other than MALE or FEMALE
     * stays GENDER_UNKNOWN.
     */
    protected int genderForAdWhirlTargeting() {
        int result = PublisherAdRequest.GENDER_UNKNOWN;
        switch(AdWhirlTargeting.getGender()) {
            case MALE:
                result = PublisherAdRequest.GENDER_MALE;
                break;
            case FEMALE:
                result = PublisherAdRequest.GENDER_FEMALE;
                break;
        }
        return result;
    }
	
	/**
	 * Does nothing when the layout or its activity has been collected, so no request is sent and
	 * no rollover is triggered from here.
	 */
	@Override
	public void handle()
	{
		// Call the AdWhirlLayout reference and make sure it is not null
		final AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
		if (adWhirlLayout != null)

		{
			// Call the Activity reference and make sure it is not null
			final Activity activity = adWhirlLayout.activityReference.get();
			if (activity != null)

			{
				// Call the AdMob/DFP friendly size
				AdSize adSize = KMAdViewSize.getAdMobAdSize(adWhirlLayout);
					
					// Initialize the PublisherAdView with the supported size
					publisherAdView = new PublisherAdView(activity);
					// Only one size is passed, so the view never receives any other format for
					// this request.
					publisherAdView.setAdSizes(adSize);
					
					// Set the ad unit id as the ration key
					publisherAdView.setAdUnitId(ration.key);
					
					// Set the ad listener
					publisherAdView.setAdListener(adMobDfpAdListener);
					
					// Load an ad
					publisherAdView.loadAd(requestForAdWhirlLayout(adWhirlLayout));
			}
		}
	}
	

	
	/**
	 * Same ladder as KMMPAdSizeHelper.getAdMobAdSize. The largest size that fits both dimensions
	 * wins, otherwise BANNER. Example: 500x80 points gives FULL_BANNER, because 500 is under the
	 * leaderboard width.
	 */
	public static AdSize getAdMobAdSize(double screenPointWidth, double screenPointHeight)
	{
		// Set the default ad size as banner
		AdSize adSize = AdSize.BANNER;
		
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
		
		return adSize;
	}
	
	@Override
	public void willDestroy(){

        log("PublisherAdView will get destroyed");

        // The field is cleared before the listener is detached, so a late onAdLoaded sees null and
        // logs instead of posting a released view.
        try {
            // Release the AdMob banner
            final PublisherAdView tempPublisherAdView = publisherAdView;
            if (publisherAdView != null)
            {
                // Set destroyed ad view property to null
                publisherAdView = null;

                // Detach the listener, remove the banner's child views and destroy the banner
                tempPublisherAdView.setAdListener(null);

                tempPublisherAdView.removeAllViews();

                tempPublisherAdView.destroy();
            }
        }catch (Exception e){
            // Exceptions are logged and swallowed so teardown never throws into the caller.
            KMLog.printThrowableError(this.getClass().getSimpleName(), e);
        }
	}
	
	/**
	 * Detaches only the listener and leaves the view and its field in place.
	 */
	@Override
	public void cleanUpAdViewDelegate()
	{
        try {
            // Release delegates
            if (publisherAdView != null) {
                publisherAdView.setAdListener(null);
            }
        }catch (Exception e){
            KMLog.printThrowableError(this.getClass().getSimpleName(),e);
        }
	}
	
	
	protected void log(String message)
  	{
  		KMLog.debug("AdWhirl SDK", "GoogleAdapter " + message);
  	}
	
	/**
	 * Inner class so its callbacks read the adapter's current publisherAdView field.
	 */
	private class KMAdMobDfpAdListener extends AdListener{
		@Override
		public void onAdFailedToLoad(int error){
			log("failure ("+error+")");
			// The listener is detached before rolling over, so this view sends no further
			// callbacks to the adapter.
			if (publisherAdView != null)
			{
				publisherAdView.setAdListener(null);
			}
			
			// Inform the system that we should rollover to the next ad
			cancelSafeFailTimeOutTaskAndRollOver();
		}
		
		@Override
		public void onAdLoaded(){
			log("success");
			
			// An AdMob ad was successfully received
	        final AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
			// If the layout is gone, the loaded ad is dropped silently and no rollover or rotation
			// happens.
			if (adWhirlLayout != null)
			{
				if (publisherAdView == null)
				{
					log("invalid PublisherAdView");
				}
				
				else
				{
					// Reset the number of times the device has failed to pull banners
					adWhirlLayout.adWhirlManager.resetRollover();
					
					// Place the AdMob banner as a sub-view of the AdWhirl layout
					adWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(adWhirlLayout, publisherAdView));
					
					// It is important to rotate the AdWhirl layout to get future banner
					adWhirlLayout.rotateThreadedDelayedIfRefreshIntervalIsValid();

                    // Notify the layout that a banner ad was fetched
                    notifyLayoutDidFetchBannerAd();
				}
			}
		}
		
		@Override
		public void onAdClosed(){
            notifyLayoutDidDismissAdFullScreen();
		}
	}
	


    /**
     * Builds the request from global AdWhirlTargeting state. A null birth date, null keyword set,
     * or any locationOn other than 1 leaves that field off the request.
     */
    protected PublisherAdRequest requestForAdWhirlLayout(AdWhirlLayout adWhirlLayout) {
        PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();
        // Test devices are registered only when the activity is still reachable. Otherwise the
        // request goes out without test devices, even in test mode.
        if(AdWhirlTargeting.getTestMode()) {
            final Activity activity = adWhirlLayout.activityReference.get();
            if (activity != null) {
                Context context = activity.getApplicationContext();
                String deviceIdHash = AdWhirlUtil.getEncodedDeviceId(context);
                requestBuilder.addTestDevice(deviceIdHash);
                //The android emulator has its own device ID
                requestBuilder.addTestDevice(PublisherAdRequest.DEVICE_ID_EMULATOR);
            }
        }
        requestBuilder.setGender(genderForAdWhirlTargeting());
        GregorianCalendar birthDateCalendar = AdWhirlTargeting.getBirthDate();
        if (birthDateCalendar != null) {
            requestBuilder.setBirthday(birthDateCalendar.getTime());
        }
        if(adWhirlLayout.extra.locationOn == 1) {
            requestBuilder.setLocation(adWhirlLayout.adWhirlManager.location);
        }
        Set<String> keywordSet = AdWhirlTargeting.getKeywordSet();
        if (keywordSet != null) {
            for (String keyword : keywordSet) {
                requestBuilder.addKeyword(keyword);
            }
        }

        return requestBuilder.build();
    }

	
	@Override
	public void pauseAdView()
	{
		if (publisherAdView != null)
		{
			publisherAdView.pause();
		}
	}
	
	@Override
	public void resumeAdView()
	{
		if (publisherAdView != null)
		{
			publisherAdView.resume();
		}
	}
}
