/*
 * Holds four app properties and serializes them into a flat JSON object whose keys are the KEY_
 * constants.
 */
package com.nt.sdk.publisher.backend.request.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDetails {

    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_APP_PACKGE = "appPackage";
    public static final String KEY_APP_VERSION_NAME = "appVersionName";
    public static final String KEY_APP_VERSION_CODE = "appVersionCode";
    /**
     * Each value starts out equal to its own key name, so a property never set is sent as, for
     * example, "appName": "appName".
     */
    private String valueAppName = KEY_APP_NAME;
    private String valueAppPackage = KEY_APP_PACKGE;
    private String valueAppVersionName = KEY_APP_VERSION_NAME;
    private String valueAppVersionCode = KEY_APP_VERSION_CODE;

    public String getValueAppName() {
        return valueAppName;
    }

    public void setValueAppName(String valueAppName) {
        this.valueAppName = valueAppName;
    }

    public String getValueAppPackage() {
        return valueAppPackage;
    }

    public void setValueAppPackage(String valueAppPackage) {
        this.valueAppPackage = valueAppPackage;
    }

    public String getValueAppVersionName() {
        return valueAppVersionName;
    }

    public void setValueAppVersionName(String valueAppVersionName) {
        this.valueAppVersionName = valueAppVersionName;
    }

    public String getValueAppVersionCode() {
        return valueAppVersionCode;
    }

    public void setValueAppVersionCode(String valueAppVersionCode) {
        this.valueAppVersionCode = valueAppVersionCode;
    }

    /**
     * Keys are written in a fixed order. A null value leaves that key out, because org.json
     * removes a key put with null. A JSONException is printed and the object built so far is
     * returned, never null.
     */
    public JSONObject createJSON() {
        JSONObject mainJsonObject = new JSONObject();
        try {
            mainJsonObject.put(KEY_APP_NAME, getValueAppName());
            mainJsonObject.put(KEY_APP_PACKGE, getValueAppPackage());
            mainJsonObject.put(KEY_APP_VERSION_NAME, getValueAppVersionName());
            mainJsonObject.put(KEY_APP_VERSION_CODE, getValueAppVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainJsonObject;
    }
}
