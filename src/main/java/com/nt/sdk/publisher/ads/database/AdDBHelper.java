/*
 * Stores ad beans in the SQLite table ntAdTable and reads them back. Each insert, query and delete
 * catches its exceptions, logs them only when NT debug is on, and returns 0 or an empty list. A
 * single static instance, made on the first getInstance call, gets a database from DBAdapter for
 * every operation and closes it in a finally block. Beans go in through getContentValues and come
 * back by reading cursor columns by position, so the CREATE statement, the index constants and the
 * AdBean constructors must stay in step.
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
 * AdDBHelper acts as a helper class for
 * SQLite database operations (CRUD operations)
 * on the ntAd table.
 */

public class AdDBHelper {

    /**
     * Class tag for debugging purpose
     */
    private final String CLASS_TAG = "AdDBHelper:";
    /**
     * Instance of SQLite helper class
     */
    private DBAdapter ntDBAdapter;
    /**
     * Context of the caller.
     */
    private Context context;
    /**
     * Single instance of itself
     */
    private static AdDBHelper ntAdDBHelper;
    /**
     * Name of the NtAd table in the SQLite db
     */
    protected static String NT_AD_TABLE = "ntAdTable";
    /**
     * SQL query to create the NtAd table
     */
    protected static final String CREATE_NT_AD_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + NT_AD_TABLE +
                "( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "placementId TEXT NOT NULL, "
                    + "bannerid TEXT NOT NULL, "
                    + "smallImageUrl TEXT, "
                    + "largeImageUrl TEXT, "
                    + "adTextData TEXT, "
                    + "targetUrl TEXT NOT NULL, "
                    + "impressionCount INTEGER, "
                    + "creativeType TEXT NOT NULL, "
                    + "adWallType TEXT, "
                    + "uniqueId TEXT NOT NULL UNIQUE, "
                    + "fromResourceFile TEXT" + ");";

    /**
     * Column names and indexes in the Ad table in the SQLite db
     */
    private static final int COLUMN_INDEX_ID = 0;
    /**
     * Each index equals the column's position in CREATE_NT_AD_TABLE_QUERY. The queries ask for all
     * columns and read them by these indexes, so adding or moving a column in the CREATE statement
     * means renumbering here.
     */
    private static final String COLUMN_ID = "_id";

    private static final int COLUMN_INDEX_PLACEMENT_ID = 1;
    private static final String COLUMN_PLACEMENT_ID = "placementId";

    private static final int COLUMN_INDEX_BANNER_ID = 2;
    private static final String COLUMN_BANNER_ID = "bannerid";

    private static final int COLUMN_INDEX_SMALL_IMAGE_URL = 3;
    private static final String COLUMN_SMALL_IMAGE_URL = "smallImageUrl";

    private static final int COLUMN_INDEX_LARGE_IMAGE_URL = 4;
    private static final String COLUMN_LARGE_IMAGE_URL = "largeImageUrl";

    private static final int COLUMN_INDEX_AD_TEXT_DATA = 5;
    private static final String COLUMN_AD_TEXT_DATA = "adTextData";

    private static final int COLUMN_INDEX_TARGET_URL = 6;
    private static final String COLUMN_TARGET_URL = "targetUrl";

    private static final int COLUMN_INDEX_IMPRESSION_COUNT = 7;
    private static final String COLUMN_IMPRESSION_COUNT = "impressionCount";

    private static final int COLUMN_INDEX_CREATIVE_TYPE = 8;
    private static final String COLUMN_CREATIVE_TYPE = "creativeType";

    private static final int COLUMN_INDEX_ADWALL_TYPE = 9;
    private static final String COLUMN_ADWALL_TYPE = "adWallType";

    private static final int COLUMN_INDEX_UNIQUE_ID = 10;
    private static final String COLUMN_UNIQUE_ID = "uniqueId";

    private static final int COLUMN_INDEX_FROM_RESOURCE_FILE = 11;
    private static final String COLUMN_FROM_RESOURCE_FILE = "fromResourceFile";

    /**
     * Fragments for building where, order-by and limit strings. Placement ids are bound through
     * "?" placeholders, not pasted into these fragments.
     */
    private static final String CLAUSE_EQUALS =  " = ";
    private static final String CLAUSE_COMMA =  ", ";
    private static final String CLAUSE_SINGLE_QUOTE =  "'";
    private static final String CLAUSE_ASC = " ASC";
	/**
	 * Passed as the LIMIT argument, so queryCreativeByPlacementId returns at most one row.
	 */
	private static final String CLAUSE_SINGLE_RECORD = " 1 ";

    /**
     * private for singleton implementation
     * @param context caller's context
     */
    private AdDBHelper(Context context) {
        // Keeps the context so the adapter can be fetched again whenever ntDBAdapter is null.
        this.context = context;
        ntDBAdapter = DBAdapter.getHelper(context);
    }

    /**
     * Single instance of itself.
     * @param context caller's context
     * @return the single instance
     */
    public static AdDBHelper getInstance(Context context) {
        // Created lazily on the first call. After that the static instance is reused, and context
        // arguments from later calls are ignored.
        if(ntAdDBHelper == null) {
        	ntAdDBHelper = new AdDBHelper(context);
        }
        return ntAdDBHelper;
    }

    /**
     * For internal use only.
     *
     * @return a writable database
     * @throws android.database.SQLException
     *             if the database cannot be opened for writing
     */
    private SQLiteDatabase openWritableDatabase() throws SQLException {
		// Fetches the adapter again if the field is null before handing out a database.
		if(ntDBAdapter == null) {
			ntDBAdapter = DBAdapter.getHelper(context);
		}
        return ntDBAdapter.getWritableDatabase();
    }

    /**
     * For internal use only.
     *
     * @return a readable database
     * @throws android.database.SQLException
     *             if the database cannot be opened for reading
     */
    private SQLiteDatabase openReadableDatabase() throws SQLException {
    	if(ntDBAdapter == null) {
    		ntDBAdapter = DBAdapter.getHelper(context);
		}
        return ntDBAdapter.getReadableDatabase();
    }

    /**
     * Inserts a AdBean into the database.
     * @param ntAd AdBean object.
     * @return The rowId if the ad successfully inserted
     * 		0 otherwise
     */
    public long insert(AdBean ntAd){
        // Stays 0 when insertion fails. For example, a second ad with an existing uniqueId breaks
        // the UNIQUE constraint, or a NOT NULL column such as targetUrl is null. In both cases
        // insertOrThrow raises SQLiteConstraintException, which the SQLiteException branch
        // catches.
        long result = 0;
        
        try {
        	// Writes the bean's values, including impressionCount and wall type. fromResourceFile
        	// is not among them, so inserted rows leave that column NULL.
        	result = openWritableDatabase().insertOrThrow(NT_AD_TABLE, null, getContentValues(ntAd));
        	openWritableDatabase().close();
        }catch(SQLiteException se){
        	if (Utility.isNTDebug()) {
        		Log.i(Utility.getNTDebugTag(),CLASS_TAG+"insert() SQLiteException: "+se.getMessage());
        		se.printStackTrace();
			}
        }catch(Exception e){
        	if (Utility.isNTDebug()) {
        		Log.e(Utility.getNTDebugTag(),CLASS_TAG+"insert() Exception: "+e.getMessage());
        		e.printStackTrace();
			}
        }
        finally{
            // Runs even after a caught failure, fetching the writable database again only to close
            // it.
            openWritableDatabase().close();
        }
        return result;
    }

    /**
     * Returns every row in no guaranteed order. The DISTINCT flag removes nothing because _id is
     * unique. The constructor used does not read impression count or wall type, so those beans
     * hold 0 and null. An empty table or any failure yields an empty list.
     */
    public List<AdBean> query(){
    	List<AdBean> ntAdsList = new ArrayList<AdBean>();
        AdBean ntAd  = null;
        try{
            Cursor cursor = openReadableDatabase().query(Boolean.TRUE, NT_AD_TABLE, null, null, null, null, null, null, null);
            while(cursor.moveToNext()){
                ntAd = new AdBean(
	                cursor.getString(COLUMN_INDEX_PLACEMENT_ID),
	                cursor.getString(COLUMN_INDEX_BANNER_ID),
	                cursor.getString(COLUMN_INDEX_SMALL_IMAGE_URL),
	                cursor.getString(COLUMN_INDEX_LARGE_IMAGE_URL),
	                cursor.getString(COLUMN_INDEX_AD_TEXT_DATA),
	                cursor.getString(COLUMN_INDEX_CREATIVE_TYPE),
	                cursor.getString(COLUMN_INDEX_TARGET_URL),
	                cursor.getString(COLUMN_INDEX_UNIQUE_ID),
                        cursor.getInt(COLUMN_INDEX_FROM_RESOURCE_FILE));
                ntAdsList.add(ntAd);
            }
            cursor.close();
        }catch(SQLiteException se){
        	if (Utility.isNTDebug()) {
        		Log.i(Utility.getNTDebugTag(),CLASS_TAG+"query() SQLiteException: "+se.getMessage());
        		se.printStackTrace();
			}
        }catch(Exception e){
        	if (Utility.isNTDebug()) {
        		Log.e(Utility.getNTDebugTag(),CLASS_TAG+"query() Exception: "+e.getMessage());
        		e.printStackTrace();
			}
        }
        finally{
            openReadableDatabase().close();
        }
        return ntAdsList;
    }

    /**
     * Gets creatives for a placementId from the SQLiteDB.
     * @param placementId placementId
     * @return list of creatives
     */
    public List<String> queryCreativeIdByPlacementId(String placementId){

    	List<String> creativeIdList = new ArrayList<String>();
    	try{
    		// Builds "placementId = ?" and passes the id as a bound argument instead of pasting it
    		// into the string.
    		String where = COLUMN_PLACEMENT_ID.concat(CLAUSE_EQUALS).concat("?");
    		Cursor cursor = openReadableDatabase().query(NT_AD_TABLE, null, where, new String[]{placementId}, null, null, null);
    		while(cursor.moveToNext()){
    			// Collects only the bannerid of each matching row, in the order SQLite returns
    			// them. A placement with no rows gives an empty list.
    			String creativeId = cursor.getString(COLUMN_INDEX_BANNER_ID);
    			creativeIdList.add(creativeId);
    		}
    		cursor.close();
    	}catch(SQLiteException se){
    		if (Utility.isNTDebug()) {
    			Log.e(Utility.getNTDebugTag(),CLASS_TAG+"queryCreativeIdByPlacementId() SQLiteException: "+se.getMessage());
    			se.printStackTrace();
    		}
    	}catch(Exception e){
    		if (Utility.isNTDebug()) {
    			Log.e(Utility.getNTDebugTag(),CLASS_TAG+"queryCreativeIdByPlacementId() Exception: "+e.getMessage());
    			e.printStackTrace();
    		}
    	}
    	finally{
    		openReadableDatabase().close();
    	}
    	return creativeIdList;
    }

    /**
     * Gets a specific creative details for a placementId from the SQLiteDB.
     * @param placementId placementId
     * @return the creative details
     */
    public List<AdBean> queryCreativeByPlacementId(String placementId){

    	List<AdBean> adList = new ArrayList<AdBean>();
    	try{
    		String where = COLUMN_PLACEMENT_ID.concat(CLAUSE_EQUALS).concat("?");
    		String orderBy = COLUMN_IMPRESSION_COUNT.concat(CLAUSE_ASC);
    		// Sorts by impressionCount ascending and keeps one row, so the list holds at most the
    		// lowest-count ad for the placement. With counts 3, 0 and 5, it returns the row with
    		// 0. Ties go to whichever row SQLite yields first.
    		Cursor cursor = openReadableDatabase().query(NT_AD_TABLE, null, where, new String[]{placementId}, null, null, orderBy, CLAUSE_SINGLE_RECORD);
    		while(cursor.moveToNext()){
    			// The full constructor brings back impression count and wall type, but
    			// fromResourceFile stays 0.
    			AdBean ad = new AdBean(
        				cursor.getString(COLUMN_INDEX_PLACEMENT_ID),
        				cursor.getString(COLUMN_INDEX_BANNER_ID),
        				cursor.getString(COLUMN_INDEX_SMALL_IMAGE_URL),
        				cursor.getString(COLUMN_INDEX_LARGE_IMAGE_URL),
        				cursor.getString(COLUMN_INDEX_AD_TEXT_DATA),
        				cursor.getString(COLUMN_INDEX_CREATIVE_TYPE),
        				cursor.getString(COLUMN_INDEX_TARGET_URL),
        				cursor.getInt(COLUMN_INDEX_IMPRESSION_COUNT),
        				cursor.getString(COLUMN_INDEX_UNIQUE_ID),
        				cursor.getString(COLUMN_INDEX_ADWALL_TYPE));

    			adList.add(ad);
    		}
    		cursor.close();
    	}catch(SQLiteException se){
    		if (Utility.isNTDebug()) {
    			Log.e(Utility.getNTDebugTag(),CLASS_TAG+"queryCreativeByPlacementId() SQLiteException: "+se.getMessage());
    			se.printStackTrace();
    		}
    	}catch(Exception e){
    		if (Utility.isNTDebug()) {
    			Log.e(Utility.getNTDebugTag(),CLASS_TAG+"queryCreativeByPlacementId() Exception: "+e.getMessage());
    			e.printStackTrace();
    		}
    	}
    	finally{
    		openReadableDatabase().close();
    	}
    	return adList;
    }

    /**
     * Pages through a placement's ads in ascending impression-count order. start is the number of
     * rows to skip and count is the page size.
     */
    public List<AdBean> queryCreativesByPlacementId(String placementId, int start, int count){

    	List<AdBean> adList = new ArrayList<AdBean>();
    	try{
    		String where = COLUMN_PLACEMENT_ID.concat(CLAUSE_EQUALS).concat("?");
    		String orderBy = COLUMN_IMPRESSION_COUNT.concat(CLAUSE_ASC);
    		// SQLite reads "LIMIT a, b" as offset a, then b rows. For example, start 10 and count
    		// 5 give "10, 5", which selects the 11th to 15th rows by impression count.
    		String limit = String.valueOf(start).concat(CLAUSE_COMMA).concat(String.valueOf(count));
    		Cursor cursor = openReadableDatabase().query(NT_AD_TABLE, null, where, new String[]{placementId}, null, null, orderBy, limit);
    		while(cursor.moveToNext()){
    			AdBean ad = new AdBean(
        				cursor.getString(COLUMN_INDEX_PLACEMENT_ID),
        				cursor.getString(COLUMN_INDEX_BANNER_ID),
        				cursor.getString(COLUMN_INDEX_SMALL_IMAGE_URL),
        				cursor.getString(COLUMN_INDEX_LARGE_IMAGE_URL),
        				cursor.getString(COLUMN_INDEX_AD_TEXT_DATA),
        				cursor.getString(COLUMN_INDEX_CREATIVE_TYPE),
        				cursor.getString(COLUMN_INDEX_TARGET_URL),
        				cursor.getInt(COLUMN_INDEX_IMPRESSION_COUNT),
        				cursor.getString(COLUMN_INDEX_UNIQUE_ID),
        				cursor.getString(COLUMN_INDEX_ADWALL_TYPE));

    			adList.add(ad);
    		}
    		cursor.close();
    	}catch(SQLiteException se){
    		if (Utility.isNTDebug()) {
    			Log.e(Utility.getNTDebugTag(),CLASS_TAG+"queryCreativeByPlacementId() SQLiteException: "+se.getMessage());
    			se.printStackTrace();
    		}
    	}catch(Exception e){
    		if (Utility.isNTDebug()) {
    			Log.e(Utility.getNTDebugTag(),CLASS_TAG+"queryCreativeByPlacementId() Exception: "+e.getMessage());
    			e.printStackTrace();
    		}
    	}
    	finally{
    		openReadableDatabase().close();
    	}
    	return adList;
    }

    /**
     * Deletes all ads from the SQLiteDB.
     * @return The number of ads successfully deleted.
     */
    public int deleteAll(){
        // Stays 0 if the delete throws. A null where clause makes delete remove every row in the
        // table.
        int result = 0;
        try{
        	result = openWritableDatabase().delete(NT_AD_TABLE, null, null);
        }catch(SQLiteException se){
        	if (Utility.isNTDebug()) {
        		Log.e(Utility.getNTDebugTag(),CLASS_TAG+"deleteAll() SQLiteException: "+se.getMessage());
        		se.printStackTrace();
			}
        }catch(Exception e){
        	if (Utility.isNTDebug()) {
        		Log.e(Utility.getNTDebugTag(),CLASS_TAG+"deleteAll() Exception: "+e.getMessage());
        		e.printStackTrace();
			}
        }
        finally{
            openWritableDatabase().close();
        }
        return result;
    }

    /**
     * Deletes all ads by placementId from the SQLiteDB.
     * @return The number of ads successfully deleted.
     */
    public int deleteByPlacementId(String placementId){
    	// Removes only rows whose placementId equals the bound argument. result is the number of
    	// rows removed, or 0 on failure.
    	int result = 0;
    	String where = COLUMN_PLACEMENT_ID.concat(CLAUSE_EQUALS).concat("?");
    	try{
        	result = openWritableDatabase().delete(NT_AD_TABLE, where, new String[]{placementId});
    	}catch(SQLiteException se){
    		if (Utility.isNTDebug()) {
    			Log.e(Utility.getNTDebugTag(),CLASS_TAG+"deleteByPlacementId() SQLiteException: "+se.getMessage());
    			se.printStackTrace();
    		}
    	}catch(Exception e){
    		if (Utility.isNTDebug()) {
    			Log.e(Utility.getNTDebugTag(),CLASS_TAG+"deleteByPlacementId() Exception: "+e.getMessage());
    			e.printStackTrace();
    		}
    	}
    	finally{
    		openWritableDatabase().close();
    	}
    	return result;
    }

    /**
     * Gets Ad as ContentValues object.
     * @param ntAd AdBean object.
     * @return corresponding ContentValues object, null on failure.
     */
    private ContentValues getContentValues(AdBean ntAd){
        // Returns null when ntAd is null: the first getter call throws, and the catch discards the
        // partly built values. _id is not put here because AUTOINCREMENT assigns it on insert.
        ContentValues contentValues = null;
        try{
        	contentValues = new ContentValues();
            contentValues.put(COLUMN_PLACEMENT_ID, ntAd.getPlacementId());
            contentValues.put(COLUMN_BANNER_ID, ntAd.getBannerid());
            contentValues.put(COLUMN_SMALL_IMAGE_URL, ntAd.getSmallImageUrl());
            contentValues.put(COLUMN_LARGE_IMAGE_URL, ntAd.getLargeImageUrl());
            contentValues.put(COLUMN_AD_TEXT_DATA, ntAd.getTextData());
            contentValues.put(COLUMN_CREATIVE_TYPE, ntAd.getCreativeType());
            contentValues.put(COLUMN_TARGET_URL, ntAd.getTargetUrl());
            // Stored as an integer so the placement queries can sort numerically on it.
            contentValues.put(COLUMN_IMPRESSION_COUNT, ntAd.getImpressionCount());
            contentValues.put(COLUMN_UNIQUE_ID, ntAd.getUniqueId());
            contentValues.put(COLUMN_ADWALL_TYPE, ntAd.getAdWallTypeString());
        }catch(Exception e){
            contentValues = null;
        }
        return contentValues;
    }
    
}
