/*
 * Stand-in for Google Mobile Ads' AdListener (ad service, not served by a reachable registry): what
 * a PublisherAdView reports about its ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}

	public void onAdClosed()
	{
	}
}
