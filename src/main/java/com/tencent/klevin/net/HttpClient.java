/*
 * Runs each request on a two-thread pool and makes up to retryCount + 1 attempts. Only an
 * IOException starts another attempt; the first response, of any status code, goes to onResponse.
 * If every attempt throws, onFailure gets the last exception. Both callbacks run on a pool thread,
 * not the caller's.
 */
package com.tencent.klevin.net;

import com.tencent.klevin.net.http.Request;
import com.tencent.klevin.net.http.Response;
import com.tencent.klevin.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's requests off the caller's thread; a request that gets no answer is sent again up
 * to the retry count.
 */
public class HttpClient {
    private static final int TIMEOUT_MS = 10000;
    private static final HttpClient instance = new HttpClient();

    /**
     * Two threads, so at most two requests run at once; the others wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static HttpClient getInstance() {
        return instance;
    }

    public void sendRequest(Request request, HttpCallback callback) {
        sendRequest(request, 0, callback);
    }

    public void sendRequest(final Request request, final int retryCount, final HttpCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                IOException failure = null;
                // Attempts follow each other with no pause, so a retryCount of 2 means at most
                // three tries. A negative count skips the loop, and onFailure then receives null.
                for (int attempt = 0; attempt <= retryCount; attempt++) {
                    Response response;
                    try {
                        response = execute(request);
                    } catch (IOException e) {
                        failure = e;
                        continue;
                    }
                    callback.onResponse(request, response);
                    return;
                }
                callback.onFailure(failure);
            }
        });
    }

    private static Response execute(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Any method other than POST is sent as the connection's default GET, without a body.
            if (request.getMethod() == Request.POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Set after the custom headers, so it replaces any Content-Type they carried.
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    if (request.getBody() != null) {
                        out.write(request.getBody());
                    }
                }
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above read the error stream, which can be null. In that case
            // Response gets an empty array, not null.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = new byte[0];
            if (in != null) {
                try (InputStream stream = in) {
                    body = FileUtils.readStream(stream);
                }
            }
            return new Response(code, body);
        } finally {
            // Runs whether the call returns or throws, releasing the connection on every attempt.
            connection.disconnect();
        }
    }
}
