/*
 * Drives the favorites list and the settings menu's go-to-fact and web-search items through the
 * running app. Favorites are stored in the preferences as a JSON array of fact ids. Saves complete
 * asynchronously, so tests wait for the stored string, and some tests seed that string before the
 * app starts. Settings items are picked by position: 0 show all, 1 favorites, 2 go to fact, 3
 * verify this fact.
 */
package com.privabex.coolfacts;

import static com.privabex.coolfacts.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest
{
	/**
	 * The preferences file that the app reads and writes favorites in, named by SharedManager's
	 * constant.
	 */
	private static SharedPreferences preferences()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(SharedManager.PREFERENCES_FILE_NAME_KEY, Context.MODE_PRIVATE);
	}

	private static void saveFavorites(String json)
	{
		preferences().edit().putString("FAVORITE_FACTS_ID_ARRAY_JSON_STRING_KEY", json).commit();
	}

	/**
	 * Opens the settings list, picks the item at that position, then runs the main looper so its
	 * handler takes effect.
	 */
	private static void chooseSetting(MainAppActivity activity, int item)
	{
		activity.findViewById(R.id.cf_setting_button).performClick();
		shadowOf(latestDialog()).clickOnItem(item);
		idle();
	}

	private static void jumpTo(MainAppActivity activity, String entry)
	{
		// Item 2 opens the go-to-fact dialog; the activity exposes that dialog's entry field as
		// pageJumpTextView.
		chooseSetting(activity, 2);
		AlertDialog dialog = latestDialog();
		((EditText) activity.pageJumpTextView).setText(entry);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void theFavoritesButtonAddsAndRemovesTheFactAndTheFavoritesAreKept() throws Exception
	{
		MainAppActivity activity = startApp();
		// One tap moves to fact 2, which is why the stored list becomes [2].
		tap(activity);

		activity.findViewById(R.id.cf_favorites_button).performClick();
		assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.cf_favorites_button).isSelected());
		await(() -> "[2]".equals(preferences().getString("FAVORITE_FACTS_ID_ARRAY_JSON_STRING_KEY", null)));

		// A new start resets the singletons, so the button's selected state can only come from the
		// saved preferences.
		MainAppActivity reopened = startApp();
		View favoritesButton = reopened.findViewById(R.id.cf_favorites_button);
		assertTrue(favoritesButton.isSelected());

		favoritesButton.performClick();
		assertEquals("Removed from Favorites", ShadowToast.getTextOfLatestToast());
		assertFalse(favoritesButton.isSelected());
		await(() -> "[]".equals(preferences().getString("FAVORITE_FACTS_ID_ARRAY_JSON_STRING_KEY", null)));
	}

	@Test
	public void anAddAndARemoveMadeWhileThePreferencesAreBusyAreSavedInThatOrder() throws Exception
	{
		MainAppActivity activity = startApp();
		View favoritesButton = activity.findViewById(R.id.cf_favorites_button);
		// mLock is a private field of the platform's SharedPreferences implementation, reached by
		// reflection so the test can hold it.
		Field lockField = preferences().getClass().getDeclaredField("mLock");
		lockField.setAccessible(true);
		AtomicInteger saves = new AtomicInteger();
		// Counts each change the preferences report, so each round expects two more.
		SharedPreferences.OnSharedPreferenceChangeListener listener = (preferences, key) -> saves.incrementAndGet();
		preferences().registerOnSharedPreferenceChangeListener(listener);
		for (int round = 1; round <= 8; round++)
		{
			// Holding the preferences' lock keeps both saves waiting, as a slow earlier write would.
			synchronized (lockField.get(preferences()))
			{
				// An add and then a remove of fact 1: only saves that land in that order leave
				// "[]" stored.
				favoritesButton.performClick();
				favoritesButton.performClick();
				// Gives both saves time to queue behind the held lock before it is released.
				Thread.sleep(50);
			}
			int savesMade = 2 * round;
			await(() -> saves.get() == savesMade);
			assertEquals("[]", preferences().getString("FAVORITE_FACTS_ID_ARRAY_JSON_STRING_KEY", null));
		}
	}

	@Test
	public void favoritesPagesThroughTheFavoritesAloneAndShowAllLeavesThem() throws Exception
	{
		// Seeds ids 2 and 5 before startup, so the list is read from storage.
		saveFavorites("[2,5]");
		MainAppActivity activity = startApp();

		chooseSetting(activity, 1);
		assertEquals("Favorites", ShadowToast.getTextOfLatestToast());
		// Favorite pages are counted within the list: page 1 of 2 shows fact 2.
		assertEquals("Favorite Fact #1 / 2", label(activity));
		assertEquals(fact(2), factText(activity));
		assertTrue(activity.findViewById(R.id.cf_favorites_button).isSelected());

		tap(activity);
		assertEquals("Favorite Fact #2 / 2", label(activity));
		assertEquals(fact(5), factText(activity));
		tap(activity);
		// A tap past the last favorite wraps back to the first.
		assertEquals("Favorite Fact #1 / 2", label(activity));
		// A rightward drag steps back, so from page 1 it wraps to page 2.
		drag(activity, 40, 0);
		assertEquals("Favorite Fact #2 / 2", label(activity));

		chooseSetting(activity, 0);
		assertEquals("Show All", ShadowToast.getTextOfLatestToast());
		assertEquals("Fact #1 (10513 facts total)", label(activity));
		assertEquals(fact(1), factText(activity));
	}

	@Test
	public void favoritesWithNoneSavedShowsTheAlertAndStays() throws Exception
	{
		MainAppActivity activity = startApp();
		tap(activity);

		// With nothing saved, picking favorites raises the alert, and the page stays fact 2 of the
		// full list.
		chooseSetting(activity, 1);
		AlertDialog alert = latestDialog();
		assertEquals("No Favorites Found", dialogTitle(alert));
		press(alert, DialogInterface.BUTTON_POSITIVE);
		assertFalse(alert.isShowing());
		assertEquals("Fact #2 (10513 facts total)", label(activity));
	}

	@Test
	public void aMalformedSavedListKeepsTheIdsReadBeforeTheBadEntry() throws Exception
	{
		// The second entry is a string, so reading stops there: 3 is kept and 4 after it is lost.
		saveFavorites("[3,\"x\",4]");
		MainAppActivity activity = startApp();

		chooseSetting(activity, 1);
		assertEquals("Favorite Fact #1 / 1", label(activity));
		assertEquals(fact(3), factText(activity));
	}

	@Test
	public void goToFactJumpsAndClampsAndIgnoresEntriesThatAreNoNumber() throws Exception
	{
		MainAppActivity activity = startApp();

		jumpTo(activity, "7");
		assertEquals("Fact #7 (10513 facts total)", label(activity));
		assertEquals(fact(7), factText(activity));

		// An empty or non-numeric entry leaves the page as it was.
		jumpTo(activity, "");
		assertEquals("Fact #7 (10513 facts total)", label(activity));
		jumpTo(activity, "seven");
		assertEquals("Fact #7 (10513 facts total)", label(activity));

		// 20000 is past the total and clamps to the last fact, 10513; -4 clamps to fact 1.
		jumpTo(activity, "20000");
		assertEquals("Fact #10513 (10513 facts total)", label(activity));
		jumpTo(activity, "-4");
		assertEquals("Fact #1 (10513 facts total)", label(activity));

		chooseSetting(activity, 2);
		AlertDialog dialog = latestDialog();
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		// Cancelling the dialog also clears the activity's reference to its entry field.
		assertNull(activity.pageJumpTextView);
	}

	@Test
	public void goToFactInFavoritesClampsToTheFavoritesPages() throws Exception
	{
		saveFavorites("[2,5,9]");
		MainAppActivity activity = startApp();
		chooseSetting(activity, 1);

		// In favorites mode the entry counts favorites pages: page 3 is the third id, 9.
		jumpTo(activity, "3");
		assertEquals("Favorite Fact #3 / 3", label(activity));
		assertEquals(fact(9), factText(activity));
		// 8 clamps to page 3 and 0 to page 1.
		jumpTo(activity, "8");
		assertEquals("Favorite Fact #3 / 3", label(activity));
		jumpTo(activity, "0");
		assertEquals("Favorite Fact #1 / 3", label(activity));
		assertEquals(fact(2), factText(activity));
	}

	@Test
	public void verifyThisFactSearchesTheWebForIt() throws Exception
	{
		MainAppActivity activity = startApp();

		chooseSetting(activity, 3);
		Intent search = shadowOf(activity).getNextStartedActivity();
		// Item 3 starts a web search with the current fact's text as the query.
		assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
		assertEquals(fact(1), search.getStringExtra(SearchManager.QUERY));
	}

	@Test
	public void verifyThisFactOpensABrowserSearchWhereNoAppSearches() throws Exception
	{
		MainAppActivity activity = startApp();
		// With only a browser able to open web addresses, the search goes to a web search address
		// whose q parameter is the fact.
		installBrowserOnly();

		chooseSetting(activity, 3);
		Uri address = shadowOf(activity).getNextStartedActivity().getData();
		assertEquals("www.google.com", address.getHost());
		assertEquals(fact(1), address.getQueryParameter("q"));
	}
}
