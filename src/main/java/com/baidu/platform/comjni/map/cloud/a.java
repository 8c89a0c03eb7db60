/*
 * Builds signed cloud-search request URLs, sends them with an asynchronous HTTP client, and turns
 * the replies into result objects handed to one registered listener. Each public entry point
 * records the request kind in requestType, builds the URL, and passes a b callback that carries
 * that kind. That callback then calls back into parseResponse or notifyError here. Every listener
 * call, and the listener assignment itself, runs under listenerLock, so swapping the listener
 * waits for any callback already running. A listener must be registered before any request
 * completes or fails, because every delivery path dereferences it.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class a implements ICloudCenter {
    // Request type: 10001 search, 10002 detail search, 10003 reverse geocoding
    private int requestType;
    private CloudListener listener;
    protected final Lock listenerLock = new ReentrantLock();
    /**
     * Only the reverse-geocoding entry point c sets this to true; a and b clear it before building
     * their URLs.
     */
    private boolean appendToken = true;
    /**
     * Never changed in the shown code, so every built URL ends with a sign parameter.
     */
    private boolean appendSign = true;
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the last successful response body, written by b before parsing; nothing in this class
     * reads it.
     */
    String responseBody;

    /**
     * Reports a failure by delivering a freshly built, unparsed result of the matching kind with
     * the given status; an unknown type delivers nothing. The statuses passed in are -4 when no
     * auth token exists, -3 for a network error, and 1 for other HTTP failures or unparsable JSON.
     */
    final void notifyError(int type, int status) {
        switch (type) {
            case 10001:
                CloudSearchResult result = new CloudSearchResult();
                this.listenerLock.lock();

                try {
                    this.listener.onGetSearchResult(result, status);
                } finally {
                    this.listenerLock.unlock();
                }
                break;
            case 10002:
                DetailSearchResult detailResult = new DetailSearchResult();
                this.listenerLock.lock();

                try {
                    this.listener.onGetDetailSearchResult(detailResult, status);
                } finally {
                    this.listenerLock.unlock();
                }
                break;
            case 10003:
                CloudRgcResult rgcResult = new CloudRgcResult();
                this.listenerLock.lock();

                try {
                    this.listener.onGetCloudRgcResult(rgcResult, status);
                } finally {
                    this.listenerLock.unlock();
                }
        }

    }

    /**
     * Compares loopers, so it is true only on the main thread; b uses it to decide whether parsing
     * can run immediately.
     */
    final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void a(CloudListener listener) {
        // Taking the lock makes this assignment wait until any callback currently running under it
        // has returned.
        this.listenerLock.lock();
        this.listener = listener;
        this.listenerLock.unlock();
    }

    @Override
    public boolean a(String params) {
        // requestType must be set before buildUrl, because buildUrl reports a missing token with
        // it and sendRequest copies it into the callback.
        this.requestType = 10001;
        this.appendToken = false;
        String url = this.buildUrl(params);
        return this.sendRequest(url);
    }

    @Override
    public boolean b(String params) {
        this.requestType = 10002;
        this.appendToken = false;
        String url = this.buildUrl(params);
        return this.sendRequest(url);
    }

    @Override
    public boolean c(String params) {
        this.requestType = 10003;
        this.appendToken = true;
        String url = this.buildUrl(params);
        return this.sendRequest(url);
    }

    /**
     * Returns true once the request is handed to the client, not when it succeeds; a null url
     * (empty params or no token) sends nothing. The callback captures the type now, so a later
     * call that overwrites requestType does not relabel a reply already in flight.
     */
    private boolean sendRequest(String url) {
        boolean isSent = false;
        if (null != url) {
            this.httpClient.get(url, new b(this, this.requestType));
            isSent = true;
        }

        return isSent;
    }

    /**
     * Returns null for null or empty params without notifying anyone, and also returns null after
     * a synchronous -4 error when no auth token exists. Otherwise it appends the encoded token if
     * appendToken is set, then the phone info, then a sign over the encoded query of everything
     * built so far. For example, c with "q=x" gives "q=x&token=" plus the encoded token, then the
     * phone info, then "&sign=" plus AppMD5.getSignMD5String of that query.
     */
    private String buildUrl(String params) {
        String url = null;
        if (params != null && !params.equals("")) {
            String token = HttpClient.getAuthToken();
            if (token == null) {
                this.notifyError(this.requestType, -4);
            } else {
                url = params;
                if (this.appendToken) {
                    token = AppMD5.encodeUrlParamsValue(token);
                    url = params + "&token=" + token;
                }

                url = url + HttpClient.getPhoneInfo();
                if (this.appendSign) {
                    Uri uri = Uri.parse(url);
                    uri = uri.buildUpon().build();
                    String encQuery = uri.getEncodedQuery();
                    // The sign is computed before it is appended, so it never covers itself.
                    url = url + "&sign=" + AppMD5.getSignMD5String(encQuery);
                }

                return url;
            }
        }

        return url;
    }

    /**
     * A body that is not valid JSON becomes status 1 through notifyError. Once the JSON parses, a
     * failure inside parseFromJSON is only printed, and the partly filled result is still
     * delivered with whatever status it holds.
     */
    final void parseResponse(int type, String response) {
        JSONObject json = null;

        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            this.notifyError(type, 1);
            return;
        }

        CloudSearchResult result;
        switch (type) {
            case 10001:
                result = new CloudSearchResult();

                try {
                    result.parseFromJSON(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.listenerLock.lock();

                try {
                    this.listener.onGetSearchResult(result, result.status);
                } finally {
                    this.listenerLock.unlock();
                }
                break;
            case 10002:
                DetailSearchResult detailResult = new DetailSearchResult();

                try {
                    detailResult.parseFromJSON(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.listenerLock.lock();

                try {
                    this.listener.onGetDetailSearchResult(detailResult, detailResult.status);
                } finally {
                    this.listenerLock.unlock();
                }
                break;
            case 10003:
                CloudRgcResult rgcResult = new CloudRgcResult();

                try {
                    rgcResult.parseFromJSON(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.listenerLock.lock();

                try {
                    this.listener.onGetCloudRgcResult(rgcResult, rgcResult.status);
                } finally {
                    this.listenerLock.unlock();
                }
        }

    }
}
