package com.tencent.klevin.net;

import com.tencent.klevin.net.http.Request;
import com.tencent.klevin.net.http.Response;

/**
 * Called on HttpClient's worker thread, not the caller's.
 */
public interface HttpCallback {

    /** The server answered, with any status. */
    void onResponse(Request call, Response response);

    /** No answer, after the retries. */
    void onFailure(Exception e);
}
