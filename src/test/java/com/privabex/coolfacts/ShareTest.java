/*
 * Checks the share dialog's email, Twitter and Facebook paths from a running app. Email and tweet
 * text come from the current fact and gain an ellipsis past a length limit. Tests rewrite fact 1
 * to texts of exact lengths to pin those limits. The Facebook path signs in and posts the fact in
 * a feed dialog. It then asks an invite at most once every twenty minutes, keeping the time in the
 * activity's preferences. An error on an expired session drops the token.
 */
package com.privabex.coolfacts;

import static com.privabex.coolfacts.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.facebook.android.Facebook;
import com.privabex.coolfacts.datamanager.DataManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	/**
	 * Preference key for the time of the last invite prompt.
	 */
	private static final String INVITE_TIMESTAMP_KEY = "FACEBOOK_PROMPT_FRIENDS_INVITE_DIALOG_TIMESTAMP_KEY";

	private static void setFirstFact(String text)
	{
		DataManagerFactory.getInstance().getDataManager().getWritableDatabase()
				.execSQL("UPDATE facts SET fact_text = ? WHERE id = 1", new Object[] { text });
	}

	/**
	 * Repeats a to z, so a text of any length is known exactly, and a shorter count gives its
	 * prefix.
	 */
	private static String letters(int count)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < count; i++)
		{
			text.append((char) ('a' + i % 26));
		}
		return text.toString();
	}

	/**
	 * Opens the share dialog, presses one of its buttons and checks that the dialog has closed.
	 */
	private static AlertDialog share(MainAppActivity activity, int buttonId)
	{
		activity.findViewById(R.id.cf_share_button).performClick();
		AlertDialog shareView = latestDialog();
		assertTrue(shareView.isShowing());
		shareView.findViewById(buttonId).performClick();
		idle();
		assertFalse(shareView.isShowing());
		return shareView;
	}

	private static String emailSubject(MainAppActivity activity)
	{
		share(activity, R.id.cf_email_button);
		return shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT);
	}

	private static String tweet(MainAppActivity activity)
	{
		share(activity, R.id.cf_twitter_button);
		Uri compose = shadowOf(activity).getNextStartedActivity().getData();
		// Only the query differs between tweets, so scheme, host and path are compared as one
		// string.
		assertEquals("https://twitter.com/intent/tweet", compose.getScheme() + "://" + compose.getHost() + compose.getPath());
		return compose.getQueryParameter("text");
	}

	private static Facebook facebook() throws Exception
	{
		return (Facebook) getStatic(FacebookShareManager.class, "facebook");
	}

	@Test
	public void emailSendsTheFactWithACutSubjectAndTheDownloadLink() throws Exception
	{
		MainAppActivity activity = startApp();

		share(activity, R.id.cf_email_button);
		Intent email = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("text/plain", email.getType());
		// No recipient is filled in, and the address list is an empty array.
		assertArrayEquals(new String[0], email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(fact(1).substring(0, 30) + "...", email.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(body.startsWith(fact(1)));
		assertTrue(body.contains("Download Cool Facts!"));
	}

	@Test
	public void theEmailSubjectIsCutFromThirtyCharacters() throws Exception
	{
		MainAppActivity activity = startApp();
		setFirstFact(letters(29));
		// 29 characters stay as they are, while at 30 the ellipsis is added even though nothing is
		// cut.
		assertEquals(letters(29), emailSubject(activity));
		setFirstFact(letters(30));
		assertEquals(letters(30) + "...", emailSubject(activity));
	}

	@Test
	public void twitterOpensTheComposePageWithTheCutFactAndTheStoreAddress() throws Exception
	{
		MainAppActivity activity = startApp();

		String message = tweet(activity);
		String[] lines = message.split("\n");
		// The first line is 105 characters plus three dots, 108 in all, and the second holds the
		// store address.
		assertEquals(fact(1).substring(0, 105) + "...", lines[0]);
		assertTrue(lines[1].contains("https://itunes.apple.com/"));
	}

	@Test
	public void theTweetIsCutOnlyPastOneHundredAndEightCharacters() throws Exception
	{
		MainAppActivity activity = startApp();
		setFirstFact(letters(108));
		// A 108-character fact fits whole, while 109 characters are cut to 105 plus the ellipsis.
		assertTrue(tweet(activity).startsWith(letters(108) + "\n"));
		setFirstFact(letters(109));
		assertTrue(tweet(activity).startsWith(letters(105) + "...\n"));
	}

	@Test
	public void facebookSignsInPostsTheFactAndThenInvitesFriends() throws Exception
	{
		// The controller is kept so the activity can be destroyed at the end.
		ActivityController<MainAppActivity> controller = startController();
		MainAppActivity activity = controller.get();

		share(activity, R.id.cf_facebook_button);
		AlertDialog feed = latestDialog();
		assertEquals("feed", dialogTitle(feed));
		assertEquals(fact(1), shadowOf(feed).getMessage().toString());
		// The session is already valid by the time the feed dialog shows the fact.
		assertTrue(facebook().isSessionValid());

		press(feed, DialogInterface.BUTTON_POSITIVE);
		AlertDialog invite = latestDialog();
		assertEquals("apprequests", dialogTitle(invite));
		assertTrue(invite.isShowing());
		// Posting shows the invite dialog and stores a positive timestamp.
		assertTrue(activity.getPreferences(0).getLong(INVITE_TIMESTAMP_KEY, 0) > 0);
		press(invite, DialogInterface.BUTTON_POSITIVE);

		// Within 20 minutes a second post asks no invite.
		share(activity, R.id.cf_facebook_button);
		AlertDialog secondFeed = latestDialog();
		press(secondFeed, DialogInterface.BUTTON_POSITIVE);
		// No new dialog follows the second post, so the feed dialog is still the latest.
		assertSame(secondFeed, latestDialog());

		Facebook facebook = facebook();
		controller.destroy();
		// Destroying the activity is expected to end the session, which the test waits for.
		await(() -> !facebook.isSessionValid());
	}

	@Test
	public void theInviteIsAskedAtMostOnceEveryTwentyMinutes() throws Exception
	{
		MainAppActivity activity = startApp();
		FacebookShareManager manager = FacebookShareManager.getInstance();
		// With no stored time the invite is due.
		assertTrue(manager.shallInviteFriendAfterPost(activity));

		// 20 * 60 * 1000 is twenty minutes in milliseconds; a time 5 seconds inside that window
		// blocks the invite, and one 5 seconds outside it allows the invite.
		long twentyMinutesAgo = System.currentTimeMillis() - 20 * 60 * 1000;
		activity.getPreferences(0).edit().putLong(INVITE_TIMESTAMP_KEY, twentyMinutesAgo + 5000).commit();
		assertFalse(manager.shallInviteFriendAfterPost(activity));
		activity.getPreferences(0).edit().putLong(INVITE_TIMESTAMP_KEY, twentyMinutesAgo - 5000).commit();
		assertTrue(manager.shallInviteFriendAfterPost(activity));
	}

	@Test
	public void aFacebookErrorOnAnExpiredSessionDropsTheToken() throws Exception
	{
		MainAppActivity activity = startApp();
		share(activity, R.id.cf_facebook_button);
		Facebook facebook = facebook();

		// A cancelled post on a live session keeps the token.
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		// Leaves time for any token change before the token is checked as kept.
		Thread.sleep(100);
		assertNotNull(facebook.getAccessToken());

		share(activity, R.id.cf_facebook_button);
		// Backdating the expiry by a millisecond expires the session, so this cancel must drop
		// both the instance's token and the stored copy.
		facebook.setAccessExpires(System.currentTimeMillis() - 1);
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		await(() -> facebook.getAccessToken() == null);
		assertNull(getStatic(FacebookShareManager.class, "facebookAccessTokenString"));
	}
}
