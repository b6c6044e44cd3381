/*
 * Stand-in for Google Mobile Ads' PublisherAdView (ad service, not served by a reachable registry).
 * No ad server is asked: loadAd fails with a network error where the device has no active network,
 * else it shows a plain banner of the view's size with the word "Ad" and the request's keywords.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout
{
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdSize adSize = AdSize.BANNER;
	private String adUnitId;
	private AdListener adListener;

	public PublisherAdView(Context context)
	{
		super(context);
	}

	public void setAdSizes(AdSize... adSizes)
	{
		adSize = adSizes[0];
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener)
	{
		this.adListener = adListener;
	}

	public void loadAd(final PublisherAdRequest request)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		final boolean online = networkInfo != null && networkInfo.isConnected();

		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!online)
				{
					if (adListener != null)
					{
						adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
					}
					return;
				}
				showBanner(request);
				if (adListener != null)
				{
					adListener.onAdLoaded();
				}
			}
		});
	}

	private void showBanner(PublisherAdRequest request)
	{
		TextView banner = new TextView(getContext());
		banner.setText("Ad: " + TextUtils.join(" ", request.keywords));
		banner.setContentDescription(adUnitId);
		banner.setGravity(Gravity.CENTER);
		banner.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
		banner.setTextColor(Color.WHITE);
		removeAllViews();
		addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		int width = Math.round(adSize.getWidth() * density);
		int height = Math.round(adSize.getHeight() * density);
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	/**
	 * Releases the banner: a load still pending is dropped and the banner is removed.
	 */
	public void destroy()
	{
		mainHandler.removeCallbacksAndMessages(null);
		removeAllViews();
	}

	/**
	 * No refresh runs in this stand-in, so there is nothing to pause or resume.
	 */
	public void pause()
	{
	}

	public void resume()
	{
	}
}
