/*
 * Stores ad impression and click records in one SQLite table reached through DBAdapter, and reads
 * them back either as flat ImpressionTrackingBean lists or grouped into BannerCountDetail objects.
 * getInstance lazily creates a shared helper, though the public constructor also allows separate
 * instances. Every operation gets its database through openWritableDatabase or
 * openReadableDatabase; insert and update turn a bean into ContentValues via getContentValues, and
 * the readers map cursor columns by the fixed positional index constants. Failures are caught and
 * logged only in debug mode, so callers get 0 or an empty list instead of an exception. insert,
 * queryHere and deleteAll close the database when done, while the query overloads and update leave
 * it open.
 */
package com.nt.sdk.publisher.ads.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.backend.request.bean.BannerCountDetail;
import com.nt.sdk.publisher.backend.request.bean.ClickTrackBack;
import com.nt.sdk.publisher.backend.request.bean.ImpressionData;
import com.nt.sdk.publisher.backend.request.bean.ScreenDetails;

import java.util.ArrayList;
import java.util.List;

public class ImpressionTrackingDBHelper {

    /**
     * Set on the first getInstance call and reused afterwards; nothing in this class resets it.
     */
    private static ImpressionTrackingDBHelper impressionTrackingDBHelper;

    /**
     * Not final, so the CREATE statement below is not a compile-time constant and is built from
     * this value during class initialization; it must stay declared above that constant, and
     * reassigning it later would point queries at a table other than the one created.
     */
    protected static String NT_IMPRESSION_TRACKING_TABLE = "ntImpressionTracking";

    // Table column name string constants for ImpressionTracking table
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_PLACEMENT_ID = "placementId";
    private static final String COLUMN_BANNER_ID = "bannerid";
    private static final String COLUMN_AD_WALL_ID = "adwallId";
    private static final String COLUMN_SCREEN_NAME = "screenName";
    private static final String COLUMN_IMPRESSION_COUNT = "impressionCount";
    private static final String COLUMN_TRACK_BACK_ID = "clickTrackBackId";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    private static final String COLUMN_IS_ADWALL = "isAdWall";
    private static final String COLUMN_IS_CLICKED = "isClicked";

    private final String CLASS_TAG = "ImpressionTrackingDBHelper:";

    private DBAdapter ntDBAdapter;

    private Context context;

    /**
     * Positional indexes must match the column order of the CREATE statement, because the readers
     * query with a null projection, which returns all columns in table order; for example
     * timestamp is the eighth column, so its index is 7.
     */
    private final int COLUMN_INDEX_ID = 0;
    private final int COLUMN_INDEX_PLACEMENT_ID = 1;
    private final int COLUMN_INDEX_BANNER_ID = 2;
    private final int COLUMN_INDEX_AD_WALL_ID = 3;
    private final int COLUMN_INDEX_SCREEN_NAME = 4;
    private final int COLUMN_INDEX_IMPRESSION_COUNT = 5;
    private final int COLUMN_INDEX_TRACK_BACK_ID = 6;
    private final int COLUMN_INDEX_TIMESTAMP = 7;
    private final int COLUMN_INDEX_IS_ADWALL = 8;
    private final int COLUMN_INDEX_IS_CLICKED = 9;

    /**
     * placementId, bannerid, screenName, clickTrackBackId and timestamp are NOT NULL, so inserting
     * a bean with a null in any of them makes insertOrThrow throw a constraint exception, which
     * insert catches and reports as 0.
     */
    protected static final String CREATE_IMPRESSION_TRACKING_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + NT_IMPRESSION_TRACKING_TABLE
            + "( " + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + COLUMN_PLACEMENT_ID + " TEXT NOT NULL" +
            ", " + COLUMN_BANNER_ID + " TEXT NOT NULL" +
            ", " + COLUMN_AD_WALL_ID + " TEXT" + ", " + COLUMN_SCREEN_NAME + " TEXT NOT NULL" +
            ", " + COLUMN_IMPRESSION_COUNT + " INTEGER" + ", " + COLUMN_TRACK_BACK_ID + " TEXT NOT NULL" + ", " + COLUMN_TIMESTAMP + " INTEGER NOT NULL" +
            ", " + COLUMN_IS_ADWALL + " INTEGER" + ", " + COLUMN_IS_CLICKED + " INTEGER" + " );";

    // Values are bound through selection arguments
    private static final String CLAUSE_PLACEHOLDER = "?";
    /**
     * Joined with the placeholder to build clauses such as "placementId = ? AND bannerid = ?",
     * whose question marks are filled in order from the where-argument array.
     */
    private static final String CLAUSE_EQUALS = " = ";
    private static final String CLAUSE_AND = " AND ";


    public ImpressionTrackingDBHelper(Context context) {
        this.context = context;
        // The adapter is fetched once here and again only if it becomes null.
        ntDBAdapter = DBAdapter.getHelper(context);
    }

    /**
     * Only the context of the first call is kept; contexts passed on later calls are ignored.
     */
    public static ImpressionTrackingDBHelper getInstance(Context context) {
        if (impressionTrackingDBHelper == null) {
            impressionTrackingDBHelper = new ImpressionTrackingDBHelper(context);
        }
        return impressionTrackingDBHelper;
    }

    /**
     * Goes back to the adapter on each call rather than caching a database object, so a database
     * closed by an earlier method is requested again here.
     */
    private SQLiteDatabase openWritableDatabase() throws SQLException {
        if (ntDBAdapter == null) {
            ntDBAdapter = DBAdapter.getHelper(context);
        }
        return ntDBAdapter.getWritableDatabase();
    }

    private SQLiteDatabase openReadableDatabase() throws SQLException {
        if (ntDBAdapter == null) {
            ntDBAdapter = DBAdapter.getHelper(context);
        }
        return ntDBAdapter.getReadableDatabase();
    }

    /**
     * insert data into table
     * <p/>
     * return row id of the inserted row, or 0 on failure
     */
    public long insert(ImpressionTrackingBean impressionTrackingBean) {
        // Stays 0 on failure, which cannot collide with a real row id because AUTOINCREMENT ids
        // start at 1.
        long rowId = 0;
        try {
            // insertOrThrow is used so that errors arrive as exceptions handled below rather than
            // as a -1 return value.
            rowId = openWritableDatabase().insertOrThrow(NT_IMPRESSION_TRACKING_TABLE, null, getContentValues(impressionTrackingBean));
        } catch (SQLiteException se) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "insert() SQLiteException: " + se.getMessage());
                se.printStackTrace();
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "insert() Exception: " + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            // Requests the database again only to close it, so this runs after both a successful
            // insert and a caught failure.
            openWritableDatabase().close();
        }
        return rowId;
    }

    /*
    * Create ContentValues
    * */
    private ContentValues getContentValues(ImpressionTrackingBean impressionTrackingBean) {
        // The _id column is never put, so SQLite assigns it on insert. If a getter throws, the map
        // filled so far is returned, or null if creation itself failed; the log label says
        // insert() even when update is the caller.
        ContentValues contentValues = null;
        try {
            contentValues = new ContentValues();
            contentValues.put(COLUMN_PLACEMENT_ID, impressionTrackingBean.getPlacementId());
            contentValues.put(COLUMN_BANNER_ID, impressionTrackingBean.getBannerId());
            contentValues.put(COLUMN_AD_WALL_ID, impressionTrackingBean.getAdWallId());
            contentValues.put(COLUMN_SCREEN_NAME, impressionTrackingBean.getScreenName());
            contentValues.put(COLUMN_IMPRESSION_COUNT, impressionTrackingBean.getImpressionCount());
            contentValues.put(COLUMN_TRACK_BACK_ID, impressionTrackingBean.getTrackBackId());
            contentValues.put(COLUMN_TIMESTAMP, impressionTrackingBean.getTimestamp());
            contentValues.put(COLUMN_IS_ADWALL, impressionTrackingBean.getIsAdWall());
            contentValues.put(COLUMN_IS_CLICKED, impressionTrackingBean.getIsClicked());
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "insert() SQLiteException: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return contentValues;
    }

    /**
     * query all impression tracking records.
     *
     * @return List<ImpressionTrackingBean> of stored records
     */
    public List<ImpressionTrackingBean> query() {
        // Stays empty when the table has no rows or a failure is caught.
        List<ImpressionTrackingBean> impressionTrackingBeans = new ArrayList<ImpressionTrackingBean>();
        Cursor cursor = null;
        try {
            // Distinct is requested, but with all columns selected the unique _id keeps every row
            // distinct, so no rows are merged.
            cursor = openReadableDatabase().query(Boolean.TRUE, NT_IMPRESSION_TRACKING_TABLE, null, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                // The constructor takes adWallId near the end, after isAdWall, not in table order;
                // the _id column is not read.
                ImpressionTrackingBean impressionTrackingBean = new ImpressionTrackingBean(cursor.getString(COLUMN_INDEX_PLACEMENT_ID),
                        cursor.getString(COLUMN_INDEX_BANNER_ID), cursor.getString(COLUMN_INDEX_SCREEN_NAME),
                        cursor.getInt(COLUMN_INDEX_IMPRESSION_COUNT), cursor.getString(COLUMN_INDEX_TRACK_BACK_ID),
                        cursor.getLong(COLUMN_INDEX_TIMESTAMP), cursor.getInt(COLUMN_INDEX_IS_ADWALL),
                        cursor.getString(COLUMN_INDEX_AD_WALL_ID), cursor.getInt(COLUMN_INDEX_IS_CLICKED));
                impressionTrackingBeans.add(impressionTrackingBean);
            }
            // The finally block still runs after this return, closing the cursor; the database
            // stays open.
            return impressionTrackingBeans;
        } catch (SQLiteException se) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "query() SQLiteException: " + se.getMessage());
                se.printStackTrace();
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "query() Exception: " + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return impressionTrackingBeans;
    }

    /**
     * query impression tracking records of a banner.
     *
     * @return List<ImpressionTrackingBean> of the banner's records
     */
    public List<ImpressionTrackingBean> query(String bannerId) {
        List<ImpressionTrackingBean> impressionTrackingBeans = new ArrayList<ImpressionTrackingBean>();
        Cursor cursor = null;
        try {
            // Builds "bannerid = ?" and binds bannerId as its argument; a null bannerId fails at
            // binding on Android, lands in the generic catch and yields an empty list.
            String whereCondition = COLUMN_BANNER_ID.concat(CLAUSE_EQUALS).concat(CLAUSE_PLACEHOLDER);
            cursor = openReadableDatabase().query(Boolean.TRUE, NT_IMPRESSION_TRACKING_TABLE, null, whereCondition, new String[]{bannerId}, null, null, null, null);
            while (cursor.moveToNext()) {
                ImpressionTrackingBean impressionTrackingBean = new ImpressionTrackingBean(cursor.getString(COLUMN_INDEX_PLACEMENT_ID),
                        cursor.getString(COLUMN_INDEX_BANNER_ID), cursor.getString(COLUMN_INDEX_SCREEN_NAME),
                        cursor.getInt(COLUMN_INDEX_IMPRESSION_COUNT), cursor.getString(COLUMN_INDEX_TRACK_BACK_ID),
                        cursor.getLong(COLUMN_INDEX_TIMESTAMP), cursor.getInt(COLUMN_INDEX_IS_ADWALL),
                        cursor.getString(COLUMN_INDEX_AD_WALL_ID), cursor.getInt(COLUMN_INDEX_IS_CLICKED));
                impressionTrackingBeans.add(impressionTrackingBean);
            }
            return impressionTrackingBeans;
        } catch (SQLiteException se) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "query() SQLiteException: " + se.getMessage());
                se.printStackTrace();
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "query() Exception: " + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return impressionTrackingBeans;
    }

    /**
     * query impression tracking records of a placement, banner and screen.
     *
     * @return List<ImpressionTrackingBean> of the matching records
     */
    public List<ImpressionTrackingBean> query(String placementid, String bannerId, String screenName) {
        List<ImpressionTrackingBean> impressionTrackingBeans = new ArrayList<ImpressionTrackingBean>();
        Cursor cursor = null;
        try {
            String placementWhereCondition = COLUMN_PLACEMENT_ID.concat(CLAUSE_EQUALS).concat(CLAUSE_PLACEHOLDER);
            String bannerWhereCondition = CLAUSE_AND.concat(COLUMN_BANNER_ID).concat(CLAUSE_EQUALS).concat(CLAUSE_PLACEHOLDER);
            String screenNameWhereCondition = CLAUSE_AND.concat(COLUMN_SCREEN_NAME).concat(CLAUSE_EQUALS).concat(CLAUSE_PLACEHOLDER);
            // Produces "placementId = ? AND bannerid = ? AND screenName = ?", so the argument
            // array must list placement, banner and screen in that order.
            String bigWhereCondition = placementWhereCondition.concat(bannerWhereCondition).concat(screenNameWhereCondition);
            // Uses the non-distinct query overload; the result is the same as a distinct query
            // because _id is unique.
            cursor = openReadableDatabase().query(NT_IMPRESSION_TRACKING_TABLE, null, bigWhereCondition, new String[]{placementid, bannerId, screenName}, null, null, null);
            while (cursor.moveToNext()) {
                ImpressionTrackingBean impressionTrackingBean = new ImpressionTrackingBean(cursor.getString(COLUMN_INDEX_PLACEMENT_ID),
                        cursor.getString(COLUMN_INDEX_BANNER_ID), cursor.getString(COLUMN_INDEX_SCREEN_NAME),
                        cursor.getInt(COLUMN_INDEX_IMPRESSION_COUNT), cursor.getString(COLUMN_INDEX_TRACK_BACK_ID),
                        cursor.getLong(COLUMN_INDEX_TIMESTAMP), cursor.getInt(COLUMN_INDEX_IS_ADWALL),
                        cursor.getString(COLUMN_INDEX_AD_WALL_ID), cursor.getInt(COLUMN_INDEX_IS_CLICKED));
                impressionTrackingBeans.add(impressionTrackingBean);
            }
            return impressionTrackingBeans;
        } catch (SQLiteException se) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "query() SQLiteException: " + se.getMessage());
                se.printStackTrace();
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "query() Exception: " + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return impressionTrackingBeans;
    }

    /**
     * Groups the stored records per banner and screen.
     *
     * @return one BannerCountDetail per distinct banner and screen pair
     */
    public ArrayList<BannerCountDetail> queryHere() {
        // Runs three nested levels of queries: distinct banner ids, then distinct screen names per
        // banner, then every row for each banner and screen pair. Example: banner B seen on
        // screens S1 and S2, with S1 holding one click row and one impression row, gives two
        // BannerCountDetail entries for B, and the S1 entry holds two ScreenDetails, one per row.
        List<String> bannerids = new ArrayList<String>();
        ArrayList<BannerCountDetail> bannerCountDetailsArrayList = new ArrayList<BannerCountDetail>();
        try {
            // Grouping by bannerid returns each banner id once, however many rows it has.
            Cursor cursor = openReadableDatabase().query(Boolean.TRUE, NT_IMPRESSION_TRACKING_TABLE, new String[]{COLUMN_BANNER_ID}, null, null, COLUMN_BANNER_ID, null, null, null);
            while (cursor.moveToNext()) {
                String bannerId = cursor.getString(0);
                bannerids.add(bannerId);
            }
            // The cursor variable is reused for the per-banner screen query, so it is closed
            // before being reassigned.
            cursor.close();

            for (String bannerid : bannerids) {
                String whereCondition = COLUMN_BANNER_ID.concat(CLAUSE_EQUALS).concat(CLAUSE_PLACEHOLDER);
                // Returns each screen name at most once for this banner.
                cursor = openReadableDatabase().query(true, NT_IMPRESSION_TRACKING_TABLE, new String[]{COLUMN_SCREEN_NAME}, whereCondition, new String[]{bannerid}, null, null, null, null);
                List<String> screenNames = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    String screenName = cursor.getString(0);
                    screenNames.add(screenName);
                }
                cursor.close();
                for (String screenName : screenNames) {
                    // A new BannerCountDetail is made per banner and screen pair, so a banner
                    // shown on several screens appears in several list entries with the same id.
                    BannerCountDetail bannerCountDetail = new BannerCountDetail(bannerid);
                    whereCondition = COLUMN_BANNER_ID.concat(CLAUSE_EQUALS).concat(CLAUSE_PLACEHOLDER);
                    String whereCondition1 = CLAUSE_AND.concat(COLUMN_SCREEN_NAME).concat(CLAUSE_EQUALS).concat(CLAUSE_PLACEHOLDER);
                    String bigWhereCondition = whereCondition.concat(whereCondition1);
                    // Selects all columns, so the positional index constants apply to this cursor
                    // as they do in query.
                    Cursor cursor1 = openReadableDatabase().query(true, NT_IMPRESSION_TRACKING_TABLE, null, bigWhereCondition, new String[]{bannerid, screenName}, null, null, null, null);
                    while (cursor1.moveToNext()) {
                        String adwallId = cursor1.getString(COLUMN_INDEX_AD_WALL_ID);
                        String placementid = cursor1.getString(COLUMN_INDEX_PLACEMENT_ID);
                        int impressionCount = cursor1.getInt(COLUMN_INDEX_IMPRESSION_COUNT);
                        String trackBackid = cursor1.getString(COLUMN_INDEX_TRACK_BACK_ID);
                        long timestamp = cursor1.getLong(COLUMN_INDEX_TIMESTAMP);
                        int isCLicked = cursor1.getInt(COLUMN_INDEX_IS_CLICKED);
                        // Each row gets its own ScreenDetails, so rows for the same screen are not
                        // merged into one object.
                        ScreenDetails screenDetails = new ScreenDetails(screenName, adwallId, placementid);


                        // A row whose isClicked equals the TRUE value of Constants.BooleanInInt
                        // becomes a click record of track-back id and timestamp; any other value
                        // becomes impression data that also carries the impression count.
                        if (isCLicked == Constants.BooleanInInt.TRUE_VALUE.getValue()) {
                            ClickTrackBack clickTrackBack = new ClickTrackBack(trackBackid, timestamp);
                            screenDetails.addClickTrackBack(clickTrackBack);
                        } else {
                            ImpressionData impressionData = new ImpressionData(impressionCount, trackBackid, timestamp);
                            screenDetails.addImpressionData(impressionData);
                        }
                        bannerCountDetail.addScreenDetails(screenDetails);
                    }
                    cursor1.close();
                    // Added after all rows of the pair are attached; every pair comes from
                    // existing rows, so each entry holds at least one ScreenDetails unless a
                    // failure interrupts it.
                    bannerCountDetailsArrayList.add(bannerCountDetail);
                }
            }
        } catch (SQLiteException se) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "query() SQLiteException: " + se.getMessage());
                se.printStackTrace();
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "query() Exception: " + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            // Closes through the writable handle after both success and a caught failure.
            openWritableDatabase().close();
        }
        return bannerCountDetailsArrayList;
    }

    /**
     * Matches rows by placement, banner, screen and isClicked, so click rows and impression rows
     * for the same ad and screen are updated separately. Every matching row is overwritten with
     * all of the bean's columns, including count and timestamp. The isClicked argument is bound as
     * text such as "1", which SQLite converts when comparing against the INTEGER column. Returns 0
     * when nothing matches or a failure is caught.
     */
    public int update(ImpressionTrackingBean impressionTrackingBean) {
        int numberOfRowsUpdated = 0;
        try {
            String placementWhereCondition = COLUMN_PLACEMENT_ID.concat(CLAUSE_EQUALS).concat(CLAUSE_PLACEHOLDER);
            String bannerWhereCondition = CLAUSE_AND.concat(COLUMN_BANNER_ID).concat(CLAUSE_EQUALS).concat(CLAUSE_PLACEHOLDER);
            String screenNameWhereCondition = CLAUSE_AND.concat(COLUMN_SCREEN_NAME).concat(CLAUSE_EQUALS).concat(CLAUSE_PLACEHOLDER);
            String isClickedWhereCondition = CLAUSE_AND.concat(COLUMN_IS_CLICKED).concat(CLAUSE_EQUALS).concat(CLAUSE_PLACEHOLDER);
            // Produces "placementId = ? AND bannerid = ? AND screenName = ? AND isClicked = ?", in
            // the same order as whereArgs below.
            String bigWhereCondition = placementWhereCondition.concat(bannerWhereCondition).concat(screenNameWhereCondition).concat(isClickedWhereCondition);
            String[] whereArgs = new String[]{impressionTrackingBean.getPlacementId(), impressionTrackingBean.getBannerId(),
                    impressionTrackingBean.getScreenName(), String.valueOf(impressionTrackingBean.getIsClicked())};
            numberOfRowsUpdated = openWritableDatabase().update(NT_IMPRESSION_TRACKING_TABLE, getContentValues(impressionTrackingBean), bigWhereCondition, whereArgs);
        } catch (SQLiteException se) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "update() SQLiteException: " + se.getMessage());
                se.printStackTrace();
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "update() Exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return numberOfRowsUpdated;
    }

    /**
     * delete all records from impression tracking table
     */
    public int deleteAll() {
        // Returns the value reported by delete, or 0 if a failure is caught.
        int deletedRow = 0;
        try {
            // A null where clause and null arguments select every row of the table.
            deletedRow = openWritableDatabase().delete(NT_IMPRESSION_TRACKING_TABLE, null, null);
        } catch (SQLiteException se) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "deleteAll() SQLiteException : " + se.getMessage());
                se.printStackTrace();
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "deleteAll() Exception : " + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            // As in insert, requests the database again only to close it, on both success and a
            // caught failure.
            openWritableDatabase().close();
        }
        return deletedRow;
    }
}
