/*
 * Stand-in for the Baidu map SDK's CloudPoiInfo (not served here), written from its callers: one
 * point of a search's contents; keys other than the standard ones go, as given, into extras.
 */
package com.baidu.mapapi.cloud;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudPoiInfo {
    private static final List<String> STANDARD_KEYS = Arrays.asList("uid", "title", "address",
            "province", "city", "district", "location", "distance", "tags");

    public String title;
    public String city;
    public double latitude;
    public double longitude;
    public Map<String, Object> extras = new HashMap<>();

    /**
     * Sets only title, city and position; Baidu's also fills uid, address and distance.
     */
    void parseFromJSON(JSONObject json) throws JSONException {
        title = json.optString("title");
        city = json.optString("city");
        JSONArray location = json.optJSONArray("location");
        if (location != null && location.length() == 2) {
            longitude = location.getDouble(0);
            latitude = location.getDouble(1);
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!STANDARD_KEYS.contains(key)) {
                extras.put(key, json.get(key));
            }
        }
    }
}
