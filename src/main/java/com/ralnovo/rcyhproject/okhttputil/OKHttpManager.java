/*
 * Wraps one shared OkHttpClient for form POST, GET and multipart upload. The asynchronous calls go
 * through jsonCallback, which parses the body with toJson and posts either onSuccess or onFail to
 * the main thread. The upload wraps its body to report byte progress, which is also posted to the
 * main thread. The synchronous POST uses the same toJson but blocks the calling thread and returns
 * null on any failure.
 */
package com.ralnovo.rcyhproject.okhttputil;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/** 网络请求：表单POST、GET、文件上传，回调在主线程执行。
 */
public class OKHttpManager {

    /**
     * Created lazily on the first getInstance; the method is synchronized, so concurrent first
     * calls still share one instance.
     */
    private static OKHttpManager instance;
    private final OkHttpClient client;

    private OKHttpManager() {
        // Allows 15 seconds to connect and 30 seconds for each read and write.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OKHttpManager getInstance() {
        if (instance == null) {
            instance = new OKHttpManager();
        }
        return instance;
    }

    /** - 异步表单POST
     */
    public void okhttpByPost(String url, HashMap<String, String> params, OKHttpJsonObjectListener listener) {
        // Null values in params are left out by postRequest.
        client.newCall(postRequest(url, params)).enqueue(jsonCallback(listener));
    }

    /** - 异步GET
     */
    public void okhttpByGet(String url, OKHttpJsonObjectListener listener) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(jsonCallback(listener));
    }

    /** - 同步表单POST，失败时返回null
     */
    public JSONObject okhttpSynchDoPost(String url, HashMap<String, String> params) {
        try {
            // A network error, a non-2xx status and a body that is not a JSON object all end up as
            // a null return.
            return toJson(client.newCall(postRequest(url, params)).execute());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** - 上传文件：File值作为文件，其余作为表单字段；写出请求体时回调进度
     */
    public void upLoadFile(String url, HashMap<String, Object> params, final ReqProgressCallBack callBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // A File value becomes a file part named by its file name with the octet-stream type;
            // null values are skipped, and anything else is sent through toString, e.g. Integer 3
            // as "3".
            if (value instanceof File) {
                File file = (File) value;
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else if (value != null) {
                builder.addFormDataPart(entry.getKey(), value.toString());
            }
        }
        final MultipartBody body = builder.build();
        // Passes type and length through to the multipart body and counts the bytes as they are
        // written.
        RequestBody progressBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Total is the multipart length, or -1 when OkHttp cannot compute it, so callers
                // should allow for -1.
                final long total = contentLength();
                // Each write adds byteCount to the running count and posts a snapshot; the
                // snapshot is kept in written so each runnable reports the count at its own write,
                // e.g. writes of 8192 and 4096 bytes report 8192 and then 12288.
                BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
                    private long current;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        current += byteCount;
                        final long written = current;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onProgress(total, written);
                            }
                        });
                    }
                });
                body.writeTo(countingSink);
                // Okio.buffer holds bytes until flushed; without the flush the last buffered bytes
                // would not reach the request.
                countingSink.flush();
            }
        };
        // The progress callback also serves as the result listener, so the upload's outcome
        // arrives through its onSuccess or onFail.
        client.newCall(new Request.Builder().url(url).post(progressBody).build()).enqueue(jsonCallback(callBack));
    }

    private static Request postRequest(String url, HashMap<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are left out of the form.
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(url).post(builder.build()).build();
    }

    private static JSONObject toJson(Response response) throws IOException {
        // The try block closes the body on every path; a non-2xx status becomes an IOException
        // such as "HTTP 404", and JSON errors are wrapped too, so callers handle one exception
        // type.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return new JSONObject(body.string());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * OkHttp runs both callbacks on a background thread; each outcome is posted to the main thread
     * before the listener sees it.
     */
    private static Callback jsonCallback(final OKHttpJsonObjectListener listener) {
        return new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Parsing stays on the background thread; only the listener call is posted.
                    final JSONObject json = toJson(response);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(json);
                        }
                    });
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(e);
                        }
                    });
                }
            }
        };
    }

    /**
     * A new main-looper Handler is made per post; runnables run in the order they are posted.
     */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface OKHttpJsonObjectListener {
        void onSuccess(JSONObject response);

        void onFail(IOException e);
    }

    /**
     * Adds byte progress to the success and failure callbacks; upLoadFile needs this type.
     */
    public interface ReqProgressCallBack extends OKHttpJsonObjectListener {
        void onProgress(long total, long current);
    }
}
