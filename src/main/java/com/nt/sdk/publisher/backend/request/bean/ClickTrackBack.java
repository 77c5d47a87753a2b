/*
 * Pairs a track-back id with a timestamp and serializes them as {"id": ..., "timestamp": ...};
 * getJSONObject is protected, so only this package or subclasses can build the JSON.
 */
package com.nt.sdk.publisher.backend.request.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickTrackBack {
    private String trackBackid;
    private long timestamp;
    private final static String KEY_TRACK_BACK_ID = "id";
    private final static String KEY_TIMESTAMP = "timestamp";

    public ClickTrackBack(String trackBackId, long timestamp) {
        setTrackBackid(trackBackId);
        setTimestamp(timestamp);
    }

    public String getTrackBackid() {
        return trackBackid;
    }

    public void setTrackBackid(String trackBackid) {
        this.trackBackid = trackBackid;
    }

    /**
     * Exceptions are swallowed without logging and whatever was added is returned; a null id
     * leaves out "id".
     */
    protected JSONObject getJSONObject() {
        JSONObject mainJsonObject = new JSONObject();
        try {
            mainJsonObject.put(KEY_TRACK_BACK_ID, getTrackBackid());
            mainJsonObject.put(KEY_TIMESTAMP, getTimestamp());
        } catch (JSONException e) {

        } catch (Exception e) {

        }
        return mainJsonObject;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
