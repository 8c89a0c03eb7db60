/*
 * Stand-in for the Baidu map SDK's cloud class c (not served here), written from its caller b:
 * hands a body on to a on the main thread.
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
        callback.cloudCenter.parseResponse(callback.type, body);
    }
}
