/*
 * Stand-in for the Baidu map SDK's CloudSearchResult (not served here), written from its callers: a
 * nearby or keyword search's answer, its contents read into poiList.
 */
package com.baidu.mapapi.cloud;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudSearchResult {
    public int status;
    public List<CloudPoiInfo> poiList = new ArrayList<>();

    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
        JSONArray contents = json.optJSONArray("contents");
        if (contents != null) {
            for (int i = 0; i < contents.length(); i++) {
                CloudPoiInfo poi = new CloudPoiInfo();
                poi.parseFromJSON(contents.getJSONObject(i));
                poiList.add(poi);
            }
        }
    }
}
