/*
 * Turns Cronet's asynchronous request callbacks into one blocking OkHttp Response. The constructor
 * records the wall-clock start time and sets up a pending future, a reusable read buffer and an
 * in-memory body. Cronet then drives the callbacks: onResponseStarted issues the first read, and
 * onReadCompleted appends each chunk and reads again until Cronet reports success or failure.
 * onSucceeded builds the Response from the collected headers and body, and onFailed fails the
 * future. The caller starts the request and then blocks in awaitResponse until one of those two
 * completes the future.
 */
package app.cronet;

import android.annotation.SuppressLint;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

public class CronetCallback extends UrlRequest.Callback {
    private long startMillis;
    private long startNanos;
    private QuicInterceptor request;
    private Call call;
    private CompletableFuture<Response> responseFuture;

    private ByteBuffer buffer;
    private Buffer body;

    @SuppressLint("NewApi")
    public CronetCallback(QuicInterceptor request, Call call) {
        startMillis = System.currentTimeMillis();
        this.request = request;
        this.call = call;

        responseFuture = new CompletableFuture<>();
        // Cronet reads only into direct buffers. At 64 * 1024 = 65536 bytes per read, a
        // 200000-byte body takes four onReadCompleted rounds.
        buffer = ByteBuffer.allocateDirect(64 * 1024);
        body = new Buffer();
    }


    public Response awaitResponse() throws Throwable {
        // Blocks until onSucceeded or onFailed runs. A failure surfaces as an ExecutionException
        // wrapping the CronetException.
        return responseFuture.get();
    }

    public void markStartTime() {
        startNanos = System.nanoTime();
    }

    @Override
    public void onRedirectReceived(UrlRequest urlRequest, UrlResponseInfo info, String newLocationUrl) {
        // Every redirect is followed, so only the final hop reaches onSucceeded.
        urlRequest.followRedirect();
    }

    @Override
    public void onResponseStarted(UrlRequest urlRequest, UrlResponseInfo info) {
        urlRequest.read(buffer);
    }

    @Override
    public void onReadCompleted(UrlRequest urlRequest, UrlResponseInfo info, ByteBuffer byteBuffer) throws Exception {
        // Each chunk is moved into the body, and the same buffer is read into again.
        byteBuffer.flip();
        // The flip above sets the limit to the bytes Cronet filled, so only those are copied, for
        // example 1200 of 65536.
        body.write(byteBuffer);
        byteBuffer.clear();
        urlRequest.read(byteBuffer);
    }

    @Override
    public void onSucceeded(UrlRequest urlRequest, UrlResponseInfo info) {
        Headers.Builder headers = new Headers.Builder();
        // Header entries are added one by one, so a repeated name keeps each of its values.
        for (Map.Entry<String, String> header : info.getAllHeadersAsList()) {
            headers.add(header.getKey(), header.getValue());
        }
        // With no Content-Type header the body gets a null media type.
        String contentType = headers.get("Content-Type");
        // The protocol is fixed to QUIC, the send time is the construction time, and the content
        // length is the full buffered body size.
        responseFuture.complete(new Response.Builder()
                .request(call.request())
                .protocol(Protocol.QUIC)
                .code(info.getHttpStatusCode())
                .message(info.getHttpStatusText())
                .headers(headers.build())
                .body(ResponseBody.create(body, contentType == null ? null : MediaType.parse(contentType), body.size()))
                .sentRequestAtMillis(startMillis)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build());
    }

    @Override
    public void onFailed(UrlRequest urlRequest, UrlResponseInfo info, CronetException error) {
        // The thread blocked in awaitResponse receives this error.
        responseFuture.completeExceptionally(error);
    }
}
