/*
 * Shares a feed post and then an app invite through the Facebook Android SDK, from a process-wide
 * singleton. postToFacebook takes a delegate that supplies the activity, title and description,
 * and the manager holds it only softly; once the delegate is collected, each step does nothing.
 * The SDK object, access token and expiry live in static fields, so a token obtained earlier in
 * the process can be restored later. The flow restores the token, authorizes when the session is
 * invalid, posts the feed on the UI thread, then offers a friend invite at most once every twenty
 * minutes per activity. The activity must forward its results to handleOnActivityResult so that
 * authorization can finish.
 */
package com.privabex.coolfacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.privabex.coolfacts.helper.KMLog;

import java.lang.ref.SoftReference;

public class FacebookShareManager
{
	/**
	 * Preferences key for the millisecond time the invite dialog was last requested. A missing
	 * value reads as 0, so the first successful post always qualifies.
	 */
	private static final String FACEBOOK_PROMPT_FRIENDS_INVITE_DIALOG_TIMESTAMP_KEY = "FACEBOOK_PROMPT_FRIENDS_INVITE_DIALOG_TIMESTAMP_KEY";
	
	/**
	 * Its methods are called each time a step runs, so the values are not captured when
	 * postToFacebook is called.
	 */
	public interface FacebookShareDelegate
	{
		public Activity getActivityToDisplayShareView();
		public String getShareTitleString();
		public String getShareMessageDescriptionString();
	}
	
	/**
	 * Created lazily by postToFacebook or startToSendAppInviteToFacebookFriends, and shared by
	 * every runnable and listener.
	 */
	private static Facebook facebook = null;

	/**
	 * Saved after a successful authorization so they can be put back on the Facebook object when
	 * its session is invalid; an expiry of 0 means none has been saved.
	 */
	private static String facebookAccessTokenString = null;
	private static long facebookExpireDate = 0;


	private static FacebookShareManager _instance = null;

	/**
	 * A soft reference keeps the manager from holding the delegate alive, so every helper checks
	 * for a cleared reference.
	 */
	public SoftReference<FacebookShareDelegate> delegateReference = null;
	
	private FacebookShareManager()
	{

	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized FacebookShareManager getInstance()
	{
		if (_instance == null)
		{
			_instance = new FacebookShareManager();
		}
		
		return _instance;
	}

	/**
	 * Does nothing until postToFacebook has set a delegate. The logout itself runs through
	 * SharedManager.executeRunnable, not on the calling thread.
	 */
	public void logOutFacebook()
	{
		if (delegateReference != null)
		{
			Activity activity = getCurrentActivity();
			
			if (FacebookShareManager.facebook != null && activity!=null)
			{
				LogoutFacebookRunnable logoutRunnable = new LogoutFacebookRunnable(facebook, activity);

				SharedManager.executeRunnable(logoutRunnable);
			}
		}
	}

	public void postToFacebook(FacebookShareDelegate delegate)
	{
		try
		{
			// Replaces any earlier delegate, so later callbacks use this delegate's activity and
			// text.
			delegateReference = new SoftReference<FacebookShareManager.FacebookShareDelegate>(delegate);
			
			if (facebook == null)
			{
				facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
			}

			// Restores a saved token before the validity check, so a user already authorized in
			// this process is not asked again.
			FacebookShareManager.attemptToReuseFacebookAccessToken();

			if (!facebook.isSessionValid())
			{
				Activity activity = getCurrentActivity();
				
				if (activity != null)
				{
					// FBDialogListener receives the authorization result and then posts, which
					// depends on handleOnActivityResult being called.
					facebook.authorize(activity, new String[]
					{ "publish_actions" }, new FBDialogListener());
				}
			}
			else
			{
				attemptToPostFacebookFeed();
			}
		}
		catch (Throwable t)
		{
			// Any failure is logged and swallowed, and the caller gets no signal.
			KMLog.printThrowableError(getClass().getSimpleName(), t);
		}
	}
	
	public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
		if (facebook != null) {
		  facebook.authorizeCallback(requestCode, resultCode, data);
		}
	}
	
	// Session expire issues
	private static void attemptToReuseFacebookAccessToken()
	{
		// Saved values are applied only to an invalid session: the expiry first, then the token,
		// which is then verified in the background.
		if (!facebook.isSessionValid())
		{
			if (facebookExpireDate != 0)
			{
				facebook.setAccessExpires(facebookExpireDate);
			}

			if (facebookAccessTokenString != null)
			{
				facebook.setAccessToken(facebookAccessTokenString);
				invalidateFacebookSessionIfAccessTokenIsInvalid();
			}
		}
	}

	private class LogoutFacebookRunnable implements Runnable
	{
		/**
		 * Keeps the Facebook object that was current when logout was requested.
		 */
		private Facebook facebook = null;
		private Context context = null;

		public LogoutFacebookRunnable(Facebook facebook, Context contextToLogout)
		{
			this.facebook = facebook;
			context = contextToLogout;
		}

		@Override
		public void run()
		{
			try
			{
				if ((facebook != null) && (facebook.isSessionValid()))
				{
					if (context != null)
					{
						facebook.logout(context);
						// Drops the saved token so attemptToReuseFacebookAccessToken cannot
						// restore it after logout.
						invalidateFacebookSessionAccessToken();
					}
				}
			}
			catch (Throwable t)
			{
				KMLog.warning(getClass().getSimpleName(), "caught exception: ", t);
			}
		}
	}

	// Session expire issues
	private static void invalidateFacebookSessionIfAccessTokenIsInvalid()
	{
		// Verifies a restored token by requesting the user's own profile on a background runner.
		// Only a FacebookError clears the token; other failures, such as network errors, leave it
		// in place.
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String responseString = facebook.request("me");
					Util.parseJson(responseString);
				}
				catch (FacebookError fe)
				{
					KMLog.printThrowableError(getClass().getSimpleName(), fe);
					// drop the stored access token
					invalidateFacebookSessionAccessToken();
				}
				catch (Exception e)
				{
					KMLog.printThrowableError(getClass().getSimpleName(), e);
				}
			}
		};

		SharedManager.executeRunnable(runnable);
	}

	/**
	 * Clears both the SDK's token and the saved copy, and requires the Facebook object to exist
	 * already.
	 */
	public static void invalidateFacebookSessionAccessToken()
	{
		facebook.setAccessToken(null);
		facebookAccessTokenString = null;
	}

	/**
	 * The dialog is built and shown on the UI thread, and the delegate is read again inside the
	 * runnable when it runs.
	 */
	public void attemptToPostFacebookFeed()
	{
		try
		{
			Runnable runnable = new Runnable()
			{
				@Override
				public void run()
				{
					Activity activity = getCurrentActivity();

					if (activity != null)
					{
						String hyperLinkTitleString = getCurrentShareTitleString();
						String descriptionString = getCurrentShareMessageDescriptionString();
						String appName = activity.getString(R.string.app_name);

						String downloadPropertyKey = "Download " + appName;
						
						String downloadPropertyValue = "http://redirect.example/gallery/share_redirect"; 

						Bundle params = new Bundle();
						// Produces a JSON array string with a single action link labelled
						// "Download" plus the app name.
						String actionsString = String.format("[{\"name\":\"%s\",\"link\":\"%s\"}]", downloadPropertyKey, downloadPropertyValue);
						
						params.putString("name", hyperLinkTitleString);
						params.putString("link", "http://redirect.example/gallery/share_redirect");
						params.putString("picture", "http://cdn.example/icons/icon_128x128.png");
						params.putString("caption", " ");
						params.putString("description", descriptionString);
						params.putString("actions", actionsString);

						facebook.dialog(activity, "feed", params,	new PublishDialogListener());
					}
				}
			};

			Activity activity = getCurrentActivity();

			if (activity != null)
			{
				activity.runOnUiThread(runnable);
			}
		}
		catch (Throwable t)
		{
			KMLog.printThrowableError(getClass().getSimpleName(), t);
		}
	}

	private class PublishDialogListener implements Facebook.DialogListener
	{
		@Override
		public void onComplete(Bundle values)
		{
			// An empty result bundle counts as not posted, so no invite follows.
			boolean postSuccess = !values.isEmpty();

			if (postSuccess)
			{
				handleFinishedPostingFacebookFeed();
			}
		}

		@Override
		public void onFacebookError(FacebookError e)
		{
			KMLog.printThrowableError(getClass().getSimpleName(), e);
			// drop the stored access token
			invalidateFacebookSessionAccessToken();
		}

		@Override
		public void onCancel()
		{
			// On cancel the token is re-checked in the background rather than dropped outright.
			invalidateFacebookSessionIfAccessTokenIsInvalid();
		}

		@Override
		public void onError(DialogError e)
		{
			KMLog.printThrowableError(getClass().getSimpleName(), e);
		}
	}

	/**
	 * Runs after a successful post. When the throttle allows, it requests the invite dialog and
	 * records the time straight away.
	 */
	private void handleFinishedPostingFacebookFeed()
	{
		try
		{
			Activity activity = getCurrentActivity();
			
			if (activity != null)
			{
				boolean shallInviteFriendAfterPost = shallInviteFriendAfterPost(activity);
				
				if (shallInviteFriendAfterPost)
				{
					startToSendAppInviteToFacebookFriends();
				
					// update last invite friend date
					long currentTimestamp = System.currentTimeMillis();
					// The timestamp is stored per activity through getPreferences, so another
					// activity has its own throttle.
					SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
					// The time is stored whether or not the invite dialog actually opens or
					// completes, because that method returns without reporting either.
					editor.putLong(FACEBOOK_PROMPT_FRIENDS_INVITE_DIALOG_TIMESTAMP_KEY, currentTimestamp);
					editor.commit();
				}
			}
		}
		catch (Throwable t)
		{
			KMLog.printThrowableError(getClass().getSimpleName(), t);
		}
	}
	
	public boolean shallInviteFriendAfterPost(Activity activity)
	{
		boolean shallInviteFriendAfterPost = false;

		if (activity != null)
		{
			try
			{
				// check if we are due for invite
				long lastPromptFacebookInviteTimestampInMillisecond = activity.getPreferences(Context.MODE_PRIVATE).getLong(FACEBOOK_PROMPT_FRIENDS_INVITE_DIALOG_TIMESTAMP_KEY, 0);
				long currentTimestamp = System.currentTimeMillis();
				
				// at most once every 20 minutes
				if ((currentTimestamp - lastPromptFacebookInviteTimestampInMillisecond) > 1200000L)
				{
					shallInviteFriendAfterPost = true;
				}
				else
				{
					shallInviteFriendAfterPost = false;
				}
			}
			catch (Throwable t)
			{
				// If reading the preferences fails, the method returns false.
				KMLog.printThrowableError(getClass().getSimpleName(), t);
			}
		}

		return shallInviteFriendAfterPost;
	}

	/**
	 * Creates the Facebook object and restores the token on its own, but opens the invite dialog
	 * only when the session is already valid and never starts a login.
	 */
	public void startToSendAppInviteToFacebookFriends()
	{
		Activity activity = getCurrentActivity();
		
		if (activity != null)
		{
			if (facebook == null)
			{
				facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
			}

			FacebookShareManager.attemptToReuseFacebookAccessToken();

			if (facebook.isSessionValid())
			{
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Activity activity = getCurrentActivity();
						
						if (activity != null)
						{
							String appName = activity.getString(R.string.app_name);

							String messageString = appName + " for Android"; 
							
							Bundle params = new Bundle();
							params.putString("message", messageString);

							facebook.dialog(activity, "apprequests", params,	new FriendInviteDialogListener());
						}
					}
				});
			}
		}
	}

	private class FriendInviteDialogListener implements Facebook.DialogListener
	{
		@Override
		public void onComplete(Bundle values)
		{
		}

		@Override
		public void onFacebookError(FacebookError e)
		{
			KMLog.printThrowableError(getClass().getSimpleName(), e);
			// drop the stored access token
			invalidateFacebookSessionAccessToken();
		}

		@Override
		public void onCancel()
		{
			invalidateFacebookSessionIfAccessTokenIsInvalid();
		}

		@Override
		public void onError(DialogError e)
		{
			KMLog.printThrowableError(getClass().getSimpleName(), e);
		}
	}
	
	/**
	 * Returns null when no delegate was set or it has been collected, and callers treat null as
	 * doing nothing.
	 */
	private Activity getCurrentActivity()
	{
		Activity activity = null;
		
		if (delegateReference != null)
		{
			FacebookShareDelegate delegate = delegateReference.get();
			
			if (delegate != null)
			{
				activity = delegate.getActivityToDisplayShareView();
			}
		}
		
		return activity;
	}
	
	private String getCurrentShareTitleString()
	{
		// Follows the same null rules as getCurrentActivity; a null title is passed into the feed
		// parameters as it is.
		String shareTitleString = null;
		
		if (delegateReference != null)
		{
			FacebookShareDelegate delegate = delegateReference.get();
			
			if (delegate != null)
			{
				shareTitleString = delegate.getShareTitleString();
			}
		}
		
		return shareTitleString;
	}
	
	private String getCurrentShareMessageDescriptionString()
	{
		String shareMessageDescriptionString = null;
		
		if (delegateReference != null)
		{
			FacebookShareDelegate delegate = delegateReference.get();
			
			if (delegate != null)
			{
				shareMessageDescriptionString = delegate.getShareMessageDescriptionString();
			}
		}
		
		return shareMessageDescriptionString;
	}
	
	private class FBDialogListener implements Facebook.DialogListener
	{
		@Override
		public void onComplete(Bundle values)
		{
			// On successful authorization the feed post starts, and the new token and expiry are
			// saved in the static fields for reuse.
			attemptToPostFacebookFeed();

			facebookAccessTokenString = facebook.getAccessToken();
			facebookExpireDate = facebook.getAccessExpires();
		}

		@Override
		public void onFacebookError(FacebookError error)
		{
			// Errors are only logged: nothing is posted and no token is saved.
			KMLog.printThrowableError(getClass().getSimpleName(), error);
		}

		@Override
		public void onError(DialogError e)
		{
			KMLog.printThrowableError(getClass().getSimpleName(), e);
		}

		@Override
		public void onCancel()
		{
		}
	}


}
