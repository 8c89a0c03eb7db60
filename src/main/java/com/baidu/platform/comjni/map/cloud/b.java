package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
    final a a_3;
    final int type;

    b(a cloudCenter, int type) {
        this.a_3 = cloudCenter;
        this.type = type;
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        if (error == HttpClient.HttpStateError.NETWORK_ERROR) {
            this.a_3.a(this.type, -3);
        } else {
            this.a_3.a(this.type, 1);
        }

    }

    @Override
    public void onSuccess(String strBody) {
        this.a_3.h = strBody;
        if (this.a_3.a()) {
            this.a_3.f(this.type, strBody);
        } else {
            // Hand the response over to the main thread
            this.a_3.g.post(new c(this, strBody));
        }

    }
}
