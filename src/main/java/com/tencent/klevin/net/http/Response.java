/*
 * Holds a status code and body bytes. getBodyString decodes the bytes as UTF-8 on each call and
 * throws if the body is null.
 */
package com.tencent.klevin.net.http;

import java.nio.charset.StandardCharsets;

public class Response {
    private final int statusCode;
    private final byte[] body;

    public Response(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getBodyBytes() {
        return body;
    }

    public String getBodyString() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
