/*
 * Opens the SDK's single SQLite file. When the file is first created, it builds every DB helper's
 * table from that helper's CREATE query in one pass. getHelper is synchronized, so concurrent
 * first calls still make only one instance.
 */
package com.nt.sdk.publisher.ads.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one SQLiteOpenHelper behind all the SDK's DB helpers. A single instance is kept for the
 * process, made from the first non-null context's application context; a later caller that passes
 * null gets that instance as it is.
 */
public class DBAdapter extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "ntSdkDatabase.db";
	private static final int DATABASE_VERSION = 1;

	private static DBAdapter dbAdapter = null;

	private DBAdapter(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DBAdapter getHelper(Context context) {
		// A null context before any instance exists returns null.
		if (dbAdapter == null && context != null) {
			// The application context is kept rather than the caller's, so the static field does
			// not hold on to a short-lived activity.
			dbAdapter = new DBAdapter(context.getApplicationContext());
		}
		return dbAdapter;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; an existing version-1 file keeps the
		// tables it already has.
		db.execSQL(AdDBHelper.CREATE_NT_AD_TABLE_QUERY);
		db.execSQL(AdStatusDBHelper.CREATE_AD_STATUS_TABLE_QUERY);
		db.execSQL(FillRateDBHelper.CREATE_FILL_RATE_TABLE_QUERY);
		db.execSQL(ImpressionTrackingDBHelper.CREATE_IMPRESSION_TRACKING_TABLE_QUERY);
		db.execSQL(AdWallDbHelper.CREATE_AD_WALL_DETAILS_TABLE_QUERY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
