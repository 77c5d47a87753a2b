/*
 * Holds the parameters of a request for ads that must skip the listed creatives, and turns them
 * into a JSON object with getJSONRequest. One constructor covers the repeat case and the other
 * covers the paged ad-wall case. Each leaves the other's fields at their defaults.
 */
package com.nt.sdk.publisher.backend.request.bean;

import com.nt.sdk.publisher.ads.utils.Constants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExcludedCreative {

	/**
	 * Variables holding both class level tags and json tags.
	 */

	private final String KEY_EXCLUDED_CREATIVES = "excludedCreatives";
	private static final String KEY_AD_VIEW_ID = "adViewId";
	private static final String KEY_SEND_REPEAT = "sendRepeat";
	private static final String KEY_SIZE = "size";
	private static final String KEY_IS_ADWALL = "isAdWall";
	private static final String KEY_START_INEDX = "startIndex";
	
	private List<String> excludedCreatives;
	private String adViewId = "";
	private boolean sendRepeat = Boolean.FALSE;
	private boolean isAdWall = Boolean.FALSE;
	private int startIndex = 0;
	

	/**
	 * With this constructor, isAdWall stays false and startIndex stays 0.
	 */
	protected ExcludedCreative(String adViewId, List<String> excludedCreatives,
			boolean sendRepeat) {
		setAdViewId(adViewId);
		setExcludedCreatives(excludedCreatives);
		setSendRepeat(sendRepeat);
	}
	/**
	 * With this constructor, sendRepeat stays false.
	 */
	protected ExcludedCreative(String adViewId, List<String> excludedCreatives,
			boolean isAdWall, int startIndex) {
		setAdViewId(adViewId);
		setExcludedCreatives(excludedCreatives);
		setAdWall(isAdWall);
		setStartIndex(startIndex);
	}
	
	public void setAdWall(boolean isAdWall) {
		this.isAdWall = isAdWall;
	}
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setAdViewId(String adViewId) {
		this.adViewId = adViewId;
	}

	/**
	 * The list is stored by reference, so later changes made by the caller show up in the next
	 * JSON built.
	 */
	public void setExcludedCreatives(List<String> excludedCreatives) {
		this.excludedCreatives = excludedCreatives;
	}

	public void setSendRepeat(boolean sendRepeat) {
		this.sendRepeat = sendRepeat;
	}

	/**
	 * Builds the request JSON for the excluded creatives.
	 * 
	 * @return JSONObject
	 */
	public JSONObject getJSONRequest() {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put(KEY_AD_VIEW_ID, adViewId);
			jsonObject.put(KEY_SEND_REPEAT, sendRepeat);
			jsonObject.put(KEY_IS_ADWALL,isAdWall);
			jsonObject.put(KEY_START_INEDX,startIndex);
			// The page size comes from a shared constant, not from this object.
			jsonObject.put(KEY_SIZE,Constants.PAGE_SIZE);
			
			JSONArray excludedBannersArray = new JSONArray();
			// A null list throws here. The generic catch absorbs it, and the returned object then
			// has every key except excludedCreatives.
			for (String excludedBanner : excludedCreatives) {
				excludedBannersArray.put(excludedBanner);
			}
			jsonObject.put(KEY_EXCLUDED_CREATIVES, excludedBannersArray);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
