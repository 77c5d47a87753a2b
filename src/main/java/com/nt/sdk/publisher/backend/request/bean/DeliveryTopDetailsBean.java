/*
 * Assembles a delivery report: six scalar values such as advertiser, device and app ids, a list of
 * FillRate entries and a list of BannerCountDetail entries, all serialized by getJSONObject into
 * one JSON object with nested arrays. The six scalars are static fields, so constructing a new
 * instance or calling a static setter changes what every existing instance serializes. The two
 * lists belong to each instance and must be set through their setters before serialization.
 */
package com.nt.sdk.publisher.backend.request.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryTopDetailsBean {

    private final static String KEY_ADVERTISER_ID = "AdvertiserId";
    private static String advertiserId;
    private final static String KEY_DEVICE_ID = "SeviceId";
    private static String deviceId;
    private final static String KEY_APP_ID = "AppId";
    private static String appId;
    private final static String KEY_DEVICE_X = "DeviceX";
    private static String deviceX;
    private final static String KEY_DEVICE_Y = "DeviceY";
    private static String deviceY;
    private final static String KEY_IS_ANDROID_APP = "isAndroidApp";
    private static String isAndroidApp;

    private final static String KEY_FILL_RATES = "FillRate";
    /**
     * Starts null; getJSONObject needs it set, otherwise its loop throws.
     */
    private ArrayList<FillRate> fillRateArray = null;

    private final static String KEY_BANNER_COUNT_DETAILS = "BannerCountDetails";
    private ArrayList<BannerCountDetail> bannerCountDetails = null;


    /**
     * Writes all six static fields, overwriting the values seen by any earlier instance.
     */
    public DeliveryTopDetailsBean(String advertiserId, String deviceId, String appId, String deviceX, String deviceY, String isAndroidApp) {
        setAdvertiserId(advertiserId);
        setDeviceId(deviceId);
        setDeviceX(deviceX);
        setDeviceY(deviceY);
        setAppId(appId);
        setIsAndroidApp(isAndroidApp);
    }

    /**
     * Keys are added in order: the six scalars, then FillRate, then BannerCountDetails. Both
     * catches are empty. If fillRateArray is null, the loop throws, the exception is swallowed,
     * and the result holds only the six scalar keys. If only bannerCountDetails is null, FillRate
     * is present but BannerCountDetails is not.
     */
    public JSONObject getJSONObject() {
        JSONObject mainJsonObject = new JSONObject();
        try {
            //add the AdvertiserId
            mainJsonObject.put(KEY_ADVERTISER_ID, getAdvertiserId());
            //add the DeviceId
            mainJsonObject.put(KEY_DEVICE_ID, getDeviceId());
            //add the AppId
            mainJsonObject.put(KEY_APP_ID, getAppId());
            //add the DeviceX
            mainJsonObject.put(KEY_DEVICE_X, getDeviceX());
            //add the DeviceY
            mainJsonObject.put(KEY_DEVICE_Y, getDeviceY());
            //add the IsAndroidApp
            mainJsonObject.put(KEY_IS_ANDROID_APP, getIsAndroidApp());

            //fill rates
            JSONArray fillRateJsonArray = new JSONArray();
            // Each FillRate supplies its own object through getJSONObject; an empty list gives an
            // empty array.
            for (FillRate fillRate : fillRateArray) {
                JSONObject fillRateJsonObject = fillRate.getJSONObject();
                fillRateJsonArray.put(fillRateJsonObject);
            }
            mainJsonObject.put(KEY_FILL_RATES, fillRateJsonArray);

            //banner json
            JSONArray bannearJsonArray = new JSONArray();
            for (BannerCountDetail bannerCountDetail : bannerCountDetails) {
                // BannerCountDetail.getJSONObject is protected and reachable here because both
                // classes share a package.
                JSONObject bannerCountDetailsObject = bannerCountDetail.getJSONObject();
                bannearJsonArray.put(bannerCountDetailsObject);
            }
            mainJsonObject.put(KEY_BANNER_COUNT_DETAILS, bannearJsonArray);
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return mainJsonObject;
    }

    public static String getAdvertiserId() {
        return advertiserId;
    }

    public static void setAdvertiserId(String advertiserId) {
        DeliveryTopDetailsBean.advertiserId = advertiserId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        DeliveryTopDetailsBean.deviceId = deviceId;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        DeliveryTopDetailsBean.appId = appId;
    }

    public static String getDeviceX() {
        return deviceX;
    }

    public static void setDeviceX(String deviceX) {
        DeliveryTopDetailsBean.deviceX = deviceX;
    }

    public static String getDeviceY() {
        return deviceY;
    }

    public static void setDeviceY(String deviceY) {
        DeliveryTopDetailsBean.deviceY = deviceY;
    }

    public static String getIsAndroidApp() {
        return isAndroidApp;
    }

    public static void setIsAndroidApp(String isAndroidApp) {
        DeliveryTopDetailsBean.isAndroidApp = isAndroidApp;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in the next getJSONObject
     * call.
     */
    public ArrayList<FillRate> getFillRateArray() {
        return fillRateArray;
    }

    /**
     * Stores the reference as given; passing null makes getJSONObject stop after the scalar keys.
     */
    public void setFillRateArray(ArrayList<FillRate> fillRateArray) {
        this.fillRateArray = fillRateArray;
    }

    public ArrayList<BannerCountDetail> getBannerCountDetails() {
        return bannerCountDetails;
    }

    public void setBannerCountDetails(ArrayList<BannerCountDetail> bannerCountDetails) {
        this.bannerCountDetails = bannerCountDetails;
    }
}
