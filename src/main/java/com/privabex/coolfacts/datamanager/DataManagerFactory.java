package com.privabex.coolfacts.datamanager;

import android.content.Context;

/**
 * Holds the app's one DataManager; the application sets it up when it starts.
 */
public class DataManagerFactory
{
	private static DataManagerFactory instance = null;

	private DataManager dataManager = null;

	private DataManagerFactory()
	{
	}

	/**
	 * Synchronized so two threads asking first cannot each create an instance.
	 */
	public static synchronized DataManagerFactory getInstance()
	{
		if (instance == null)
		{
			instance = new DataManagerFactory();
		}
		return instance;
	}

	/**
	 * Each call builds a new DataManager in place of the last one.
	 */
	public void setup(Context applicationContext)
	{
		dataManager = new DataManager(applicationContext);
	}

	/**
	 * Null until setup has run.
	 */
	public DataManager getDataManager()
	{
		return dataManager;
	}
}
