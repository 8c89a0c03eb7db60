package com.ralnovo.rcyhproject.okhttputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okio.Okio;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OKHttpManagerTest {

    private HttpServer server;
    private String base;
    private volatile String received;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/answer", exchange -> {
            received = Okio.buffer(Okio.source(exchange.getRequestBody())).readString(StandardCharsets.ISO_8859_1);
            byte[] answer = "{\"reCode\":\"X0000\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postAnswersOnMainThreadAndFailuresReachOnFail() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("datas", "0A1B");
        params.put("phone", "13800138000");
        OKHttpManager.getInstance().okhttpByPost(base + "/answer", params, listener());
        Object answer = awaitResult();
        assertEquals("X0000", ((JSONObject) answer).getString("reCode"));
        assertTrue(received.contains("datas=0A1B") && received.contains("phone=13800138000"));

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        OKHttpManager.getInstance().okhttpByGet("http://localhost:" + closedPort + "/x", listener());
        assertTrue(awaitResult() instanceof IOException);
        OKHttpManager.getInstance().okhttpByGet(base + "/missing", listener());
        assertTrue(awaitResult() instanceof IOException);
    }

    @Test
    public void uploadArrivesWholeWithProgress() throws Exception {
        File file = File.createTempFile("resume", ".png");
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 20000; i++) {
            content.append("line ").append(i).append('\n');
        }
        Files.write(file.toPath(), content.toString().getBytes(StandardCharsets.ISO_8859_1));
        HashMap<String, Object> params = new HashMap<>();
        params.put("file", file);
        params.put("type", "2");
        final long[] progress = new long[2];
        OKHttpManager.getInstance().upLoadFile(base + "/answer", params, new OKHttpManager.ReqProgressCallBack() {
            @Override
            public void onProgress(long total, long current) {
                progress[0] = total;
                progress[1] = current;
            }

            @Override
            public void onSuccess(JSONObject response) {
                results.add(response);
            }

            @Override
            public void onFail(IOException e) {
                results.add(e);
            }
        });
        assertTrue(awaitResult() instanceof JSONObject);
        assertTrue(received.contains(content) && received.contains("filename=\"" + file.getName() + "\""));
        assertTrue(received.contains("name=\"type\"\r\nContent-Length: 1\r\n\r\n2"));
        assertEquals(received.length(), progress[0]);
        assertEquals(progress[0], progress[1]);
        file.delete();
    }

    private OKHttpManager.OKHttpJsonObjectListener listener() {
        return new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                results.add(response);
            }

            @Override
            public void onFail(IOException e) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                results.add(e);
            }
        };
    }

    private Object awaitResult() throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.remove(0);
    }
}
