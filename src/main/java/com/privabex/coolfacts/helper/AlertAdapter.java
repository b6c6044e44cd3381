package com.privabex.coolfacts.helper;

import android.app.Activity;
import android.app.AlertDialog;

import com.privabex.coolfacts.R;

public class AlertAdapter
{
	/**
	 * Shows an alert with the given title and message; its OK button only closes it.
	 */
	public static void showAlert(Activity activity, int titleStringId, int messageStringId)
	{
		// show attaches a window to the activity, so call this on the main thread.
		new AlertDialog.Builder(activity)
			.setTitle(titleStringId)
			.setMessage(messageStringId)
			.setPositiveButton(R.string.OK, null)
			.show();
	}
}
