/*
 * Stand-in for the Baidu map SDK's AsyncHttpClient (the map SDK is not served here), written from
 * the project's callers: a real GET off the main thread. The answer's body goes to the callback on
 * that background thread (the cloud search posts it on itself); a failure is reported on the main
 * thread, as the cloud search hands it straight to its listener.
 */
package com.baidu.mapapi.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AsyncHttpClient {
    private static final int TIMEOUT_MS = 10000;

    public void get(final String url, final HttpClient.ProtoResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                int code;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    try {
                        code = connection.getResponseCode();
                        body = code == HttpURLConnection.HTTP_OK ? read(connection.getInputStream()) : null;
                    } finally {
                        connection.disconnect();
                    }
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
        }, "cloud-search-get").start();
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

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
