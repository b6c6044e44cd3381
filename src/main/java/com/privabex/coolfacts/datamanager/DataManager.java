package com.privabex.coolfacts.datamanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.privabex.coolfacts.helper.KMLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The fact store. The database is built from the asset facts.txt when it is first created: one
 * fact a line, the row id being the line number.
 */
public class DataManager extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "coolfacts.db";
	private static final int DATABASE_VERSION = 1;
	private static final String FACTS_ASSET_NAME = "facts.txt";

	private final Context context;

	public DataManager(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE facts (id INTEGER PRIMARY KEY, fact_text TEXT NOT NULL)");

		SQLiteStatement insert = db.compileStatement("INSERT INTO facts (id, fact_text) VALUES (?, ?)");
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(FACTS_ASSET_NAME), "UTF-8"));
			try
			{
				// Raised before each insert, so the first line gets id 1 and each id equals its
				// line number.
				int sqliteID = 0;
				String line;
				while ((line = reader.readLine()) != null)
				{
					sqliteID++;
					insert.bindLong(1, sqliteID);
					insert.bindString(2, line);
					insert.executeInsert();
				}
			}
			finally
			{
				reader.close();
			}
		}
		catch (IOException e)
		{
			// onCreate still returns normally, so the database keeps the rows inserted so far and
			// the asset is not read again on a later open.
			KMLog.error(getClass().getSimpleName(), "reading " + FACTS_ASSET_NAME + " failed", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * Returns the text of the fact with that row id, or null where there is none.
	 */
	public String fetchFactTextFromDBWithSqliteID(int sqliteID)
	{
		// The id is bound as a text argument, and the INTEGER column's affinity makes it compare
		// as a number.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT fact_text FROM facts WHERE id = ?", new String[] { String.valueOf(sqliteID) });
		try
		{
			// An id below 1 or past the last line finds no row and gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
		finally
		{
			cursor.close();
		}
	}
}
