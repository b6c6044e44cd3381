package com.privabex.coolfacts;

import android.app.Application;

import com.privabex.coolfacts.datamanager.DataManagerFactory;

/**
 * The app's start: sets up the fact store before any activity asks for it.
 */
public class CoolFactsApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Runs before any activity is created, so getDataManager is already set when an activity
		// asks for it.
		DataManagerFactory.getInstance().setup(this);
	}
}
