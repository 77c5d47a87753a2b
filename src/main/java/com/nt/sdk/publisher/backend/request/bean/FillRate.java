/*
 * Carries the request and served counts for one screen and writes them as a JSON object with three
 * keys.
 */
package com.nt.sdk.publisher.backend.request.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class FillRate {

	/**
	 * Variables holding both class level tags and json tags.
	 */
	private static final String KEY_SCREEN_NAME = "screenName";
	private static final String KEY_REQUEST = "request";
	private static final String KEY_SERVED = "served";

	private String screenName;
	/**
	 * Both counts are stored as given; nothing checks that served stays at or below request.
	 */
	private int request;
	private int served;

	public FillRate(String screenName, int request, int served) {
		setScreenName(screenName);
		setRequest(request);
		setServed(served);
	}

	/**
	 * Builds the fill rate JSON.
	 * 
	 * @return JSONObject
	 */
	public JSONObject getJSONObject() {
		JSONObject topJSONObject = new JSONObject();
		try {
			// A null screenName makes put remove the key, so the object then holds only the two
			// counts. Any exception is swallowed and the object built so far is returned.
			topJSONObject.put(KEY_SCREEN_NAME, screenName);
			topJSONObject.put(KEY_REQUEST, request);
			topJSONObject.put(KEY_SERVED, served);
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		return topJSONObject;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public int getRequest() {
		return request;
	}

	public void setRequest(int request) {
		this.request = request;
	}

	public int getServed() {
		return served;
	}

	public void setServed(int served) {
		this.served = served;
	}

}
