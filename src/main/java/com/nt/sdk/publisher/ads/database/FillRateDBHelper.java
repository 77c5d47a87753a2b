/*
 * Keeps one row of fill-rate counts per screen name in an SQLite table, reached through the shared
 * DBAdapter helper. Callers usually get the shared instance from getInstance, then insert a bean,
 * read all rows with query, look up one row by screen name, or rewrite a row with updateItem. Each
 * public method opens the database, does its work, and closes the database in its finally block,
 * so no connection is held between calls. Errors are caught and only logged when debug mode is on;
 * callers see 0, null or an empty list instead.
 */
package com.nt.sdk.publisher.ads.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.nt.sdk.publisher.ads.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Class FillRateDBHelper is used to store fill rate data in the database
 */

public class FillRateDBHelper {
	protected static String NT_FILL_RATE_TABLE = "ntFillRateTable";
	
	/**
	 * The column constants are declared further down but can be used here because they are
	 * compile-time constants. The UNIQUE NOT NULL screen name is what limits the table to one row
	 * per screen.
	 */
	protected static final String CREATE_FILL_RATE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS "
															+ NT_FILL_RATE_TABLE
															+ "( "
															+ FillRateDBHelper.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
															+ ", " + FillRateDBHelper.COLUMN_SCREEN_NAME + " TEXT UNIQUE NOT NULL"
															+ ", " + FillRateDBHelper.COLUMN_FILLED + " INTEGER"
															+ ", " + FillRateDBHelper.COLUMN_REQUESTED_COUNT + " INTEGER"
															+ ");";
	
	private Context context;
	private DBAdapter ntDBAdapter;
	
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_SCREEN_NAME = "screenName";
	private static final String COLUMN_FILLED = "filled";
	private static final String COLUMN_REQUESTED_COUNT = "requested";
	
	 
	private static final String CLAUSE_EQUALS = " = ";
	private static final String CLAUSE_SINGLE_QUOTE = "'";
	
	/**
	 * Indices of data (cursor/columns) to scan from left to right
	 */
	private static final int COLUMN_INDEX_ID = 0;
	/**
	 * These positions follow the column order of the CREATE statement (_id, screenName, filled,
	 * requested). They are valid because both queries pass a null column list, which returns every
	 * column in table order.
	 */
	private static final int COLUMN_INDEX_SCREEN_NAME = 1;
	private static final int COLUMN_INDEX_FILLED = 2;
	private static final int COLUMN_INDEX_REQUESTED_COUNT = 3;

	
	/**
	 * Created on the first getInstance call; the context passed to later calls is ignored.
	 */
	private static FillRateDBHelper fillRateDBHelper ;
	private final String CLASS_TAG = "FillRateDBHelper:";
	
	/**
	 * this will initialise the FillRate DB Helper class
	 * @param context
	 */
	public FillRateDBHelper(Context context) {
		this.context = context;
		this.ntDBAdapter = DBAdapter.getHelper(this.context);
	}
	
	/**
	 * this will return the shared FillRate DB Helper instance
	 * @param context 
	 * @return {@link FillRateDBHelper}
	 */
	public static FillRateDBHelper getInstance(Context context) {
		if (fillRateDBHelper == null) {
			fillRateDBHelper = new FillRateDBHelper(context);
		}
		return fillRateDBHelper;
	}
	
	/**
	 * Gets the adapter again if the field is null, then returns its writable database.
	 */
	private SQLiteDatabase openWritableDatabase() throws SQLException {
		if(ntDBAdapter == null){
			ntDBAdapter = DBAdapter.getHelper(this.context);
		}
		return ntDBAdapter.getWritableDatabase();
	}
	
	private SQLiteDatabase openReadableDatabase() throws SQLException {
		if(ntDBAdapter == null){
			ntDBAdapter = DBAdapter.getHelper(this.context);
		}
		return ntDBAdapter.getReadableDatabase();
	}
	
	/**
	 * this will insert Fill rate bean in to DB
	 * @param fillRateBean
	 * @return long
	 */
	 public long insert(FillRateBean fillRateBean) {
		// Stays 0 when the insert fails; on success it is the new row id.
		long id = 0;
		try {
			SQLiteDatabase sqliteDatabse = openWritableDatabase();
			// insertOrThrow throws on a constraint failure such as a duplicate screen name. That
			// exception is a SQLiteException, so the first catch logs it and 0 is returned.
			id = sqliteDatabse.insertOrThrow(NT_FILL_RATE_TABLE, null, getContentValues(fillRateBean));
			
		} catch (SQLiteException e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG + "insert() SQLiteException: "
						+ e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG + "insert() Exception: "
						+ e.getMessage());
				e.printStackTrace();
			}
		} finally {
			// Closing here means every method call opens the database again.
			openWritableDatabase().close();
		}
		return id;
	}
	 
	/**
	 * Builds the column values of a FillRate row
	 * @param fillRateBean
	 * @return ContentValues
	 */
	private ContentValues getContentValues(FillRateBean fillRateBean) {
		// Any exception while reading the bean, for example a null bean, makes this method return
		// null instead of throwing.
		ContentValues contentValues = null;
		try {
			contentValues = new ContentValues();
			contentValues.put(COLUMN_SCREEN_NAME, fillRateBean.getScreenName());
			contentValues.put(COLUMN_REQUESTED_COUNT, fillRateBean.getRequested());
			contentValues.put(COLUMN_FILLED, fillRateBean.getFilled());
		}catch (Exception e) {
				contentValues = null;
		}
		return contentValues;
	}
	
	/**
	 * 
	 * @return List<FillRateBean>
	 */
	public List<FillRateBean> query() {
		List<FillRateBean> allRecordsList = new ArrayList<FillRateBean>();
		try {
			SQLiteDatabase sqliteDatabse = openReadableDatabase();
			// distinct is true but every column is selected, including the unique _id, so no rows
			// are merged. Each row becomes one bean, in the order the cursor returns them.
			Cursor cursor = sqliteDatabse.query(true,NT_FILL_RATE_TABLE, null, null, null,
					null, null, null, null);
			while (cursor.moveToNext()) {
				FillRateBean singleItem = new FillRateBean(cursor.getString(COLUMN_INDEX_SCREEN_NAME),
															cursor.getInt(COLUMN_INDEX_REQUESTED_COUNT),
															cursor.getInt(COLUMN_INDEX_FILLED));
				allRecordsList.add(singleItem);
			}
			cursor.close();
		} catch (SQLiteException e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG + "query() SQLiteException: " + e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG + "query() Exception: " + e.getMessage());
				e.printStackTrace();
			}
		} finally {
			openWritableDatabase().close();
		}

		return allRecordsList;
	}
	
	public FillRateBean queryCreativeIdByPlacementId(final String id) {
		FillRateBean bean = null;
		try {
			SQLiteDatabase sqliteDatabse = openReadableDatabase();
			String selection = COLUMN_SCREEN_NAME
					+ CLAUSE_EQUALS + "?";
			Cursor cursor = sqliteDatabse.query(NT_FILL_RATE_TABLE, null,
					selection, new String[]{id}, null, null, null);
			// Because screen names are unique, at most one row matches. bean stays null when no
			// row has the given name.
			while (cursor.moveToNext()) {
				bean = new FillRateBean(cursor.getString(COLUMN_INDEX_SCREEN_NAME),
												cursor.getInt(COLUMN_INDEX_REQUESTED_COUNT),
												cursor.getInt(COLUMN_INDEX_FILLED));
			}
			cursor.close();
		} catch (SQLiteException e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "queryCreativeIdByPlacementId() SQLiteException: "
						+ e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "queryCreativeIdByPlacementId() Exception: "
						+ e.getMessage());
				e.printStackTrace();
			}
		} finally {
			openWritableDatabase().close();
		}
		return bean;
	}
	
	/**
	 * this will update the row matching the bean's screen name
	 * @param fillRateBean values to be stored
	 * @return integer (number of rows affected)
	 */
	public int updateItem(FillRateBean fillRateBean) {
		// Stays 0 when no row has the bean's screen name or when the update fails, so callers can
		// tell that nothing was written.
		int count = 0 ; 
		try {
			String valueTobeUpdatedWhereClause = COLUMN_SCREEN_NAME + CLAUSE_EQUALS + "?";
			SQLiteDatabase sqlDatabaseToUpdate = openWritableDatabase();
			// The screen name is bound to the "?" placeholder rather than joined into the SQL
			// text. All three columns are overwritten from the bean.
			count = sqlDatabaseToUpdate.update(NT_FILL_RATE_TABLE, getContentValues(fillRateBean),
											   valueTobeUpdatedWhereClause, new String[]{String.valueOf(fillRateBean.getScreenName())});
		} catch (SQLiteException e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG + "updateItem() SQLiteException : " + e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG + "updateItem() Exception : " + e.getMessage());
				e.printStackTrace();
			}
		} finally {
			openWritableDatabase().close();
		}
		return count;
	}
	
}
