/*
 * Stand-in for the Baidu map SDK's cloud-search class `c` (the map SDK is not served here), written
 * from its first-commit caller `b`: the Runnable that b posts to the main thread to hand a
 * response body on to `a`.
 */
package com.baidu.platform.comjni.map.cloud;

class c implements Runnable {
    private final b callback;
    private final String body;

    c(b callback, String body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        callback.a_3.f(body);
    }
}
