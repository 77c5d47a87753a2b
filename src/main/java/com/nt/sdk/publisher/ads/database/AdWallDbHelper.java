/*
 * Stores ad wall product ads in one SQLite table and reads them back as AdWallAdBean objects.
 * getInstance hands out a shared helper built around a DBAdapter obtained from the context, and
 * each public method opens the database through the private open helpers, does its work, then
 * closes it in a finally block. insert turns a bean into ContentValues through getContentValues,
 * while the three query methods walk a cursor and rebuild beans by fixed column positions, so the
 * COLUMN_INDEX constants must follow the column order of CREATE_AD_WALL_DETAILS_TABLE_QUERY.
 * Errors are caught and logged only in debug mode, so callers get 0, an empty list or a partial
 * list rather than an exception.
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

public class AdWallDbHelper {

	/**
	 * The creation query below copies this name once, during class initialisation, while insert
	 * and the queries read the field each time they run.
	 */
	protected static String NT_AD_WALL_TABLE = "ntAdWallTable";
	private static final String CLASS_TAG = ":";
	// Table columns

	public static final String COLUMN_ID 					= "_id";
	public static final String COLUMN_PLACEMENT_ID 			= "placementid";
	public static final String COLUMN_BANNER_ID             = "bannerId";
	/**
	 * This column is NOT NULL UNIQUE in the table, so a second insert with the same value is
	 * rejected and a lookup by it matches at most one row.
	 */
	private static final String COLUMN_UNIQUE_ID            = "uniqueId";
	public static final String COLUMN_NAME         			= "name";
	public static final String COLUMN_CURRENCY     			= "currency";
	public static final String COLUMN_ACTUAL_PRICE 			= "actualPrice";
	public static final String COLUMN_DISCOUNTED_PRICE 		= "discountedPrice";
	public static final String COLUMN_DISCOUNTED_PERCENT 	= "discountedPercent";
	public static final String COLUMN_SPECIAL_PRICE 	= "specialPrice";
	
	public static final String COLUMN_BRAND        			 = "brand";
	public static final String COLUMN_RAW_ACTION_TYPE    	 = "rawActionType";
	public static final String COLUMN_TO_EMAIL    			 = "toEmail";
	public static final String COLUMN_SUBJECT   			 = "subject";
	public static final String COLUMN_MESSAGE_BODY  		 = "messageBody";
	public static final String COLUMN_PHONE     			 = "phone";
	public static final String COLUMN_PRODUCT_LINK 			 = "productLink";
	public static final String COLUMN_BODY         			 = "body";
	public static final String COLUMN_TITLE        			 = "title";
	public static final String COLUMN_SUB_TITLE     		 = "subTitle";
	
	/**
	 * These positions match the column order of the creation query, because every query passes a
	 * null column list and so gets all columns in table order. Index 0 is _id, which no bean
	 * receives. Adding a column in the middle of the table means shifting every later index by
	 * one.
	 */
	public static final int COLUMN_INDEX_ID                       = 0;
	public static final int COLUMN_INDEX_PLACEMENT_ID             = 1;
	public static final int COLUMN_INDEX_BANNER_ID                = 2;
	private static final int COLUMN_INDEX_UNIQUE_ID                = 3;
	public static final int COLUMN_INDEX_NAME                     = 4;
	public static final int COLUMN_INDEX_CURRENCY                 = 5;
	public static final int COLUMN_INDEX_ACTUAL_PRICE             = 6;
	public static final int COLUMN_INDEX_DISCOUNTED_PRICE         = 7;
	public static final int COLUMN_INDEX_DISCOUNTED_PERCENT       = 8;
	public static final int COLUMN_INDEX_SPECIAL_PRICE       = 9;
	public static final int COLUMN_INDEX_BRAND                    = 10;
	public static final int COLUMN_INDEX_RAW_ACTION_TYPE          = 11;
	public static final int COLUMN_INDEX_TO_EMAIL                 = 12;
	public static final int COLUMN_INDEX_SUBJECT                  = 13;
	public static final int COLUMN_INDEX_MESSAGE_BODY             = 14;
	public static final int COLUMN_INDEX_PHONE                    = 15;
	public static final int COLUMN_INDEX_PRODUCT_LINK             = 16;
	public static final int COLUMN_INDEX_BODY                     = 17;
	public static final int COLUMN_INDEX_TITLE                    = 18;
	public static final int COLUMN_INDEX_SUB_TITLE                = 19;

	// SQL help class
	private static AdWallDbHelper adWallDbHelper = null;
	/**
	 * Source of the database objects; the open helpers fetch it again from the context if it is
	 * null.
	 */
	private DBAdapter ntDBAdapter;
	/**
	 * Kept so the open helpers can obtain the adapter again.
	 */
	private Context context;

	private static final String CLAUSE_SINGLE_QUOTE = "'";
	private static final String CLAUSE_EQUALS = " = ";

	// Table creation query
	protected static final String CREATE_AD_WALL_DETAILS_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS "
			+ NT_AD_WALL_TABLE
			+ "( "
			+ COLUMN_ID 					+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COLUMN_PLACEMENT_ID 			+ " TEXT NOT NULL, "
			+ COLUMN_BANNER_ID 				+ " TEXT NOT NULL, "
			+ COLUMN_UNIQUE_ID + " TEXT NOT NULL UNIQUE, "
			+ COLUMN_NAME 					+ " TEXT, "
			+ COLUMN_CURRENCY 				+ " TEXT, "
			+ COLUMN_ACTUAL_PRICE 			+ " TEXT, "
			+ COLUMN_DISCOUNTED_PRICE 		+ " TEXT, "
			+ COLUMN_DISCOUNTED_PERCENT 	+ " TEXT, "
			+ COLUMN_SPECIAL_PRICE 	+ " TEXT, "
			+ COLUMN_BRAND                  + " TEXT, "
			+ COLUMN_RAW_ACTION_TYPE        + " TEXT, "
			+ COLUMN_TO_EMAIL    + " TEXT, "
			+ COLUMN_SUBJECT                + " TEXT, "
			+ COLUMN_MESSAGE_BODY           + " TEXT, "
			+ COLUMN_PHONE                  + " TEXT, "
			+ COLUMN_PRODUCT_LINK           + " TEXT, "
			+ COLUMN_BODY                   + " TEXT, "
			+ COLUMN_TITLE                  + " TEXT, "
			+ COLUMN_SUB_TITLE + " TEXT"
			+ ");";

	/**
	 * Calling this constructor directly gives a separate helper; it does not become the shared
	 * instance.
	 */
	public AdWallDbHelper(Context context) {
		this.context = context;
		ntDBAdapter = DBAdapter.getHelper(context);
	}

	/**
	 * Only the first call uses its context; later calls get the same helper whatever context they
	 * pass.
	 */
	public static AdWallDbHelper getInstance(Context context) {
		if (adWallDbHelper == null) {
			adWallDbHelper = new AdWallDbHelper(context);
		}
		return adWallDbHelper;
	}

	/**
	 * Get the Writable Database Object
	 * 
	 * @return Writable Database Object
	 * @throws SQLException
	 *             SQLiteException
	 */
	private SQLiteDatabase openWritableDatabase() throws SQLException {

		if (ntDBAdapter == null) {
			ntDBAdapter = DBAdapter.getHelper(context);
		}
		return ntDBAdapter.getWritableDatabase();
	}

	/**
	 * Get the readable Database Object
	 * 
	 * @return Readable Database Object
	 * @throws SQLException
	 *             SQLiteException
	 */
	private SQLiteDatabase openReadableDatabase() throws SQLException {

		if (ntDBAdapter == null) {
			ntDBAdapter = DBAdapter.getHelper(context);
		}
		return ntDBAdapter.getReadableDatabase();
	}

	/**
	 * This method will be used to insert data
	 * 
	 * @param adWallAdBean
	 *            DataObject
	 */
	public long insert(AdWallAdBean adWallAdBean) {

		// Stays 0 when insertOrThrow throws. Because the AUTOINCREMENT _id starts at 1, a return
		// of 0 means the row was not stored, for example because its uniqueId was already present.
		long insertedId = 0;

		try {

			// insertOrThrow throws rather than returning -1, so constraint failures reach the
			// catch blocks. A duplicate uniqueId or a null placement or banner id raises an
			// SQLiteConstraintException, which is a kind of SQLiteException.
			insertedId = openWritableDatabase().insertOrThrow(
					NT_AD_WALL_TABLE, null, getContentValues(adWallAdBean));
			openWritableDatabase().close();

		} catch (SQLiteException se) {
			// Failures are logged only when debug mode is on; otherwise they are swallowed and 0
			// is returned.
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(),
						":insert() SQLiteException: " + se.getMessage());
				se.printStackTrace();
			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(),
						":insert() Exception: " + e.getMessage());
				e.printStackTrace();
			}
		} finally {
			// Runs on both success and failure, so the database is closed even when the insert
			// throws.
			openWritableDatabase().close();
		}

		return insertedId;
	}
	
	/**
	 * This method will be used to select all data from db
	 */
	public List<AdWallAdBean> query() {
		Cursor mCursor = null;

		List<AdWallAdBean> adList = new ArrayList<AdWallAdBean>();
		AdWallAdBean adBean = null;
		
		try {
					
			// distinct is true, but each row has its own _id, so no rows are merged. There is no
			// where clause, order or limit, so every stored ad comes back in the order SQLite
			// returns it.
			mCursor = openReadableDatabase().query(Boolean.TRUE,
					NT_AD_WALL_TABLE, null, null, null, null, null, null,
					null);

			while(mCursor.moveToNext()) {
				// _id is skipped. The bean constructor turns the literal text "null" in the actual
				// price, discounted price, discounted percentage and special price columns into a
				// real null.
				adBean = new AdWallAdBean(
						mCursor.getString(COLUMN_INDEX_PLACEMENT_ID),
						mCursor.getString(COLUMN_INDEX_BANNER_ID),
						mCursor.getString(COLUMN_INDEX_UNIQUE_ID),
						mCursor.getString(COLUMN_INDEX_NAME),
						mCursor.getString(COLUMN_INDEX_CURRENCY),
						mCursor.getString(COLUMN_INDEX_ACTUAL_PRICE),
						mCursor.getString(COLUMN_INDEX_DISCOUNTED_PRICE),
						mCursor.getString(COLUMN_INDEX_DISCOUNTED_PERCENT),
						mCursor.getString(COLUMN_INDEX_SPECIAL_PRICE),
						mCursor.getString(COLUMN_INDEX_BRAND),
						mCursor.getString(COLUMN_INDEX_RAW_ACTION_TYPE),
						mCursor.getString(COLUMN_INDEX_TO_EMAIL),
						mCursor.getString(COLUMN_INDEX_SUBJECT),
						mCursor.getString(COLUMN_INDEX_MESSAGE_BODY),
						mCursor.getString(COLUMN_INDEX_PHONE),
						mCursor.getString(COLUMN_INDEX_PRODUCT_LINK),
						mCursor.getString(COLUMN_INDEX_BODY),
						mCursor.getString(COLUMN_INDEX_TITLE),
						mCursor.getString(COLUMN_INDEX_SUB_TITLE));
	
				// Add to list
				adList.add(adBean);
			}

		} catch (SQLException e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(),
						":insert() SQLiteException : " + e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(),
						":insert() Exception : " + e.getMessage());
				e.printStackTrace();
			}
		} finally {
			// The cursor is closed before the database it reads from. It is still null if the
			// query call itself threw.
			if (null != mCursor) {
				mCursor.close();
			}

			openReadableDatabase().close();
		}

		// If a read failed partway through the loop, the list holds only the rows added before the
		// failure.
		return adList;
	}

	/**
	 * This method will be used to select data by banner id.
	 * 
	 * @return List<AdWallAdBean>
	 */
	public List<AdWallAdBean> queryByBannerId(String bannerId) {
		Cursor mCursor = null;
		
		List<AdWallAdBean> adList = new ArrayList<AdWallAdBean>();
		AdWallAdBean adBean = null;
		
		try {		
			
			// where clause for the query
			String whereClause = COLUMN_BANNER_ID
					+ CLAUSE_EQUALS
					+ "?";
	
			// Several rows can share a banner id, since only uniqueId is unique. No match gives an
			// empty list.
			mCursor = openReadableDatabase().query(Boolean.TRUE,
					NT_AD_WALL_TABLE, null, whereClause, new String[] { bannerId }, null, null, null,
					null);
			
			while(mCursor.moveToNext()) {
				adBean = new AdWallAdBean(
						mCursor.getString(COLUMN_INDEX_PLACEMENT_ID),
						mCursor.getString(COLUMN_INDEX_BANNER_ID),
						mCursor.getString(COLUMN_INDEX_UNIQUE_ID),
						mCursor.getString(COLUMN_INDEX_NAME),
						mCursor.getString(COLUMN_INDEX_CURRENCY),
						mCursor.getString(COLUMN_INDEX_ACTUAL_PRICE),
						mCursor.getString(COLUMN_INDEX_DISCOUNTED_PRICE),
						mCursor.getString(COLUMN_INDEX_DISCOUNTED_PERCENT),
						mCursor.getString(COLUMN_INDEX_SPECIAL_PRICE),
						mCursor.getString(COLUMN_INDEX_BRAND),
						mCursor.getString(COLUMN_INDEX_RAW_ACTION_TYPE),
						mCursor.getString(COLUMN_INDEX_TO_EMAIL),
						mCursor.getString(COLUMN_INDEX_SUBJECT),
						mCursor.getString(COLUMN_INDEX_MESSAGE_BODY),
						mCursor.getString(COLUMN_INDEX_PHONE),
						mCursor.getString(COLUMN_INDEX_PRODUCT_LINK),
						mCursor.getString(COLUMN_INDEX_BODY),
						mCursor.getString(COLUMN_INDEX_TITLE),
						mCursor.getString(COLUMN_INDEX_SUB_TITLE));
	
				// Add to list
				adList.add(adBean);
			}
		} catch (SQLException e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(),
						":insert() SQLiteException : " + e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(),
						":insert() Exception : " + e.getMessage());
				e.printStackTrace();
			}
		} finally {
			if (null != mCursor) {
				mCursor.close();
			}

			openReadableDatabase().close();
		}

		return adList;
	}
	
	/**
	 * This method will be used to select data by unique id.
	 * 
	 * @return List<AdWallAdBean>
	 */
	public List<AdWallAdBean> queryByUniqueId(String uniqueId) {
		Cursor mCursor = null;
		List<AdWallAdBean> adList = new ArrayList<AdWallAdBean>();
		AdWallAdBean adBean = null;
		
		try {

			// where clause for the query
			String whereClause = COLUMN_UNIQUE_ID
					+ CLAUSE_EQUALS
					+ "?";
	
			mCursor = openReadableDatabase().query(Boolean.TRUE,
					NT_AD_WALL_TABLE, null, whereClause, new String[] { uniqueId }, null, null, null,
					null);
			
			while(mCursor.moveToNext()) {
				adBean = new AdWallAdBean(
						mCursor.getString(COLUMN_INDEX_PLACEMENT_ID),
						mCursor.getString(COLUMN_INDEX_BANNER_ID),
						mCursor.getString(COLUMN_INDEX_UNIQUE_ID),
						mCursor.getString(COLUMN_INDEX_NAME),
						mCursor.getString(COLUMN_INDEX_CURRENCY),
						mCursor.getString(COLUMN_INDEX_ACTUAL_PRICE),
						mCursor.getString(COLUMN_INDEX_DISCOUNTED_PRICE),
						mCursor.getString(COLUMN_INDEX_DISCOUNTED_PERCENT),
						mCursor.getString(COLUMN_INDEX_SPECIAL_PRICE),
						mCursor.getString(COLUMN_INDEX_BRAND),
						mCursor.getString(COLUMN_INDEX_RAW_ACTION_TYPE),
						mCursor.getString(COLUMN_INDEX_TO_EMAIL),
						mCursor.getString(COLUMN_INDEX_SUBJECT),
						mCursor.getString(COLUMN_INDEX_MESSAGE_BODY),
						mCursor.getString(COLUMN_INDEX_PHONE),
						mCursor.getString(COLUMN_INDEX_PRODUCT_LINK),
						mCursor.getString(COLUMN_INDEX_BODY),
						mCursor.getString(COLUMN_INDEX_TITLE),
						mCursor.getString(COLUMN_INDEX_SUB_TITLE));
	
				// Add to list
				adList.add(adBean);
			}
		} catch (SQLException e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(),
						":insert() SQLiteException : " + e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(),
						":insert() Exception : " + e.getMessage());
				e.printStackTrace();
			}
		} finally {
			if (null != mCursor) {
				mCursor.close();
			}

			openReadableDatabase().close();
		}

		return adList;
	}

	/**
	 * Get ContentValues from AdWallAdBean
	 * @param adWallAdBean
	 * @return
	 */
	private ContentValues getContentValues(AdWallAdBean adWallAdBean) {
		ContentValues contentValues;

		// Values are keyed by column name, so unlike the cursor reads this mapping does not depend
		// on column order. A null bean makes the first getter throw, and the catch then returns
		// null instead of a half-filled ContentValues.
		try {
			contentValues = new ContentValues();
			contentValues.put(COLUMN_PLACEMENT_ID, adWallAdBean.getPlacementId());
			contentValues.put(COLUMN_BANNER_ID, adWallAdBean.getBannerId());
			contentValues.put(COLUMN_UNIQUE_ID,adWallAdBean.getUniqueId());
			contentValues.put(COLUMN_NAME, adWallAdBean.getName());
			contentValues.put(COLUMN_CURRENCY, adWallAdBean.getCurrency());
			contentValues.put(COLUMN_ACTUAL_PRICE, adWallAdBean.getActualPrice());
			contentValues.put(COLUMN_DISCOUNTED_PRICE,adWallAdBean.getDiscountedPrice());
			contentValues.put(COLUMN_DISCOUNTED_PERCENT,adWallAdBean.getDiscountedPercentage());
			contentValues.put(COLUMN_SPECIAL_PRICE,adWallAdBean.getSpecialPrice());
			contentValues.put(COLUMN_BRAND, adWallAdBean.getBrand());
			contentValues.put(COLUMN_RAW_ACTION_TYPE,adWallAdBean.getRawActionType());
			contentValues.put(COLUMN_TO_EMAIL, adWallAdBean.getToEmail());
			contentValues.put(COLUMN_SUBJECT, adWallAdBean.getSubject());
			contentValues.put(COLUMN_MESSAGE_BODY,adWallAdBean.getMessageBody());
			contentValues.put(COLUMN_PHONE, adWallAdBean.getPhone());
			contentValues.put(COLUMN_PRODUCT_LINK, adWallAdBean.getProductLink());
			contentValues.put(COLUMN_BODY, adWallAdBean.getBody());
			contentValues.put(COLUMN_TITLE, adWallAdBean.getTitle());
			contentValues.put(COLUMN_SUB_TITLE, adWallAdBean.getSubTitle());
		} catch (Exception e) {
			contentValues = null;
		}

		return contentValues;

	}


}
