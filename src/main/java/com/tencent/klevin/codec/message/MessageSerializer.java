package com.tencent.klevin.codec.message;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * Writes the SDK's protocol messages as JSON.
 */
public class MessageSerializer {

    public static byte[] toByteArray(Object message) {
        // UTF-8 JSON bytes; a new Gson for each message.
        return new Gson().toJson(message).getBytes(StandardCharsets.UTF_8);
    }
}
