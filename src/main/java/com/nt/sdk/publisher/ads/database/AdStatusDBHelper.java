/*
 * Stores one status row per ad placement in a SQLite table and answers the selection queries the
 * SDK makes over those rows. A single shared instance, created by getInstance, reaches the
 * database through a DBAdapter and fetches a database handle for each operation. Each operation
 * closes that handle again in its finally block, so no connection is held between calls. Rows
 * become AdStatusBean objects by reading fixed column positions, and beans are written back
 * through getContentValues. Each method catches its own exceptions, logs them only in debug mode,
 * and returns an empty list, null or zero instead of throwing.
 */
package com.nt.sdk.publisher.ads.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The class for maintaining AdStatusBean instances in database. This also provides an API to get instances of
 * AdStatusBean in {@code List<AdStatusBean>} based on different conditions.
 */

public class AdStatusDBHelper {

    /**
     * Fragments joined into SQL where clauses. CLAUSE_NOT_IN is the inequality operator, not an IN
     * list. The spaces around each fragment keep neighbouring tokens apart once they are
     * concatenated.
     */
    private static final String CLAUSE_SINGLE_QUOTE = "'";
    private static final String CLAUSE_LIMIT_ONE = " 1 ";
    private static final String CLAUSE_EQUALS = " = ";
    private static final String CLAUSE_AND = " and ";
    private static final String CLAUSE_NOT_IN = " != ";
    private static final String CLAUSE_ASC = " ASC";
    private static final String CLAUSE_LIMIT_START_INDEX = "0, ";
    /**
     * Prefix put before every log message, followed by the method name, so entries can be traced
     * to the method that logged them.
     */
    private static final String CLASS_TAG = "AdStatusDBHelper:";
    // Table Name
    protected static String NT_RESOURCE_TABLE = "ntResourceTable";

    /**
     * Column names. Their order in the CREATE statement below is the order the COLOUMN_INDEX
     * constants depend on.
     */
    private static final String COLOUMN_ID = "_id";
    private static final String COLOUMN_PLACEMENT_ID = "placementId";
    private static final String COLOUMN_CREATIVE_TYPE = "creativeType";
    private static final String COLOUMN_IS_NEXT_AVAILABLE = "isNextAvaiable";
    private static final String COLOUMN_CACHED_ITEM_COUNT = "cachedItemCount";

    /**
     * Shared instance handed out by getInstance; once set it is never replaced.
     */
    private static AdStatusDBHelper ntResourceDBHelper;
    /**
     * Context from the first getInstance call, kept so the adapter can be fetched again if the
     * field is null.
     */
    private Context context;

    // Database open/upgrade helper
    private DBAdapter ntDBAdapter;
    /**
     * Positions of each column in a row read with a null projection, which returns columns in
     * table order. Adding or reordering columns in the create query means updating these indexes.
     */
    private static final int COLUMN_INDEX_ID = 0;
    private static final int COLOUMN_INDEX_PLACEMENT_ID = 1;
    private static final int COLOUMN_INDEX_CREATIVE_TYPE = 2;
    private static final int COLOUMN_INDEX_NEXT_AVAIABLE = 3;
    private static final int COLOUMN_INDEX_CACHED_ITEM_COUNT = 4;

    /**
     * Create ntResourceTable Query
     */
    protected static final String CREATE_AD_STATUS_TABLE_QUERY =
            "CREATE TABLE IF NOT EXISTS " + NT_RESOURCE_TABLE + "( "
                    + COLOUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLOUMN_PLACEMENT_ID + " TEXT NOT NULL UNIQUE, "
                    + COLOUMN_CREATIVE_TYPE + " TEXT NOT NULL, "
                    + COLOUMN_IS_NEXT_AVAILABLE + " INTEGER, "
                    + COLOUMN_CACHED_ITEM_COUNT + " INTEGER"
                    + ");";

    /**
     * Private so instances come only from getInstance. The adapter is fetched once here and
     * refetched lazily by the open methods if it is null.
     */
    private AdStatusDBHelper(Context context) {
        this.context = context;
        this.ntDBAdapter = DBAdapter.getHelper(context);
    }

    /**
     * Returns the singleton instance of this helper, creating it on first use.
     * @param context The application context.
     * @return static AdStatusDBHelper object.
     */
    public static AdStatusDBHelper getInstance(Context context) {
        // Created lazily without any locking. The context of the first caller is kept and contexts
        // passed later are ignored.
        if(ntResourceDBHelper == null) {
            ntResourceDBHelper = new AdStatusDBHelper(context);
        }
        return ntResourceDBHelper;
    }

    /**
     * Open database for insert,update,delete in NT_RESOURCE_TABLE.
     * @return writable sqliteDatabase object
     * @throws SQLException
     */
    private SQLiteDatabase openWritableDatabase() throws SQLException {
        // Refetches the adapter if it is missing, so opening still works when the field was never
        // set.
        if(ntDBAdapter == null) {
            ntDBAdapter = DBAdapter.getHelper(context);
        }
        // The handle is fetched from the adapter on every call rather than cached in this class,
        // so callers can close what they get without leaving a stale reference here.
        return ntDBAdapter.getWritableDatabase();
    }

    /**
     * Open database for fetch data in NT_RESOURCE_TABLE.
     * @return readbale sqliteDatabase object
     * @throws SQLException
     */
    private SQLiteDatabase openReadableDatabase() throws SQLException {
        // Same lazy adapter lookup as openWritableDatabase, used by the read-only queries.
        if(ntDBAdapter == null) {
            ntDBAdapter = DBAdapter.getHelper(context);
        }
        return ntDBAdapter.getReadableDatabase();
    }

    /**
     * Insert AdStatusBean object in NT_RESOURCE_TABLE
     * @param ntResource
     * @return id of row where data present in NT_RESOURCE_TABLE
     */
    public long insert(AdStatusBean ntResource) {
        // Stays 0 when the insert fails, so callers get 0 rather than an exception, for example
        // for a duplicate placement id.
        long id = 0;
        try {

            // insertOrThrow raises on a constraint failure. Because placementId is UNIQUE,
            // inserting a second bean with an existing id ends in a catch block and the stored row
            // is left unchanged.
            id = openWritableDatabase().insertOrThrow(NT_RESOURCE_TABLE, null,
                    getContentValues(ntResource));
            openWritableDatabase().close();

        } catch (SQLiteException se) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "insert() SQLiteException : " + se.getMessage());
                se.printStackTrace();
            }

        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "insert() Exception : " + e.getMessage());
                e.printStackTrace();
            }

        } finally {
            // Runs whether or not the insert succeeded, so the handle is closed on every path.
            openWritableDatabase().close();
        }

        return id;
    }

    /**
     * Fetch complete data present in NT_RESOURCE_TABLE
     * @return List of AdStatusBean.
     */
    public List<AdStatusBean> query() {
        // Stays null if the query throws, which is why the finally block checks it before closing.
        Cursor cursor = null;
        List<AdStatusBean> ntResourceList = new ArrayList<AdStatusBean>();  // store fetch data
        try {

            // Distinct query with a null projection, so every column comes back. Since _id is
            // unique, no rows are merged. No order is given, so list order is whatever SQLite
            // returns.
            cursor = openReadableDatabase().query(Boolean.TRUE, NT_RESOURCE_TABLE,
                    null, null, null, null, null, null, null);

            // An empty table yields an empty list, never null.
            while (cursor.moveToNext()) {
                AdStatusBean ntResource = new AdStatusBean(
                        cursor.getString(COLOUMN_INDEX_PLACEMENT_ID),
                        cursor.getString(COLOUMN_INDEX_CREATIVE_TYPE),
                        cursor.getInt(COLOUMN_INDEX_NEXT_AVAIABLE),
                        cursor.getInt(COLOUMN_INDEX_CACHED_ITEM_COUNT)
                );

                ntResourceList.add(ntResource);
            }

        } catch (SQLiteException se) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "query() SQLiteException : " + se.getMessage());
                se.printStackTrace();
            }

        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "query() Exception : " + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            // The cursor is closed before the database it was read from.
            if (cursor != null) {
                cursor.close();
            }
            openReadableDatabase().close();
        }
        return ntResourceList;
    }

    /**
     * Fetch AdStatusBean object on the bases of PlacementId.
     * @param placementId
     * @return AdStatusBean object
     */
    public AdStatusBean getResourceByPlacementId(String placementId) {

        Cursor cursor = null;
        // Stays null when no row matches or the query fails, so callers must handle null.
        AdStatusBean ntResource = null;

        try {
            // The id is bound as an argument rather than written into the SQL, so quotes inside it
            // need no escaping.
            String whereCondition = COLOUMN_PLACEMENT_ID +
                    CLAUSE_EQUALS + "?";


            cursor = openReadableDatabase().query(Boolean.TRUE, NT_RESOURCE_TABLE, null,
                    whereCondition, new String[]{placementId}, null, null, null, null);

            // placementId is UNIQUE, so at most one row arrives; if several did, the last one read
            // would be returned.
            while (cursor.moveToNext()) {
                ntResource = new AdStatusBean(cursor.getString(COLOUMN_INDEX_PLACEMENT_ID),
                        cursor.getString(COLOUMN_INDEX_CREATIVE_TYPE),
                        cursor.getInt(COLOUMN_INDEX_NEXT_AVAIABLE),
                        cursor.getInt(COLOUMN_INDEX_CACHED_ITEM_COUNT));
            }
        } catch (SQLiteException se) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "getResourceByPlacementId() SQLiteException : "
                        + se.getMessage());
                se.printStackTrace();
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "getResourceByPlacementId() Exception : "
                        + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            openReadableDatabase().close();
        }
        return ntResource;
    }

    /**
     * Fetch the non AdWall PlacementIds from DBTable that have the next available flag set.
     * The ids are ordered by cached item count, lowest first.
     * @return PlacementIds whose next available flag is set and whose creative type is not
     * Adwall type.
     * @param size maximum number of ids to fetch.
     */
    public List<String> queryNonAdWallPlacementIdByAscAttempt(int size) {
        Cursor cursor = null;
        List<String> placementIdList = new ArrayList<String>();  // store fetch data

        try {
            // Keeps rows whose flag equals the integer that Constants.BooleanInInt gives for true,
            // written unquoted.
            String whereCondition = COLOUMN_IS_NEXT_AVAILABLE
                    + CLAUSE_EQUALS
                    + String.valueOf(Constants.BooleanInInt.getIntValue(Boolean.TRUE));

            // Excludes ad wall placements by comparing the creative type against the AD_WALL name
            // as a quoted literal.
            whereCondition += CLAUSE_AND + COLOUMN_CREATIVE_TYPE + CLAUSE_NOT_IN
                    + CLAUSE_SINGLE_QUOTE + Constants.CreativeType.AD_WALL.getName() + CLAUSE_SINGLE_QUOTE;

            // Ordered by cachedItemCount ascending so the least cached placements come first, and
            // limited to size rows. For example, size 3 over five matching rows gives the three
            // ids with the lowest counts. Rows with equal counts have no defined order among
            // themselves.
            cursor = openReadableDatabase().query(Boolean.TRUE, NT_RESOURCE_TABLE,
                    null, whereCondition, null, null, null,
                    COLOUMN_CACHED_ITEM_COUNT + CLAUSE_ASC, String.valueOf(size));

            while (cursor.moveToNext()) {
                // Only the id is kept, although the query selects the whole row.
                String placementId = cursor.getString(COLOUMN_INDEX_PLACEMENT_ID);
                placementIdList.add(placementId);
            }

        } catch (SQLiteException se) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "queryPlacementIdByAscAttempt() SQLiteException : "
                        + se.getMessage());
                se.printStackTrace();
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "queryPlacementIdByAscAttempt() Exception : "
                        + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            openReadableDatabase().close();
        }
        return placementIdList;

    }

    /**
     * Fetch the available AdWall placement with the lowest cached item count, excluding the PLA ad wall
     * placement stored in preferences.
     * @return List of AdStatusBean holding at most one item
     */
    public List<AdStatusBean> queryAdWallPlacementByAscAttempCount() {
        Cursor cursor = null;
        // Holds at most one bean, because the query is limited to one row.
        List<AdStatusBean> placementIdList = new ArrayList<AdStatusBean>();  // store fetch data

        // Reads the PLA ad wall id from the "ntPreferences" file. If the key is absent,
        // plaAdWallId is null.
        SharedPreferences preferences = Utility.getApplicationContext().getApplicationContext().
                getSharedPreferences(Constants.NT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        String plaAdWallId = preferences.getString(Constants.NtAppComponent.PLA_AD_WALL.getName(), null);

        try {
            /* Query used in the query
               select * from ntResourceTable where isNextAvaiable = 1 and creativeType = 'AdWall' and
               placementId != ? order by cachedItemCount ASC limit 1
             */

            String whereCondition = COLOUMN_IS_NEXT_AVAILABLE
                    + CLAUSE_EQUALS
                    + String.valueOf(Constants.BooleanInInt.getIntValue(Boolean.TRUE));

            // Unlike the non ad wall queries, this keeps only rows whose creative type equals the
            // AD_WALL name.
            whereCondition += CLAUSE_AND + COLOUMN_CREATIVE_TYPE + CLAUSE_EQUALS +
                    CLAUSE_SINGLE_QUOTE + Constants.CreativeType.AD_WALL.getName() + CLAUSE_SINGLE_QUOTE;

            // Excludes the PLA ad wall placement read from preferences above, so it is never the
            // one picked here.
            whereCondition += CLAUSE_AND + COLOUMN_PLACEMENT_ID + CLAUSE_NOT_IN + "?";

            // String.valueOf turns a missing, null preference into the text "null". The exclusion
            // then drops only a placement whose id is literally that text. CLAUSE_LIMIT_ONE caps
            // the result at the single lowest-count row.
            cursor = openReadableDatabase().query(Boolean.TRUE, NT_RESOURCE_TABLE,
                    null, whereCondition, new String[]{String.valueOf(plaAdWallId)}, null, null,
                    COLOUMN_CACHED_ITEM_COUNT + CLAUSE_ASC, CLAUSE_LIMIT_ONE);

            while (cursor.moveToNext()) {
                AdStatusBean ntResource = new AdStatusBean(
                        cursor.getString(COLOUMN_INDEX_PLACEMENT_ID),
                        cursor.getString(COLOUMN_INDEX_CREATIVE_TYPE),
                        cursor.getInt(COLOUMN_INDEX_NEXT_AVAIABLE),
                        cursor.getInt(COLOUMN_INDEX_CACHED_ITEM_COUNT)
                );
                placementIdList.add(ntResource);
            }

        } catch (SQLException e) {
            // Catches SQLException, the parent type of SQLiteException, so SQLite errors are
            // handled in this first block.
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "queryAdWallPlacementByAscAttempCount() SQLiteException : "
                        + e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "queryAdWallPlacementByAscAttempCount() Exception : "
                        + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            openReadableDatabase().close();
        }
        return placementIdList;
    }

    /**
     * Fetch the available non adWall placement ids with the lowest cached item count, except the given
     * placement id.
     * @param size number of non_adWallPlacements item to fetch.
     * @param excludedPlacementId placement id to leave out of the result.
     * @return List of placement ids
     */
    public List<String> queryNotAdwallPlacementIdByAscAttempt(int size, String excludedPlacementId) {
        Cursor cursor = null;
        List<String> placementIdList = new ArrayList<String>();  // store fetch data

        try {
            /*
            select placementId from ntResourceTable where
            isNextAvaiable = '1' and placementId != ?
            and creativeType != 'AdWall' order by cachedItemCount ASC limit 0, <size>
             */
            String whereCondition = COLOUMN_IS_NEXT_AVAILABLE + CLAUSE_EQUALS
                    + CLAUSE_SINGLE_QUOTE + String.valueOf(Constants.BooleanInInt.getIntValue(Boolean.TRUE))
                    + CLAUSE_SINGLE_QUOTE;

            // Bound as an argument, so the given id is left out even if it meets every other
            // condition.
            whereCondition += CLAUSE_AND + COLOUMN_PLACEMENT_ID + CLAUSE_NOT_IN + "?";

            whereCondition += CLAUSE_AND + COLOUMN_CREATIVE_TYPE + CLAUSE_NOT_IN
                    + CLAUSE_SINGLE_QUOTE + Constants.CreativeType.AD_WALL.getName() + CLAUSE_SINGLE_QUOTE;

            // Not distinct, and only placementId is selected. The limit "0, size" means offset 0
            // and at most size rows. For example, size 2 returns the two lowest-count ids other
            // than the excluded one.
            cursor = openReadableDatabase().query(
                    Boolean.FALSE,
                    NT_RESOURCE_TABLE, new String[]{COLOUMN_PLACEMENT_ID},
                    whereCondition, new String[]{excludedPlacementId}, null, null,
                    COLOUMN_CACHED_ITEM_COUNT + CLAUSE_ASC,
                    CLAUSE_LIMIT_START_INDEX + String.valueOf(size));

            while (cursor.moveToNext()) {
                // only the placementId column is selected
                String adPlacementId = cursor.getString(0);
                placementIdList.add(adPlacementId);
            }

        } catch (SQLiteException se) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "queryNotAdwallPlacementIdByAscAttempt() SQLiteException : "
                        + se.getMessage());
                se.printStackTrace();
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "queryNotAdwallPlacementIdByAscAttempt() Exception : "
                        + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            openReadableDatabase().close();
        }
        return placementIdList;

    }

    /**
     * Get the AdStatusBean items by their placement id
     * @param placementId placement Id of the item that is currently handled by SDK
     * @return List of AdStatusBean instances for the placement.
     */
    public List<AdStatusBean> getItemByPlacementId(int placementId) {

        // Uses the single-cursor pattern shared by the other queries; it stays null if the query
        // throws, so the finally block checks it.
        Cursor cursor = null;
        List<AdStatusBean> ntResourceList = new ArrayList<AdStatusBean>();  // store fetch data

        try {
            /*select * from ntResourceTable where placementId = '<ID>'*/
            String whereCondition = COLOUMN_PLACEMENT_ID
                    + CLAUSE_EQUALS
                    + CLAUSE_SINGLE_QUOTE + String.valueOf(placementId) + CLAUSE_SINGLE_QUOTE;

            // This overload is neither distinct nor ordered. Because placementId is UNIQUE, the
            // list holds zero or one bean.
            cursor = openReadableDatabase().query(NT_RESOURCE_TABLE,
                    null, whereCondition, null, null, null, null);

            while (cursor.moveToNext()) {
                AdStatusBean ntResource = new AdStatusBean(
                        cursor.getString(COLOUMN_INDEX_PLACEMENT_ID),
                        cursor.getString(COLOUMN_INDEX_CREATIVE_TYPE),
                        cursor.getInt(COLOUMN_INDEX_NEXT_AVAIABLE),
                        cursor.getInt(COLOUMN_INDEX_CACHED_ITEM_COUNT)
                );
                ntResourceList.add(ntResource);
            }

        } catch (SQLiteException se) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "getItemByPlacementId() SQLiteException : "
                        + se.getMessage());
                se.printStackTrace();
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "getItemByPlacementId() Exception : "
                        + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            openReadableDatabase().close();
        }
        return ntResourceList;
    }

    /**
     * Update the AdStatusBean instance in table.
     * @param adStatusBean instance which required to update.
     * @return number of item updated in table.
     */
    public int updateItem(AdStatusBean adStatusBean) {
        // Stays 0 when no row has this placement id or the update throws.
        int count = 0;
        try {
            // Rows are matched by placementId. All four value columns are overwritten, placementId
            // itself with the same value.
            String whereCondition = COLOUMN_PLACEMENT_ID + CLAUSE_EQUALS + "?";
            count = openWritableDatabase().update(NT_RESOURCE_TABLE, getContentValues(adStatusBean),
                    whereCondition, new String[]{String.valueOf(adStatusBean.getPlacementId())});

        } catch (SQLiteException se) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "updateItem() SQLiteException : "
                        + se.getMessage());
                se.printStackTrace();
            }

        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "updateItem() Exception : "
                        + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            // Closes the handle whether or not the update succeeded.
            openWritableDatabase().close();
        }
        return count;
    }

    /**
     * Delete all the items from ntResourceTable.
     * @return int number of rows deleted.
     */
    public int deleteAll() {
        int deleteCount = 0;
        try {

            // A null where clause removes every row. deleteCount stays 0 if the delete throws.
            deleteCount = openWritableDatabase().delete(NT_RESOURCE_TABLE, null, null);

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
            openWritableDatabase().close();
        }
        return deleteCount;
    }

    /**
     * Deletes the row for one placement id and returns how many rows were removed, or 0 on
     * failure. The id is written unquoted into the clause, so 42 gives placementId = 42, compared
     * against the TEXT placementId column.
     */
    public int deleteByPlacementId(int placementId) {
        /* DELETE FROM ntResourceTable where placementId = <ID>
         */
        int deleteCount = 0;
        String clause = COLOUMN_PLACEMENT_ID
                + CLAUSE_EQUALS
                + String.valueOf(placementId);
        try {
            // No bind arguments are needed, since the id is already part of the clause text.
            deleteCount = openWritableDatabase().delete(NT_RESOURCE_TABLE, clause, null);
        } catch (SQLiteException se) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "deleteByPlacementId() SQLiteException : "
                        + se.getMessage());
                se.printStackTrace();
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "deleteByPlacementId() Exception : "
                        + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            // Closes the handle on success and failure alike.
            openWritableDatabase().close();
        }
        return deleteCount;
    }

    /**
     * Re-saves every placement in the table, with its cached item count set to its next available flag value.
     */
    public void resetAdStatus() {

        // Rows are collected first and written only after the cursor is fully read, so reading
        // finishes before any row changes.
        ArrayList<AdStatusBean> adStatusBeens = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = openReadableDatabase().query(Boolean.TRUE, NT_RESOURCE_TABLE,
                    null, null, null, null, null, null, null);

            while (cursor.moveToNext()) {
                // The next available column is read twice; the second read fills the cached item
                // count. A row with flag 1 and count 7 is rewritten with count 1, and one with
                // flag 0 and count 3 with count 0.
                AdStatusBean adStatusBean = new AdStatusBean(
                        cursor.getString(COLOUMN_INDEX_PLACEMENT_ID),
                        cursor.getString(COLOUMN_INDEX_CREATIVE_TYPE),
                        cursor.getInt(COLOUMN_INDEX_NEXT_AVAIABLE),
                        cursor.getInt(COLOUMN_INDEX_NEXT_AVAIABLE)
                );
                adStatusBeens.add(adStatusBean);
            }
            // One update per row, keyed by placementId. No transaction wraps the loop, so an error
            // stops it and rows already updated keep their new values.
            for (AdStatusBean adStatusBean : adStatusBeens) {
                String whereCondition = COLOUMN_PLACEMENT_ID + CLAUSE_EQUALS + "?";

                openWritableDatabase().update(NT_RESOURCE_TABLE, getContentValues(adStatusBean),
                        whereCondition, new String[]{adStatusBean.getPlacementId()});
            }

        } catch (SQLiteException e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "resetAdStatus() SQLiteException : "
                        + e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "resetAdStatus() Exception : "
                        + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            // The cursor may already be fully read, but it is still closed here on every path.
            if (cursor != null) {
                cursor.close();
            }
            openWritableDatabase().close();
        }
    }


    /**
     * Returns ContentValues object for provided AdStatusBean instance.
     * @param ntResource AdStatusBean instance with proper values.
     * @return ContentValues object for NT_RESOURCE_TABLE table.
     */
    private ContentValues getContentValues(AdStatusBean ntResource) {

        // Returned as null when reading the bean throws, for example for a null bean. Callers pass
        // the result straight to insert or update without checking it.
        ContentValues cValues = null;
        try {

            cValues = new ContentValues();

            // Keys are the column names, so these puts fill every column except _id, which SQLite
            // assigns on insert.
            cValues.put(COLOUMN_PLACEMENT_ID, ntResource.getPlacementId());
            cValues.put(COLOUMN_CREATIVE_TYPE, ntResource.getCreativeType());
            cValues.put(COLOUMN_IS_NEXT_AVAILABLE, ntResource.getIsNextAvailable());
            // The bean's attempt count is what gets stored as cachedItemCount, which the queries
            // above sort on.
            cValues.put(COLOUMN_CACHED_ITEM_COUNT, ntResource.getAttemptCount());

        } catch (Exception e) {
            cValues = null;
        }

        return cValues;
    }


}
