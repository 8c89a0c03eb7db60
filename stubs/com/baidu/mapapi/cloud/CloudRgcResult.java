/*
 * Stand-in for the Baidu map SDK's CloudRgcResult (the map SDK is not served here), written from
 * the project's callers: a reverse geocoding answer status.
 */
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudRgcResult {
    public int status;

    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
    }
}
