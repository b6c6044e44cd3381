/*
 * Exercises paging in the main activity. The checks cover where paging starts after install and
 * after reopening, taps and drags with wrap-around at both ends, the SENSE distance below which a
 * scroll turns no page, and the shrinking of long text. The back-key confirmation and the one-time
 * rating prompt with its web fallback are checked too. Page text is compared with what the fact
 * store returns for the same id.
 */
package com.privabex.coolfacts;

import static com.privabex.coolfacts.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.privabex.coolfacts.datamanager.DataManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainAppActivityTest
{
	@Test
	public void freshInstallShowsTheFirstFactAndAReopenedAppTheOneItWasLeftOn() throws Exception
	{
		// A fresh install starts at fact 1, and the label carries the total number of facts.
		MainAppActivity activity = startApp();
		assertEquals("Fact #1 (10513 facts total)", label(activity));
		assertTrue(factText(activity).startsWith("Honey never really spoils"));

		tap(activity);
		tap(activity);
		String thirdFact = factText(activity);
		// After two taps the page is fact 3, and a restart must bring that page back.
		activity.finish();

		MainAppActivity reopened = startApp();
		assertEquals("Fact #3 (10513 facts total)", label(reopened));
		assertEquals(thirdFact, factText(reopened));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aLongFactShrinksUntilItFitsItsPage() throws Exception
	{
		// Forty copies of the 12-character sentence joined by spaces give a 519-character fact.
		String longFact = String.join(" ", Collections.nCopies(40, "A long fact."));
		// Fact 1 is rewritten before the app starts, so the first page shows the long text.
		DataManagerFactory.getInstance().getDataManager().getWritableDatabase()
				.execSQL("UPDATE facts SET fact_text = ? WHERE id = 1", new Object[] { longFact });

		TextView factView = (TextView) startApp().findViewById(R.id.fact_text);
		// The expected text size is below 30 and the laid-out text no taller than its view.
		assertTrue(factView.getTextSize() < 30);
		assertTrue(factView.getLayout().getHeight() <= factView.getHeight());
	}

	@Test
	public void tapsAndScrollsPageThroughTheFactsAndWrapAround() throws Exception
	{
		MainAppActivity activity = startApp();

		tap(activity);
		assertEquals("Fact #2 (10513 facts total)", label(activity));
		assertEquals(fact(2), factText(activity));

		// Dragging up or left moves forward; dragging down or right moves back.
		drag(activity, 0, -40);
		assertEquals("Fact #3 (10513 facts total)", label(activity));
		drag(activity, -40, 0);
		assertEquals("Fact #4 (10513 facts total)", label(activity));
		drag(activity, 0, 40);
		assertEquals("Fact #3 (10513 facts total)", label(activity));
		drag(activity, 40, 0);
		assertEquals("Fact #2 (10513 facts total)", label(activity));
		assertEquals(fact(2), factText(activity));

		// From fact 2, two backward drags pass fact 1 and wrap to the last page, 10513.
		drag(activity, 40, 0);
		drag(activity, 40, 0);
		assertEquals("Fact #10513 (10513 facts total)", label(activity));
		// Past the shipped facts a page shows no text.
		assertEquals("", factText(activity));

		// A tap on the last page wraps forward to fact 1.
		tap(activity);
		assertEquals("Fact #1 (10513 facts total)", label(activity));
	}

	@Test
	public void aScrollWithinSenseTurnsNoPage() throws Exception
	{
		MainAppActivity activity = startApp();
		// Each scroll follows an onDown, as in a real gesture, and a distance of exactly SENSE on
		// one axis must return false and turn no page.
		activity.onDown(null);
		assertFalse(activity.onScroll(null, null, 0, MainAppActivity.SENSE));
		activity.onDown(null);
		assertFalse(activity.onScroll(null, null, -MainAppActivity.SENSE, 0));
		assertEquals("Fact #1 (10513 facts total)", label(activity));
	}

	@Test
	public void backKeyAsksBeforeClosing() throws Exception
	{
		MainAppActivity activity = startApp();

		// Back opens a dialog; its negative button only closes it, and its positive button
		// finishes the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = latestDialog();
		assertEquals("Close Cool Facts", dialogTitle(dialog));
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theRatingPromptShowsOnceAfterTwentyPageChanges() throws Exception
	{
		MainAppActivity activity = startApp();
		// Twenty page changes bring no dialog, and the twenty-first shows the rating prompt.
		for (int i = 0; i < 20; i++)
		{
			tap(activity);
		}
		assertNull(latestDialog());

		tap(activity);
		AlertDialog dialog = latestDialog();
		assertEquals("Rate Us", dialogTitle(dialog));
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The positive button opens the app's store page for its package.
		assertEquals("market://details?id=com.privabex.coolfacts", intent.getDataString());

		// After the prompt is dismissed, another tap creates no new dialog, so the prompt shows
		// only once.
		dialog.dismiss();
		tap(activity);
		assertSame(dialog, latestDialog());
	}

	@Test
	public void theRatingPromptFallsBackToTheWebStore() throws Exception
	{
		MainAppActivity activity = startApp();
		// With only a browser able to open addresses, the rating button falls back to the web
		// store page.
		installBrowserOnly();
		activity.showRatingAlertDialog();
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://play.google.com/store/apps/details?id=com.privabex.coolfacts",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
