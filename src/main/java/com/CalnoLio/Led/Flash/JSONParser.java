/*
 * Wraps HTTPGetter and HTTPPoster to fetch a JSON reply. The method string picks the request kind,
 * and any exception along the way becomes a logged null.
 */
package com.CalnoLio.Led.Flash;

import android.util.Log;

import com.nt.sdk.publisher.backend.http.HTTPGetter;
import com.nt.sdk.publisher.backend.http.HTTPPoster;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * Makes an HTTP request by the method given: "GET" puts the params in the query, "POST" sends
	 * them form-encoded. Returns the body as a JSONObject, or null on any failure.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			String body;
			// Only an exact "POST" posts and any other string sends a GET; a null method throws
			// here, lands in the catch and returns null.
			if (method.equals("POST")) {
				body = HTTPPoster.doPost(url, new ArrayList<NameValuePair>(params));
			} else {
				String query = HTTPPoster.formEncode(params);
				// With no params the URL goes out unchanged, without a trailing '?'.
				body = HTTPGetter.getResponse(query.length() > 0 ? url + "?" + query : url);
			}
			return new JSONObject(body);
		} catch (Exception e) {
			Log.e("JSONParser", "makeHttpRequest() " + url + ": " + e);
			return null;
		}
	}
}
