/*
 * Runs the app under Robolectric and checks the banner that AdWhirlLayout places under the page.
 * The checks cover its size for the screen width and density, the keywords in its text, a bottom
 * spacer view whose height must match the banner, and what happens with no network. The size
 * helpers are also called directly. Two ladders pick the largest standard ad size that fits both
 * width and height. KMSize goes through its dictionary form with a floor of 320x50, and pixels
 * turn into points by rounding up.
 */
package com.privabex.coolfacts;

import static com.privabex.coolfacts.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.adapters.GoogleAdMobDfpAdsAdapter;
import com.adwhirl.obj.KMSize;
import com.adwhirl.util.KMAdViewSize;
import com.adwhirl.util.KMMPAdSizeHelper;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdTest
{
	/**
	 * Null when the layout has no child, which is the case when no banner was added.
	 */
	private static PublisherAdView banner(MainAppActivity activity)
	{
		AdWhirlLayout layout = (AdWhirlLayout) activity.findViewById(R.id.adwhirl_layout);
		return layout.getChildCount() == 0 ? null : (PublisherAdView) layout.getChildAt(0);
	}

	/**
	 * Height of the spacer under the page, expected to equal the banner's height in pixels.
	 */
	private static int paddingHeight(MainAppActivity activity)
	{
		return activity.findViewById(R.id.cf_bottom_padding_view).getLayoutParams().height;
	}

	@Test
	public void theBannerStandsUnderThePageWithTheAppsKeywords() throws Exception
	{
		MainAppActivity activity = startApp();

		PublisherAdView banner = banner(activity);
		assertNotNull(banner);
		// On the default screen the expected banner is the 320x50 size.
		assertEquals(320, banner.getWidth());
		assertEquals(50, banner.getHeight());
		String text = ((TextView) banner.getChildAt(0)).getText().toString();
		for (String keyword : new String[] { "funny", "cool", "news", "facts" })
		{
			assertTrue(text, text.contains(keyword));
		}
		assertEquals(50, paddingHeight(activity));
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void aWideDisplayGetsALeaderboard() throws Exception
	{
		MainAppActivity activity = startApp();
		// An 800dp-wide display fits 728, so a 728x90 leaderboard is expected and the spacer grows
		// to 90.
		assertEquals(90, paddingHeight(activity));
		assertEquals(728, banner(activity).getWidth());
		assertEquals(90, banner(activity).getHeight());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void onADenseScreenTheSpaceFitsTheBannerChosenByTheWidthInDp() throws Exception
	{
		MainAppActivity activity = startApp();
		// At hdpi (1.5 pixels per dp) a 50dp banner is 75 pixels tall, and the spacer takes the
		// same pixel height.
		assertEquals(75, banner(activity).getHeight());
		assertEquals(75, paddingHeight(activity));
	}

	@Test
	public void withoutANetworkThereIsNoBannerAndTheAdapterRollsOver() throws Exception
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the ad request is expected to fail, which shows up only as a
		// failure line in the AdWhirl log.
		shadowOf(connectivityManager).setActiveNetworkInfo(null);

		MainAppActivity activity = startApp();
		assertNull(banner(activity));
		assertTrue(ShadowLog.getLogsForTag("AdWhirl SDK").stream().anyMatch(log -> log.msg.equals("GoogleAdapter failure (2)")));
		// The spacer keeps the default 50 even though no banner was added.
		assertEquals(50, paddingHeight(activity));
	}

	@Test
	public void theAdMobLadderPicksTheLargestSizeThatFitsBothWays()
	{
		// The boundary pairs show the rule: 728x90 reaches the leaderboard, one pixel less either
		// way drops to 468x60, one less again drops to 320x50, and 320x50 is also the floor for
		// anything smaller, such as 100x10.
		assertSame(AdSize.LEADERBOARD, KMMPAdSizeHelper.getAdMobAdSize(728, 90));
		assertSame(AdSize.FULL_BANNER, KMMPAdSizeHelper.getAdMobAdSize(727, 90));
		assertSame(AdSize.FULL_BANNER, KMMPAdSizeHelper.getAdMobAdSize(800, 89));
		assertSame(AdSize.FULL_BANNER, KMMPAdSizeHelper.getAdMobAdSize(468, 60));
		assertSame(AdSize.BANNER, KMMPAdSizeHelper.getAdMobAdSize(467, 60));
		assertSame(AdSize.BANNER, KMMPAdSizeHelper.getAdMobAdSize(500, 59));
		assertSame(AdSize.BANNER, KMMPAdSizeHelper.getAdMobAdSize(100, 10));
		// The adapter's own getAdMobAdSize must agree: 500x80 fits 468x60 but not 728x90.
		assertSame(AdSize.FULL_BANNER, GoogleAdMobDfpAdsAdapter.getAdMobAdSize(500, 80));
	}

	@Test
	public void theMillennialLadderPicksTheLargestSizeThatFitsBothWays()
	{
		// Same ladder with 480x60 as the middle step: being 1 short of 728 wide or 90 high drops
		// to 480x60, and 479 wide drops to 320x50.
		assertSize(728, 90, KMMPAdSizeHelper.getMillennialAdSize(728, 90));
		assertSize(480, 60, KMMPAdSizeHelper.getMillennialAdSize(727, 90));
		assertSize(480, 60, KMMPAdSizeHelper.getMillennialAdSize(800, 89));
		assertSize(320, 50, KMMPAdSizeHelper.getMillennialAdSize(479, 60));
		assertSize(320, 50, KMMPAdSizeHelper.getMillennialAdSize(100, 10));
	}

	@Test
	public void aSizeGoesThroughItsDictionaryAndIsNeverBelowTheBanner()
	{
		// A size survives the trip to its dictionary and back, and a null dictionary yields the
		// 320x50 default.
		assertSize(400, 70, KMSize.getSizeFromLocalDictionary(new KMSize(400, 70).getDictionaryRepresentation()));
		assertSize(320, 50, KMSize.getSizeFromLocalDictionary(null));

		Map<String, Object> dict = new HashMap<String, Object>();
		dict.put("adWidth", 100);
		dict.put("adHeight", "60.5");
		// A width of 100 is raised to the 320 floor, while the height string "60.5" is read as a
		// number.
		assertSize(320, 60.5, KMSize.getSizeFromLocalDictionary(dict));
		dict.put("adWidth", 500f);
		dict.put("adHeight", new Object());
		// A float width of 500 is kept, and a height that is no number falls back to 50.
		assertSize(500, 50, KMSize.getSizeFromLocalDictionary(dict));
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void pixelsTurnIntoPointsRoundingUp() throws Exception
	{
		KMSize size = new KMSize(1000, 150);
		size.convertToPoints(RuntimeEnvironment.getApplication());
		// At xxhdpi (3 pixels per dp) 1000 pixels give 333.33 points, rounded up to 334, and 150
		// pixels give exactly 50.
		assertSize(334, 50, size);

		MainAppActivity activity = startApp();
		AdWhirlLayout layout = (AdWhirlLayout) activity.findViewById(R.id.adwhirl_layout);
		KMSize layoutSize = KMAdViewSize.getBannerSizeInPoints(layout);
		// The layout's measured pixel width divided by 3 and rounded up is expected as its width
		// in points.
		assertSize(Math.ceil(layout.getMeasuredWidth() / 3.0), 50, layoutSize);
		assertSize(320, 50, KMAdViewSize.getMillennialAdSize(layout));
	}

	private static void assertSize(double width, double height, KMSize size)
	{
		// Zero tolerance works because every expected value here is a whole number or, like 60.5,
		// exact in a double.
		assertEquals(width, size.width, 0);
		assertEquals(height, size.height, 0);
	}
}
