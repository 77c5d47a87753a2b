/*
 * Builds the JSON body of an ad request. Device and app values are kept in static fields set by
 * the constructors, and AdRequestEnum lists the top-level keys and reads those fields when
 * getJSONRequest runs. An "ads" array names placements whose creatives should be excluded. Because
 * the fields are static, every instance and the enum see whichever constructor or setter ran last.
 * For each placement the creative ids come from AdDBHelper, and only the placement matching
 * highPriorityAdViewId carries sendRepeat.
 */
package com.nt.sdk.publisher.backend.request.bean;

import android.content.Context;
import android.util.Log;

import com.nt.sdk.publisher.ads.database.AdDBHelper;
import com.nt.sdk.publisher.ads.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRequestJsonGenrator {
    private final String CLASS_TAG = "AdRequestDetail:";
    /**
     * Passed to ExcludedCreative only for the high-priority placement; stays false with the
     * one-argument constructor.
     */
    private boolean sendRepeat;
    private Context context = null;
    private String highPriorityAdViewId;
    private static String packageName;
    private static String publisherHashCode;
    private static String deviceX;
    private static String deviceY;
    private static String appLanguage;

    private final String KEY_ADS = "ads";

    private static String deviceLanguage;

    /**
     * This form takes the package name from Utility and leaves both language fields as an earlier
     * instance or setter left them, or null if none did.
     */
    public AdRequestJsonGenrator(Context ctx) {
        this.context = ctx;
        setPublisherHashCode(Utility.getPublisherHash());
        setPackageName(Utility.getPackageName());
        int[] dm = Utility.getDeviceStats(ctx);
        setDeviceX(String.valueOf(dm[0]));
        setDeviceY(String.valueOf(dm[1]));
        setPublisherHashCode(Utility.getPublisherHash());
    }

    public AdRequestJsonGenrator(Context ctx,
                                 String highPriorityadviewId, boolean isSendRepeat, String appLanguage, String deviceLanguage) {
        this.context = ctx;
        this.sendRepeat = isSendRepeat;
        this.highPriorityAdViewId = highPriorityadviewId;
        int[] dm = Utility.getDeviceStats(ctx);
        setDeviceLanguage(deviceLanguage);
        setAppLanguage(appLanguage);
        setDeviceX(String.valueOf(dm[0]));
        setDeviceY(String.valueOf(dm[1]));
        setPublisherHashCode(Utility.getPublisherHash());
        // Here the package name comes from the given context instead of from Utility.
        setPackageName(ctx.getPackageName());
    }

    /**
     * The constants backed by a static field read it when the request is built, so the values of
     * the latest constructor or setter are sent.
     */
    public enum AdRequestEnum {

        /**
         * These arguments are evaluated once, when the enum class is first loaded; the constants
         * whose values live in static fields ignore the stored copy and read the current field in
         * getValue.
         */
        HASHCODE("hashCode", publisherHashCode), PACKAGE_NAME("packageName", packageName),
        IS_MOBILE("isMobile", String.valueOf(true)), DEVICE_X("deviceX", deviceX), DEVICE_Y("deviceY", deviceY),
        /**
         * REQUEST_SOURCE keeps the value captured at enum load, as do IS_MOBILE and API_VESION, so
         * later changes in Utility are not reflected.
         */
        REQUEST_SOURCE("requestSource", Utility.getNTRequestSource()), LANGUAGE("language", appLanguage),
        DEVICE_LANGUAGE("deviceLanguage", deviceLanguage),
        API_VESION("apiVersion", Utility.getNTApiVersion());

        private String key;
        private String value;

        AdRequestEnum(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return this.key;
        }

        public String getValue() {
            // Example: once a constructor sets deviceX to "1080", DEVICE_X returns "1080", even if
            // its stored value was captured earlier as null.
            switch (this) {
                case HASHCODE: return publisherHashCode;
                case PACKAGE_NAME: return packageName;
                case DEVICE_X: return deviceX;
                case DEVICE_Y: return deviceY;
                case LANGUAGE: return appLanguage;
                case DEVICE_LANGUAGE: return deviceLanguage;
                default: return this.value;
            }
        }
    }

    private void setPublisherHashCode(String s) {
        AdRequestJsonGenrator.publisherHashCode = s;
    }


    private void setDeviceX(String x) {
        AdRequestJsonGenrator.deviceX = x;
    }

    private void setDeviceY(String y) {
        AdRequestJsonGenrator.deviceY = y;
    }

    public JSONObject getJSONRequest(List<String> notToSendThese) {
        JSONObject datumJson = new JSONObject();
        try {
            List<AdRequestEnum> enumList = new ArrayList<AdRequestEnum>(Arrays.asList(AdRequestEnum.values()));
            for (AdRequestEnum enumElement : enumList) {
                // Android's JSONObject.put with a null value removes the key, so fields never set
                // are absent from the request.
                datumJson.put(enumElement.getKey(), enumElement.getValue());
            }

            //add the exclude detail
           JSONArray adJsonArray = new JSONArray();
            for(String adId : notToSendThese) {
                JSONObject adJsonObject;
                List<String> creativeList = AdDBHelper.getInstance(context).queryCreativeIdByPlacementId(adId);

                // When highPriorityAdViewId is null, equals is false for every id and every entry
                // sends false.
                if (adId.equals(highPriorityAdViewId)) {
                    adJsonObject = new ExcludedCreative(adId, creativeList, sendRepeat).getJSONRequest();
                } else {
                    adJsonObject = new ExcludedCreative(adId, creativeList, Boolean.FALSE).getJSONRequest();
                }
                adJsonArray.put(adJsonObject);
            }
            datumJson.put(KEY_ADS, adJsonArray);




        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "getJSONRequest() correct response: " + e.getMessage());
                e.printStackTrace();
            }
        }
        // Any exception, including one from a null list, is logged in debug mode only, and the
        // object built so far is returned; callers always get a non-null object that may lack
        // "ads".
        return datumJson;
    }

    /**
     * Wraps the single placement id in a one-element list, so the request has exactly one entry in
     * "ads".
     */
    public JSONObject getJSONRequest(String notToSendThis) {
        List<String> notToSendThese = new ArrayList<String>();
        notToSendThese.add(notToSendThis);
        return getJSONRequest(notToSendThese);
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getAppLanguage() {
        return appLanguage;
    }

    public static void setAppLanguage(String appLanguage) {
        AdRequestJsonGenrator.appLanguage = appLanguage;
    }

    public static String getDeviceLanguage() {
        return deviceLanguage;
    }

    public static void setDeviceLanguage(String deviceLanguage) {
        AdRequestJsonGenrator.deviceLanguage = deviceLanguage;
    }

    public static void setPackageName(String packageName) {
        AdRequestJsonGenrator.packageName = packageName;
    }
}
