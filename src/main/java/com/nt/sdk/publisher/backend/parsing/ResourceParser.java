/*
 * Copies publisher-defined Android resource values into local storage once per install. The
 * constructor immediately runs the parse. The parse checks a flag in the SDK's private
 * SharedPreferences file, and if the flag is absent it walks every NtAppComponent constant into
 * that same preferences file and every NtAdIdDetial constant into the ad-status database, then
 * sets the flag. Each entry is read and stored inside its own try/catch, so a missing or mistyped
 * resource only skips that entry. Later constructions find the flag and do nothing but pass the
 * context to Utility.getInstance.
 */
package com.nt.sdk.publisher.backend.parsing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nt.sdk.publisher.ads.database.AdStatusBean;
import com.nt.sdk.publisher.ads.database.AdStatusDBHelper;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceParser {
    private static final String CLASS_TAG = "ResourceParser:";
    /**
     * Context passed to the constructor; every resource lookup, preference access and database
     * helper in this class goes through it.
     */
    private Context context = null;

    public ResourceParser(Context ctx) {
        this.context = ctx;
        // Parsing runs synchronously inside the constructor, so creating the object is what
        // performs the one-time copy.
        parseNtResourceFile();
    }

    /**
     * parse the Resource File
     */
    private void parseNtResourceFile() {

        try {
            // The flag lives in the same preferences file as the component values, so clearing
            // that file causes a full re-parse on the next construction.
            if (!isResourceParsingComplete()) {

                //parse the string resource file and save the values to SharedPreference: Usually called only one time when the publisher integrates the SDK
                List<Constants.NtAppComponent> enumList = new ArrayList<Constants.NtAppComponent>(Arrays.asList(Constants.NtAppComponent.values()));
                for (Constants.NtAppComponent enumElement : enumList) {
                    // Errors for one element are caught inside parseAndSaveToSharedPreferences, so
                    // the loop reaches every constant.
                    parseAndSaveToSharedPreferences(enumElement);
                }
                Log.d(Utility.getNTDebugTag(), CLASS_TAG + "pasrse() NtAppComponent parsing complete:");

                //parse the string resource file and save the values to DB : Usually called only one time when the publisher integrates the SDK
                Utility.getInstance(context);
                List<Constants.NtAdIdDetial> enumAdIdList = new ArrayList<Constants.NtAdIdDetial>(Arrays.asList(Constants.NtAdIdDetial.values()));
                for (Constants.NtAdIdDetial enumElement : enumAdIdList) {
                    parseAndSaveToDB(enumElement);
                }
                if (Utility.isNTDebug())
                    Log.d(Utility.getNTDebugTag(), CLASS_TAG + "pasrse() NtAdIdDetial parsing complete:");

                // Reached even if some entries failed, since both parse methods swallow their own
                // exceptions; the flag therefore means the pass ran, not that every value was
                // stored.
                setResourceParsingComplete();


            } else {
                // Called on the already-parsed path too, so Utility.getInstance receives this
                // context on every construction before isNTDebug is consulted.
                Utility.getInstance(context);
                if (Utility.isNTDebug()) {
                    Log.d(Utility.getNTDebugTag(), CLASS_TAG + "Parsng not required already done");
                }
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "pasrse() exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * resolve a resource id in the app package
     */
    private int getId(String defType, String defname) {
        // Resolves against the host app's package name via Utility, using the type string and
        // entry name taken from the enum constant.
        return Utility.getResourceId(context.getPackageName(), defType, defname);
    }

    /**
     * Parse the NtAdIdDetial Enum and saves to DB
     */
    private void parseAndSaveToDB(Constants.NtAdIdDetial e) {
        try {
            // The resource name is the constant's string value; in the BOOL case that same string
            // also becomes the first bean field.
            int id = this.getId(e.getResourceTypeValue(), e.getStringValue());
            Constants.ResourceType type = e.getResourceType();
            // BOOL stores the entry name with the resource's boolean turned into an int by
            // BooleanInInt. INTEGER stores the resource's integer as a string with the int for
            // true. ARRAY stores one row per array element, each with the int for true. The fourth
            // bean argument is 0 in every case.
            if (type == Constants.ResourceType.BOOL) {
                AdStatusDBHelper.getInstance(context).insert(new AdStatusBean(e.getStringValue(), e
                                .getCreativeType()
                                .getName(),
                        Constants.BooleanInInt.getIntValue(context.getResources().getBoolean(id)), 0));
            } else if (type == Constants.ResourceType.INTEGER) {
                AdStatusDBHelper.getInstance(context).insert(new AdStatusBean(context.getResources()
                        .getInteger(id) + "", e
                        .getCreativeType()
                        .getName(),
                        Constants.BooleanInInt.getIntValue(true), 0));
            } else if (type == Constants.ResourceType.ARRAY) {
                // Resolves the array id with Resources.getIdentifier from name, type and package;
                // getIdentifier returns 0 when no such resource exists, the following getIntArray
                // then throws, and the catch below absorbs it.
                int arrayId = context.getResources().getIdentifier(e.getStringValue(), e.getResourceTypeValue(), context.getPackageName());
                int[] ids = context.getApplicationContext().getResources().getIntArray(arrayId);
                // An array such as {101, 102, 103} yields three inserts whose first fields are
                // "101", "102" and "103"; an empty array inserts nothing.
                for (int i = 0; i < ids.length; i++) {
                    AdStatusDBHelper.getInstance(context).insert(new AdStatusBean(ids[i] + "", e
                            .getCreativeType()
                            .getName(),
                            Constants.BooleanInInt.getIntValue(true), 0));
                }
            } else {
                //ignore
                if (Utility.isNTDebug())
                    Log.i(Utility.getNTDebugTag(), CLASS_TAG + " parseAndSaveToDB() wrong type in: " + e.getName());
            }
        } catch (Exception ex) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "parseAndSaveToDB() exception: " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Parse the NtAppComponent Enum and saves to shared preference
     */
    private void parseAndSaveToSharedPreferences(Constants.NtAppComponent e) {
        try {
            // RESOURCE_PARSING_DONE is the completion flag itself, not a resource to read, so it
            // is skipped here and written only by setResourceParsingComplete.
            if (e != Constants.NtAppComponent.RESOURCE_PARSING_DONE) {
                // This path looks the resource up by getName(), while the database path uses
                // getStringValue().
                int id = this.getId(e.getResourceTypeValue(), e.getName());
                // setResourceParsingComplete and isResourceParsingComplete use the same file name.
                SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(Constants.NT_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
                Constants.ResourceType type = e.getResourceType();
                if (type == Constants.ResourceType.BOOL) {
                    editor.putBoolean(e.getName(), context.getResources().getBoolean(id));
                } else if (type == Constants.ResourceType.INTEGER) {
                    editor.putInt(e.getName(), context.getResources().getInteger(id));
                } else if (type == Constants.ResourceType.STRING) {
                    editor.putString(e.getName(), context.getResources().getString(id));
                } else {
                    //ignore
                    if (Utility.isNTDebug())
                        Log.i(Utility.getNTDebugTag(), CLASS_TAG + " parseAndSaveToDB() wrong type in: " + e.getName());
                }
                // A fresh editor is opened and committed for each constant; for an unrecognised
                // type the commit writes nothing. commit() is synchronous, so the value is stored
                // before the next constant is read.
                editor.commit();
            }
        } catch (Exception ex) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "parseAndSaveToSharedPreferences() exception: " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * set the Resource Parsing Complete
     */
    private void setResourceParsingComplete() {
        try {
            SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(Constants.NT_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
            // Written with commit, so the flag is persisted before the constructor returns.
            editor.putBoolean(Constants.NtAppComponent.RESOURCE_PARSING_DONE.getName(), true);
            editor.commit();
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "setResourceParsingComplete() exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Get the status of Resource Parsing
     */
    private boolean isResourceParsingComplete() {
        boolean resourcePasrsing = false;
        try {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(Constants.NT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            // Defaults to false when the key is absent, and the catch also leaves false, so any
            // read failure leads to a fresh parse.
            resourcePasrsing = prefs.getBoolean(Constants.NtAppComponent.RESOURCE_PARSING_DONE.getName(), false);
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "getResourceParsingStatus() exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return resourcePasrsing;
    }


}
