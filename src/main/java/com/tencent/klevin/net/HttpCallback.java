package com.tencent.klevin.net;

import com.tencent.klevin.net.http.Request2;
import com.tencent.klevin.net.http.Response;

public interface HttpCallback {

    /** The server answered, with any status. */
    void onResponse(Request2 call, Response response);

    /** No answer, after the retries. */
    void onFailure(Exception e);
}
