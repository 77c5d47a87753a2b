/*
 * Serializes one banner id with its list of ScreenDetails into {"bannerId": ..., "screenDetails":
 * [...]}, with each element produced by ScreenDetails.getJSONObject; DeliveryTopDetailsBean
 * collects these into its banner array.
 */
package com.nt.sdk.publisher.backend.request.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerCountDetail {

    private final static String KEY_BANNER_ID = "bannerId";
    private  static final String KEY_SCREEN_DETAILS = "screenDetails";
    private ArrayList<ScreenDetails> screenDetailsArray = new ArrayList<ScreenDetails>();
    private String bannerId;

    public BannerCountDetail(String bannerId){
        setBannerId(bannerId);
    }
    public void addScreenDetails(ScreenDetails detail){
        if(screenDetailsArray == null) {
            screenDetailsArray = new ArrayList<ScreenDetails>();
        }
        screenDetailsArray.add(detail);
    }

    /**
     * Any exception is swallowed without logging and the partly built object is returned; with no
     * screen details added, "screenDetails" is an empty array rather than missing.
     */
    protected JSONObject getJSONObject(){
        JSONObject mainJsonObject = new JSONObject();
        try {
            //bannerId
            mainJsonObject.put(KEY_BANNER_ID, getBannerId());

            //ScreenDetails
            JSONArray screenDetailJsonArray = new JSONArray();
            for(ScreenDetails screenDetails : screenDetailsArray) {
                JSONObject screenDetailJsonObject = screenDetails.getJSONObject();
                screenDetailJsonArray.put(screenDetailJsonObject);
            }

            mainJsonObject.put(KEY_SCREEN_DETAILS, screenDetailJsonArray);
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return mainJsonObject;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }
}
