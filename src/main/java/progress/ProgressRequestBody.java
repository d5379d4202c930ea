/*
 * Wraps an OkHttp RequestBody so that upload progress can be reported to a ProgressListener.
 * Length and media type are delegated unchanged. writeTo routes the wrapped body's bytes through a
 * counting sink.
 */
package progress;

import java.io.IOException;

import debuglog.DebugLog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 请求体，可以获取上传进度
 *
 */
public class ProgressRequestBody extends RequestBody {
    private static final String TAG = "a";

    private final RequestBody body;

    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // Each writeTo call builds a new counting sink, so a repeated write starts counting from
        // zero.
        final BufferedSink openedSink = Okio.buffer(wrapSink(bufferedSink));
        body.writeTo(openedSink);
        // Flushing pushes bytes still held in the Okio buffer down to the counting sink, so the
        // last progress update fires before writeTo returns.
        openedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long totalWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                try {
                    super.write(source, byteCount);
                    // The total is looked up on the first write. If contentLength() returns 0 it
                    // is looked up again on each write, and -1 (unknown) is kept and reported as
                    // it is.
                    if (totalBytes == 0L) {
                        totalBytes = ProgressRequestBody.this.contentLength();
                    }
                    // Bytes are counted only after the delegate write succeeds. For example,
                    // writes of 8192 and then 1808 bytes report 8192/10000 and then 10000/10000.
                    totalWritten += byteCount;

                    DebugLog.INSTANCE.log(TAG, "sink : " + totalWritten + "/" + totalBytes);
                    if (listener != null) {
                        listener.onProgress(totalWritten, totalBytes);
                    }
                } catch (IllegalStateException e) {
                    throw new IOException(e.getMessage());
                } catch (IllegalArgumentException e) {
                    throw new IOException(e.getMessage());
                }
            }
        };
    }

    public interface ProgressListener {
        void onProgress(long totalWritten, long totalBytes);
    }
}
