/*
 * Holds a search string and a data string and turns them into a JSONObject under the keys "search"
 * and "dataString".
 */
package com.nt.sdk.datareader;

import org.json.JSONObject;

public class RequestJson {

    private static final String SEARCH_STRING = "search";
    private static final String DATA_STRING = "dataString";

    public RequestJson(String search, String data){

        searchString = search;
        dataString = data;

    }
    /* Data Points */
    public String searchString;
    public String dataString ;


    public JSONObject getJSONRequest(){

        JSONObject jsonObject = new JSONObject();

        // A null field leaves its key out of the object. Any failure from put is swallowed, so a
        // JSONObject is returned either way.
        try {
            jsonObject.put(SEARCH_STRING,searchString);
            jsonObject.put(DATA_STRING,dataString);

        } catch (Exception e) {
        }
        return jsonObject;
    }

}
