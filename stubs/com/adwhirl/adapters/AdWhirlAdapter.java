/*
 * Stand-in for AdWhirl's AdWhirlAdapter (ad mediation service, not served by a reachable
 * registry): the base of a network's adapter, which reports back to its layout.
 */
package com.adwhirl.adapters;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.obj.Ration;

import java.lang.ref.WeakReference;

public abstract class AdWhirlAdapter
{
	protected static String googleAdSenseAppName;
	protected static String googleAdSenseCompanyName;
	protected static String googleAdSenseChannel;

	protected final WeakReference<AdWhirlLayout> adWhirlLayoutReference;
	protected Ration ration;

	public AdWhirlAdapter(AdWhirlLayout adWhirlLayout, Ration ration)
	{
		this.adWhirlLayoutReference = new WeakReference<AdWhirlLayout>(adWhirlLayout);
		this.ration = ration;
	}

	public static void setGoogleAdSenseAppName(String name)
	{
		googleAdSenseAppName = name;
	}

	public static void setGoogleAdSenseCompanyName(String name)
	{
		googleAdSenseCompanyName = name;
	}

	public static void setGoogleAdSenseChannel(String channel)
	{
		googleAdSenseChannel = channel;
	}

	/** Asks the network for a banner. */
	public abstract void handle();

	public void willDestroy()
	{
	}

	public void cleanUpAdViewDelegate()
	{
	}

	public void pauseAdView()
	{
	}

	public void resumeAdView()
	{
	}

	/**
	 * No fail-safe timer runs in this stand-in; the layout is told to try its next network.
	 */
	protected void cancelSafeFailTimeOutTaskAndRollOver()
	{
		AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
		if (adWhirlLayout != null)
		{
			adWhirlLayout.rollover();
		}
	}

	protected void notifyLayoutDidFetchBannerAd()
	{
		AdWhirlLayout adWhirlLayout = adWhirlLayoutReference.get();
		if (adWhirlLayout != null && adWhirlLayout.adWhirlInterface != null)
		{
			adWhirlLayout.adWhirlInterface.adWhirlDidReceiveAd(adWhirlLayout);
		}
	}

	/** Banners open no full screen here, so there is nothing to tell. */
	protected void notifyLayoutDidDismissAdFullScreen()
	{
	}
}
