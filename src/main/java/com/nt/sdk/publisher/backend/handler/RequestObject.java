/*
 * Holds everything needed to serve one ad request: the view that shows the result, the ordered ad
 * view ids, the JSON body, the ad-wall paging values, a repeat flag and an optional creative type.
 * The first ad view id is the one RequestHandler and RequestCreator act on. Both constructors fill
 * the fields through the setters, and the second wraps a single id into a list.
 */
package com.nt.sdk.publisher.backend.handler;

import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.adview.NTView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * This class is responsible for request object which contains all the request
 * properties
 *
 * */
public class RequestObject {

    private NTView ntView;
    /**
     * The setters create this list lazily and append to it rather than replace it, so setting [a]
     * and then [b, c] leaves [a, b, c].
     */
    private List<String> requestAdViewIds;
    private JSONObject jsonObject;
    private boolean repeatRequired;
    private boolean isAdwall;
    /**
     * Paging window for ad-wall cache reads: the first row to read, and size gives the number of
     * rows.
     */
    private int startIndex;
    private int size;
    private Constants.CreativeType creativeType;


    public Constants.CreativeType getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(Constants.CreativeType creativeType) {
        this.creativeType = creativeType;
    }

    public List<String> getRequestAdViewIds() {

        return requestAdViewIds;
    }

    /**
     * A null array throws in the for-each, after the empty list has already been created.
     */
    public void setRequestAdViewIds(String[] requestAdViewIds) {
        if (this.requestAdViewIds == null) {
            this.requestAdViewIds = new ArrayList<>();
        }
        for (String adViewId : requestAdViewIds) {
            this.requestAdViewIds.add(adViewId);
        }
    }

    /**
     * addAll copies the ids into this object's own list, so later changes to the caller's list do
     * not show here; a null list throws NullPointerException.
     */
    public void setRequestAdViewIds(List<String> adViewIds) {
        if (requestAdViewIds == null) {
            requestAdViewIds = new ArrayList<>();
        }
        requestAdViewIds.addAll(adViewIds);
    }


    public boolean isAdwall() {
        return isAdwall;
    }

    public void setAdwall(boolean isAdwall) {
        this.isAdwall = isAdwall;
    }

    public NTView getNtView() {
        return ntView;
    }

    public void setNtView(NTView ntView) {
        this.ntView = ntView;
    }

    public boolean isRepeatRequired() {
        return repeatRequired;
    }

    public void setRepeatRequired(boolean repeatRequired) {
        this.repeatRequired = repeatRequired;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Stores start index and size, like the other constructor, but no creative type.
     */
    public RequestObject(NTView ntView, List<String> adViewIds,
                         JSONObject jsonObject, boolean isAdWall, int startIndex, int size, boolean isRepeatRequired) {

        setNtView(ntView);
        setRequestAdViewIds(adViewIds);
        setAdwall(isAdWall);
        setRepeatRequired(isRepeatRequired);
        setJsonObject(jsonObject);
        setStartIndex(startIndex);
        setSize(size);
    }

    public RequestObject(NTView ntView, String hightPriorityId, Constants.CreativeType creativeType,
                         JSONObject jsonObject, boolean isAdWall, int startIndex, int size, boolean isRepeatRequired) {

        setNtView(ntView);
        List<String> adViewIds = new ArrayList<>();
        // The single id becomes element zero, the element the handlers act on; a null id is stored
        // as a null element.
        adViewIds.add(hightPriorityId);
        setRequestAdViewIds(adViewIds);
        setAdwall(isAdWall);
        setRepeatRequired(isRepeatRequired);
        setJsonObject(jsonObject);
        setCreativeType(creativeType);
        setStartIndex(startIndex);
        setSize(size);


    }
}
