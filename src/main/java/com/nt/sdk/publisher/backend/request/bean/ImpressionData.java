/*
 * Holds an impression count, a track-back id and a timestamp, and renders them as a JSON object
 * under the keys "id", "timestamp" and "impressionCount".
 */
package com.nt.sdk.publisher.backend.request.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ImpressionData {
    private int impressionCount;
    private String trackBackid;
    private long timestamp;
    private final static String KEY_TRACK_BACK_ID = "id";
    private final static String KEY_TIMESTAMP = "timestamp";
    private final static String KEY_IMPRESSION_COUNT = "impressionCount";

    public ImpressionData(int impressionCount, String trackBackId, long timestamp) {
        this.impressionCount = impressionCount;
        this.trackBackid = trackBackId;
        this.timestamp = timestamp;
    }

    /**
     * Only this package and subclasses can build the JSON; a null trackBackid leaves the "id" key
     * out, since org.json drops a key put with null.
     */
    protected JSONObject getJSONObject() {
        JSONObject mainJsonObject = new JSONObject();
        try {
            mainJsonObject.put(KEY_TRACK_BACK_ID, trackBackid);
            mainJsonObject.put(KEY_TIMESTAMP, timestamp);
            mainJsonObject.put(KEY_IMPRESSION_COUNT, impressionCount);
        } catch (JSONException e) {

        }
        return mainJsonObject;
    }
}
