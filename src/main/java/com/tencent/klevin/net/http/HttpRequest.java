package com.tencent.klevin.net.http;

import java.util.Map;

public class HttpRequest extends Request {

    /** A request without a body, such as a GET. */
    public HttpRequest(String url, Map<String, String> headers, int method) {
        // No body; any method constant may be passed.
        super(url, method, null, headers);
    }

    /** A request with a body, such as a POST. */
    public HttpRequest(String url, int method, byte[] body) {
        // No headers, so a POST carries only the Content-Type that HttpClient sets.
        super(url, method, body, null);
    }
}
