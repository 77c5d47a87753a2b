/*
 * Holds the parameters for one backend call in one of two forms, chosen by the constructor: a list
 * of name/value pairs for a POST body, or a key/value map that requestParamsString turns into a
 * URL query string. Each constructor leaves the other container null. The POST setters and
 * getPostObject therefore need the one-argument constructor, and the query setters need the
 * two-argument one.
 */
package com.nt.sdk.publisher.backend.request;

import android.util.Log;

import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.adview.NTView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Request {

    public static final String REQ_IS_CALL_PERMISSION_ENABLED = "isCallPermissionEnabled";

    private final ArrayList<NameValuePair> nameValuePairs;
    private final HashMap<String, Object> keyValue;
    public static final String SLASH = new String("/");
    public static final String QUESTION = new String("?");
    public static final String AND = new String("&");
    public static final String EQUALS = new String("=");

    /**
     * Supplies the POST key under which setAdRequesrPostData stores the ad request body.
     */
    private Constants.RequestParams requestParams;

    public Request(Constants.RequestParams requestParams) {
        nameValuePairs = new ArrayList<NameValuePair>();
        keyValue = null;
        this.requestParams = requestParams;
    }

    /**
     * The isGet value is not read; choosing this overload is what selects the map form.
     */
    public Request(Constants.RequestParams requestParams, boolean isGet) {
        keyValue = new HashMap<>();
        nameValuePairs = null;
        this.requestParams = requestParams;
    }

    /**
     * indicates whether the user has given permission to give access the calling
     * permission to the NT SDK
     */
    public void setIsCallPermissionEnabled() {
        // Sends the call-permission status from the Utility instance built on
        // NTView.publisherContext as the text "true" or "false".
        nameValuePairs.add(new BasicNameValuePair(REQ_IS_CALL_PERMISSION_ENABLED, String.valueOf(Utility.getInstance(NTView.publisherContext).getIsCallPermissionEnabled())));
    }


    public void setAdRequesrPostData(String adRequestPostData) {
        nameValuePairs.add(new BasicNameValuePair(requestParams.getPostKeyString(), adRequestPostData));
    }

    public ArrayList<NameValuePair> getPostObject() {
        return nameValuePairs;
    }

    /**
     * Starts from "?" and appends key=value for each map entry, with "&" before all but the first.
     * Entries a→1 and b→2 give "?a=1&b=2" or "?b=2&a=1", since HashMap order is not insertion
     * order. An empty map returns just "?". Values are concatenated as stored, so only the value
     * from setData is URL-encoded.
     */
    public String requestParamsString() {
        String url = QUESTION;
        boolean first = true;
        Set<String> list = keyValue.keySet();
        for (String val : list) {
            if (!first) {
                url = url.concat(AND);
            }
            // Every setter stores a String, so this cast holds for values put in through this
            // class.
            String value = (String) keyValue.get(val);
            url = url.concat(val)
                    .concat(EQUALS)
                    .concat(value);
            first = false;
        }
        Log.d("Request URL", url);
        return url;
    }

    public void setAffId(String affid) {
        keyValue.put(Constants.REQUEST_AFF_ID, affid);
    }

    public void setData(String data) {
        // The one-argument URLEncoder.encode uses the platform default charset.
        String encodedData = URLEncoder.encode(data);
        keyValue.put(Constants.REQUEST_DATA_VALUES, encodedData);
    }

    public void setPackageName(String packageName) {
        keyValue.put(Constants.REQUEST_PACKAGE_NAME, packageName);
    }

    public void setSize(int size) {
        keyValue.put(Constants.REQUEST_SIZE, String.valueOf(size));
    }

    public void setAdViewid(String adviewid) {
        keyValue.put(Constants.REQUEST_AD_VIEW_ID, adviewid);
    }
}
