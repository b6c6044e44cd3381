/*
 * Stand-in for AdWhirl's AdWhirlLayout (ad mediation service, not served by a reachable registry).
 * In place of the mediation server's configuration it has one network, DFP, with a placeholder ad
 * unit id; once attached to its window it asks that network's adapter for a banner, and it passes
 * its window being hidden, shown and detached on to the adapter.
 */
package com.adwhirl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.adwhirl.adapters.AdWhirlAdapter;
import com.adwhirl.adapters.GoogleAdMobDfpAdsAdapter;
import com.adwhirl.obj.Extra;
import com.adwhirl.obj.Ration;

import java.lang.ref.WeakReference;
import java.util.Collections;

public class AdWhirlLayout extends RelativeLayout
{
	public static final String DFP_AD_UNIT_ID = "/0000000/coolfacts_banner_placeholder";

	public interface AdWhirlInterface
	{
		public void adWhirlGeneric();

		public void adWhirlDidReceiveAd(AdWhirlLayout adWhirlLayout);
	}

	public final WeakReference<Activity> activityReference;
	public final Handler handler = new Handler();
	public final AdWhirlManager adWhirlManager = new AdWhirlManager(Collections.singletonList(new Ration(DFP_AD_UNIT_ID)));
	public final Extra extra = new Extra();
	public AdWhirlInterface adWhirlInterface;

	private AdWhirlAdapter adapter;
	private int maxWidth = 0;
	private int maxHeight = 0;

	public AdWhirlLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		activityReference = new WeakReference<Activity>((Activity) context);
	}

	public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface)
	{
		this.adWhirlInterface = adWhirlInterface;
	}

	public int getMaxWidth()
	{
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth)
	{
		this.maxWidth = maxWidth;
	}

	public int getMaxHeight()
	{
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight)
	{
		this.maxHeight = maxHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(clamp(widthMeasureSpec, maxWidth), clamp(heightMeasureSpec, maxHeight));
	}

	private static int clamp(int measureSpec, int max)
	{
		if (max > 0 && MeasureSpec.getSize(measureSpec) > max)
		{
			return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
		}
		return measureSpec;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		rollover();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
		if (adapter != null)
		{
			if (visibility == VISIBLE)
			{
				adapter.resumeAdView();
			}
			else
			{
				adapter.pauseAdView();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if (adapter != null)
		{
			adapter.willDestroy();
			adapter = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Hands the next network not yet tried to its adapter; where none is left the layout stays as
	 * it is.
	 */
	public void rollover()
	{
		Ration ration = adWhirlManager.getRollover();
		if (ration != null)
		{
			if (adapter != null)
			{
				adapter.willDestroy();
			}
			adapter = new GoogleAdMobDfpAdsAdapter(this, ration);
			adapter.handle();
		}
	}

	/**
	 * There is no refresh interval in the stand-in's configuration, so the banner is not rotated.
	 */
	public void rotateThreadedDelayedIfRefreshIntervalIsValid()
	{
	}

	/**
	 * Puts a fetched banner into the layout, in place of any earlier one.
	 */
	public static class ViewAdRunnable implements Runnable
	{
		private final AdWhirlLayout adWhirlLayout;
		private final View adView;

		public ViewAdRunnable(AdWhirlLayout adWhirlLayout, View adView)
		{
			this.adWhirlLayout = adWhirlLayout;
			this.adView = adView;
		}

		@Override
		public void run()
		{
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(CENTER_HORIZONTAL);
			adWhirlLayout.removeAllViews();
			adWhirlLayout.addView(adView, layoutParams);
		}
	}
}
