/*
 * Receives the outcome of one cloud request, for the request kind fixed at construction, and
 * routes it back to its a instance. Failures become notifyError with -3 for network errors and 1
 * otherwise. Successes are parsed on the main thread, and directly when the callback already runs
 * there.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
    final a cloudCenter;
    final int type;

    b(a cloudCenter, int type) {
        this.cloudCenter = cloudCenter;
        this.type = type;
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        if (error == HttpClient.HttpStateError.NETWORK_ERROR) {
            this.cloudCenter.notifyError(this.type, -3);
        } else {
            this.cloudCenter.notifyError(this.type, 1);
        }

    }

    @Override
    public void onSuccess(String strBody) {
        this.cloudCenter.responseBody = strBody;
        if (this.cloudCenter.isMainThread()) {
            this.cloudCenter.parseResponse(this.type, strBody);
        } else {
            // Hand the response over to the main thread
            this.cloudCenter.mainHandler.post(new c(this, strBody));
        }

    }
}
