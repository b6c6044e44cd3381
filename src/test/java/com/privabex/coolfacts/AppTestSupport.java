package com.privabex.coolfacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.privabex.coolfacts.datamanager.DataManagerFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android would and drives it as a user does. The app's singletons outlive one
 * Robolectric test in the JVM, so each start resets them, as a new process would.
 */
final class AppTestSupport
{
	private AppTestSupport()
	{
	}

	static void resetSingletons() throws Exception
	{
		// Each field named here must exist under that exact name, or getDeclaredField throws and
		// every start fails.
		setStatic(SharedManager.class, "instance", null);
		setStatic(SharedManager.class, "toastReference", null);
		// Zero, as in a new process.
		SharedManager.metricWidth = 0;
		SharedManager.metricHeight = 0;
		setStatic(FacebookShareManager.class, "_instance", null);
		setStatic(FacebookShareManager.class, "facebook", null);
		setStatic(FacebookShareManager.class, "facebookAccessTokenString", null);
		setStatic(FacebookShareManager.class, "facebookExpireDate", 0L);
	}

	static MainAppActivity startApp() throws Exception
	{
		return startController().get();
	}

	static ActivityController<MainAppActivity> startController() throws Exception
	{
		// Reset before the activity is built, so it sees the singletons as a new process would.
		resetSingletons();
		ActivityController<MainAppActivity> controller = Robolectric.buildActivity(MainAppActivity.class).setup();
		// Runs what the activity posted while starting, so tests see the settled screen.
		idle();
		return controller;
	}

	static Object getStatic(Class<?> type, String name) throws Exception
	{
		Field field = type.getDeclaredField(name);
		// Lets the tests reach private statics.
		field.setAccessible(true);
		return field.get(null);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String label(Activity activity)
	{
		return ((TextView) activity.findViewById(R.id.top_label)).getText().toString();
	}

	static String factText(Activity activity)
	{
		return ((TextView) activity.findViewById(R.id.fact_text)).getText().toString();
	}

	static String fact(int sqliteID)
	{
		return DataManagerFactory.getInstance().getDataManager().fetchFactTextFromDBWithSqliteID(sqliteID);
	}

	/** A touch down and up at the middle of the page. */
	static void tap(Activity activity)
	{
		touch(activity, MotionEvent.ACTION_DOWN, 160, 250);
		touch(activity, MotionEvent.ACTION_UP, 160, 250);
		idle();
	}

	/** A finger moving by (dx, dy) over the page. */
	static void drag(Activity activity, int dx, int dy)
	{
		touch(activity, MotionEvent.ACTION_DOWN, 160, 250);
		// One move event carries the whole (dx, dy) to the page.
		touch(activity, MotionEvent.ACTION_MOVE, 160 + dx, 250 + dy);
		touch(activity, MotionEvent.ACTION_UP, 160 + dx, 250 + dy);
		idle();
	}

	private static void touch(Activity activity, int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal; the following up comes at once, within any tap
		// timeout.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		// Once dispatched the event is not needed again, so it goes back to the pool.
		event.recycle();
	}

	static AlertDialog latestDialog()
	{
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Presses a button of the dialog, which runs its listener through the main looper. */
	static void press(AlertDialog dialog, int whichButton)
	{
		dialog.getButton(whichButton).performClick();
		idle();
	}

	static String dialogTitle(AlertDialog dialog)
	{
		return shadowOf(dialog).getTitle().toString();
	}

	/** Makes the device have an app that opens web addresses, and no other. */
	static void installBrowserOnly()
	{
		// startActivity now fails for an intent no installed app handles, as on a device.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Only http and https, so market and web search intents find no handler and the app takes
		// its fallback.
		filter.addDataScheme("http");
		filter.addDataScheme("https");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
		try
		{
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	/** Waits for work that the app does on a background thread. */
	static void await(BooleanSupplier condition) throws InterruptedException
	{
		// At most 200 tries of 10 ms, about 2 seconds, idling the main looper each time so posted
		// results run.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			idle();
		}
		// Checked once more, so a condition met on the last idle still passes.
		if (!condition.getAsBoolean())
		{
			throw new AssertionError("condition not met in time");
		}
	}
}
