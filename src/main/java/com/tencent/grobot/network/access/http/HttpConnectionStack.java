/*
 * Sends each AccessRequest as a POST to a given url on a shared two-thread daemon pool, and
 * reports the outcome through NetCallback.onFinish. enqueue returns at once. The queued task opens
 * the connection, sets headers, writes the body, reads the status, and keeps the response body
 * only for HTTP 200. An IOException or a non-200 status turns into an error code, and the
 * connection is disconnected before the callback runs.
 */
package com.tencent.grobot.network.access.http;

import com.tencent.grobot.common.TLog;
import com.tencent.grobot.common.thread.CommonThreadFactory;
import com.tencent.grobot.network.access.AccessRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests with HttpURLConnection on a small shared pool.
 */
public class HttpConnectionStack {

    private static final String TAG = "Network.HttpConnectionStack";

    /**
     * Error code when the connection itself fails (no HTTP status).
     */
    private static final int ERROR_CONNECT = -802;

    /**
     * Ten seconds for both connecting and reading; a timeout throws an IOException and is reported
     * as -802.
     */
    private static final int TIMEOUT_MS = 10 * 1000;

    /**
     * Static, so all instances share the same two threads; further requests wait in the pool's
     * queue.
     */
    private static final ExecutorService executor =
            Executors.newFixedThreadPool(2, new CommonThreadFactory("HttpConnectionStack"));

    /**
     * POSTs the request's body with its headers. The callback gets (requestId, 0, body) on HTTP
     * 200, (requestId, status, null) on any other status and (requestId, -802, null) when the
     * connection fails. It runs on the pool's thread.
     */
    public void enqueue(final String url, final AccessRequest request, final NetCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Read before the try so the log line and the callback carry the id even when
                // connecting fails.
                int seq = request.getRequestId();
                int error;
                byte[] body = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setDoOutput(true);
                    for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    // Called even with a null body, so an empty POST is still sent before the
                    // status is read.
                    OutputStream out = connection.getOutputStream();
                    if (request.getBody() != null) {
                        out.write(request.getBody());
                    }
                    out.close();
                    int status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        // For example, 200 gives error 0 with the body and 404 gives error 404
                        // with a null body. If reading the body throws, the catch resets the error
                        // to -802 and the body stays null.
                        error = 0;
                        body = readAll(connection.getInputStream());
                    } else {
                        error = status;
                    }
                } catch (IOException e) {
                    TLog.e(TAG, "enqueue failed, seq:" + seq + ", " + e);
                    error = ERROR_CONNECT;
                } finally {
                    if (connection != null) {
                        // Runs before the callback, so the connection is released whatever the
                        // outcome.
                        connection.disconnect();
                    }
                }
                // Called outside the try, so an exception thrown by the callback isn't logged as a
                // network failure.
                callback.onFinish(seq, error, body);
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream; until then every chunk of up to 4096 bytes is
            // appended.
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
