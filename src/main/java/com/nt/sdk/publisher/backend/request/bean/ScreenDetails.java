/*
 * Groups the click track-backs and impression records gathered for one screen and placement, and
 * nests their JSON under the screen's identifiers. Callers add items through addClickTrackBack and
 * addImpressionData. getJSONObject then asks each item for its own JSON, in insertion order. Both
 * lists start null and are created on the first add.
 */
package com.nt.sdk.publisher.backend.request.bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenDetails {

	/**
	 * Variables holding both class level tags and json tags.
	 */
	private static final String KEY_SCREEN_NAME = "screenName";
	private static final String KEY_AD_WALL_ID = "adWallId";
	private static final String KEY_PLACEMENT_ID = "adViewId";
	private static final String KEY_CLICK_TRACK_BACK_IDS = "clickTrackBackIds";
	private static final String KEY_IMPRESSION_DATA = "impressionData";

	private String screenName;
	private String adWallId;
	private String placementId;
	/**
	 * Stays null until the first addClickTrackBack; getJSONObject treats null as an empty list.
	 */
	private ArrayList<ClickTrackBack> clickTrackBacks = null;
	private ArrayList<ImpressionData> impressionDatas = null;

	public ScreenDetails(String screenName, String adwallId, String placementId) {
		setScreenName(screenName);
		setAdWallId(adwallId);
		setPlacementId(placementId);
	}

	public void addClickTrackBack(ClickTrackBack clickTrackBack) {
		if (this.clickTrackBacks == null) {
			clickTrackBacks = new ArrayList<>();
		}
		this.clickTrackBacks.add(clickTrackBack);
	}

	public void addImpressionData(ImpressionData impressionData) {
		if (this.impressionDatas == null) {
			impressionDatas = new ArrayList<>();
		}
		this.impressionDatas.add(impressionData);
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getAdWallId() {
		return adWallId;
	}

	public void setAdWallId(String adWallId) {
		this.adWallId = adWallId;
	}

	public String getPlacementId() {
		return placementId;
	}

	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}

	/**
	 * Protected, so it is reached from this package or from subclasses. Both arrays always appear
	 * in the output and are empty when nothing was added; for example, a screen with no clicks
	 * yields an empty clickTrackBackIds array.
	 */
	protected JSONObject getJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put(KEY_SCREEN_NAME, getScreenName());
			jsonObject.put(KEY_AD_WALL_ID, getAdWallId());
			// The placement id is sent under the adViewId key.
			jsonObject.put(KEY_PLACEMENT_ID, getPlacementId());

			JSONArray clickTackBackIdsArray = new JSONArray();
			if (clickTrackBacks != null) {
				// A null element would throw inside this loop. The catch logs it, and the object
				// is returned without this array's key or any key written after it.
				for (ClickTrackBack clickTrackBackId : clickTrackBacks) {
					JSONObject clickTackBackIdJsonObject = clickTrackBackId
							.getJSONObject();
					clickTackBackIdsArray.put(clickTackBackIdJsonObject);
				}
			}
			jsonObject.put(KEY_CLICK_TRACK_BACK_IDS, clickTackBackIdsArray);

			JSONArray impressionDataArray = new JSONArray();
			if (impressionDatas != null) {
				for (ImpressionData impressionData : impressionDatas) {
					JSONObject impressionDataObject = impressionData
							.getJSONObject();
					impressionDataArray.put(impressionDataObject);
				}
			}
			jsonObject.put(KEY_IMPRESSION_DATA, impressionDataArray);

		} catch (JSONException e) {
			Log.e("Dana", "exception: " + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("Dana", "exception: " + e.getMessage());
			e.printStackTrace();
		}
		return jsonObject;
	}
}
