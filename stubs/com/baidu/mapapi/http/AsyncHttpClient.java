/*
 * Stand-in for the Baidu map SDK's AsyncHttpClient (not served here), written from its callers: a
 * real GET off the main thread; the body goes to the callback there (the cloud search posts it on),
 * a failure on the main thread.
 */
package com.baidu.mapapi.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class AsyncHttpClient {
    private static final int TIMEOUT_MS = 10000;

    public void get(final String url, final HttpClient.ProtoResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                            body = scanner.hasNext() ? scanner.next() : "";
                        }
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    fail(callback, HttpClient.HttpStateError.NETWORK_ERROR);
                    return;
                }
                if (body == null) {
                    fail(callback, HttpClient.HttpStateError.SERVER_ERROR);
                } else {
                    callback.onSuccess(body);
                }
            }
        }).start();
    }

    private static void fail(final HttpClient.ProtoResultCallback callback,
                             final HttpClient.HttpStateError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(error);
            }
        });
    }
}
