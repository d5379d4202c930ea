package app.cronet;

import android.annotation.SuppressLint;

import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;

import okhttp3.Call;
import okhttp3.Response;
import okio.Buffer;

import org.chromium.net.UrlRequest;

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
        // The wall-clock start is taken at construction; markStartTime later records a monotonic
        // start.
        startMillis = System.currentTimeMillis();
        this.request = request;
        this.call = call;

        responseFuture = new CompletableFuture<>();
        // Cronet reads into direct ByteBuffers; this one is 64 * 1024 = 65,536 bytes.
        buffer = ByteBuffer.allocateDirect(64 * 1024);
        body = new Buffer();
    }


    public Response awaitResponse() throws Throwable {
        // Blocks until the future completes; failures surface as ExecutionException.
        return responseFuture.get();
    }

    public void markStartTime() {
        startNanos = System.nanoTime();
    }



}
