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
    private int b;
    private CloudListener c;
    protected final Lock a = new ReentrantLock();
    private boolean d = true;
    private boolean e = true;
    private AsyncHttpClient f = new AsyncHttpClient();
    Handler g = new Handler(Looper.getMainLooper());
    String h;

    final void a(int type, int status) {
        switch (type) {
            case 10001:
                CloudSearchResult result = new CloudSearchResult();
                this.a.lock();

                try {
                    this.c.onGetSearchResult(result, status);
                } finally {
                    this.a.unlock();
                }
                break;
            case 10002:
                DetailSearchResult result2 = new DetailSearchResult();
                this.a.lock();

                try {
                    this.c.onGetDetailSearchResult(result2, status);
                } finally {
                    this.a.unlock();
                }
                break;
            case 10003:
                CloudRgcResult result3 = new CloudRgcResult();
                this.a.lock();

                try {
                    this.c.onGetCloudRgcResult(result3, status);
                } finally {
                    this.a.unlock();
                }
        }

    }

    final boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void a(CloudListener listener) {
        this.a.lock();
        this.c = listener;
        this.a.unlock();
    }

    @Override
    public boolean a(String params) {
        this.b = 10001;
        this.d = false;
        String url = this.e(params);
        return this.d(url);
    }

    @Override
    public boolean b(String params) {
        this.b = 10002;
        this.d = false;
        String url = this.e(params);
        return this.d(url);
    }

    @Override
    public boolean c(String params) {
        this.b = 10003;
        this.d = true;
        String url = this.e(params);
        return this.d(url);
    }

    private boolean d(String url) {
        boolean isSent = false;
        if (null != url) {
            this.f.get(url, new b(this, this.b));
            isSent = true;
        }

        return isSent;
    }

    private String e(String params) {
        String url = null;
        if (params != null && !params.equals("")) {
            String token = HttpClient.getAuthToken();
            if (token == null) {
                this.a(this.b, -4);
            } else {
                url = params;
                if (this.d) {
                    token = AppMD5.encodeUrlParamsValue(token);
                    url = params + "&token=" + token;
                }

                url = url + HttpClient.getPhoneInfo();
                if (this.e) {
                    Uri uri = Uri.parse(url);
                    uri = uri.buildUpon().build();
                    String encQuery = uri.getEncodedQuery();
                    token = AppMD5.getSignMD5String(encQuery);
                    url = url + "&sign=" + token;
                }

                return url;
            }
        }

        return url;
    }

    final void f(int type, String response) {
        JSONObject json = null;

        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            this.a(type, 1);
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

                this.a.lock();

                try {
                    this.c.onGetSearchResult(result, result.status);
                } finally {
                    this.a.unlock();
                }
                break;
            case 10002:
                DetailSearchResult result2 = new DetailSearchResult();

                try {
                    result2.parseFromJSON(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.a.lock();

                try {
                    this.c.onGetDetailSearchResult(result2, result2.status);
                } finally {
                    this.a.unlock();
                }
                break;
            case 10003:
                CloudRgcResult result3 = new CloudRgcResult();

                try {
                    result3.parseFromJSON(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.a.lock();

                try {
                    this.c.onGetCloudRgcResult(result3, result3.status);
                } finally {
                    this.a.unlock();
                }
        }

    }
}
