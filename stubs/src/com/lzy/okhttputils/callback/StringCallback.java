// Stand-in for the lzy okhttputils library's StringCallback: receives the body of a response
// as a String, on the Android main thread.
package com.lzy.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class StringCallback {

    /** Called for a successful (2xx) response with its body. */
    public abstract void onResponse(boolean isFromCache, String s, Request request, Response response);

    /** Called when the call fails or the server answers with an error code. */
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
    }

    /** Called last, after onResponse or onError. */
    public void onAfter(boolean isFromCache, String s, Call call, Response response, Exception e) {
    }
}
