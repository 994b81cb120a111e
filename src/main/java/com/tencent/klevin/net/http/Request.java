/*
 * Describes an HTTP call: its URL, a method code (GET 1 or POST 2), an optional body and optional
 * headers. The constructor is protected, so instances come from subclasses such as HttpRequest.
 */
package com.tencent.klevin.net.http;

import java.util.Map;

public class Request {
    public static final int GET = 1;
    public static final int POST = 2;

    private final String url;
    private final int method;
    private final byte[] body;
    private final Map<String, String> headers;

    protected Request(String url, int method, byte[] body, Map<String, String> headers) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    /**
     * Returns the stored array itself.
     */
    public byte[] getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
