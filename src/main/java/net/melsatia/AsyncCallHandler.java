/*
 * Adapts an OkHttp Callback to three abstract outcomes: success wrapped in HttpResponse,
 * cancellation, or failure. The callback reads the request field when it fires, so setRequest must
 * be called before the call completes or subclasses receive null.
 */
package net.melsatia;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.http2.HttpResponse;
import app.http2.RequestBuilder;

public abstract class AsyncCallHandler {

    private RequestBuilder request;
    private Callback callback;

    public AsyncCallHandler() {
        this.callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A failure on a cancelled call is reported as a cancellation, not as an error.
                if (call != null && call.isCanceled()) {
                    onCancelled(request);
                } else {
                    AsyncCallHandler.this.onFailure(request, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response that arrives after cancellation is closed here and reported as
                // cancelled, so onSuccess never sees it.
                if (call != null && call.isCanceled()) {
                    response.close();
                    AsyncCallHandler.this.onCancelled(request);
                } else {
                    AsyncCallHandler.this.onSuccess(new HttpResponse(getRequest(), response));
                }
            }
        };
    }


    public Callback getCallback() {
        return this.callback;
    }

    public RequestBuilder getRequest() {
        return this.request;
    }

    public void setRequest(RequestBuilder request) {
        this.request = request;
    }

    public abstract void onSuccess(HttpResponse resp);

    public abstract void onCancelled(RequestBuilder request);

    public abstract void onFailure(RequestBuilder request, Exception e);

}
