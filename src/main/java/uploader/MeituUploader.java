/*
 * Uploader that hands each transfer to an UploadSession built in init, which must run before
 * upload. upload adds a default User-Agent header. It passes the task's target, token, statistics
 * and callback to the session, along with adapters that poll the task's cancel flag and turn
 * written byte counts into progress updates capped at 95%. After a successful response it reports
 * 100% and records the elapsed time. init also passes the session's HTTP client to the init
 * callback, but only when the engine is a StreamUploadTask.
 */
package uploader;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.UploadTask;

import java.util.Map;

import app.upload.UploadStatistics;
import core.LogEntry;
import engine.StreamUploadTask;
import engine.UploadEngine;
import logging.SdkLog;
import session.UploadSession;

public class MeituUploader implements Uploader {
    /**
     * Created in init; upload dereferences it, so calling upload before init fails.
     */
    private UploadSession engine;
    private Puff.Server uploadTarget;

    public MeituUploader() {
    }

    /**
     * Writes into the map returned by getExtraHeaders and only when no User-Agent is present, so a
     * header the caller set explicitly wins over the option's default.
     */
    private void ensureUserAgent(UploadTask task) {
        PuffOption puffOption = task.getBean().getPuffOption();
        Map<String, String> headers = puffOption.getExtraHeaders();
        if (!headers.containsKey("User-Agent")) {
            headers.put("User-Agent", puffOption.getUserAgent());
        }

    }

    @Override
    public Puff.Response upload(UploadTask task) throws Exception {
        long start = System.currentTimeMillis();
        this.ensureUserAgent(task);
        Puff.Response result = this.engine.upload(this.uploadTarget, task.getUploadInfo(), task.getBean(), task.getStatistics(), task.getToken(), new MeituUploader.CancelProbe(task), new MeituUploader.ProgressReporter(task), task.getCallback());
        // The final 100% is sent only when the response succeeded and both a callback and a token
        // exist, because ProgressReporter never reports above 95%.
        if (result != null && result.isSuccess() && task.getCallback() != null) {
            PuffBean bean = task.getBean();
            Puff.Token puffFile = task.getToken();
            if (puffFile != null) {
                task.getCallback().onProgress(puffFile.key, bean.getFileSize(), 100.0D);
            }
        }

        // Statistics may be absent here. ProgressReporter checks for them as well.
        UploadStatistics statistics = task.getStatistics();
        if (statistics != null) {
            // statusCode is logged as the text "null" when the session returned no response.
            statistics.addTiming(new LogEntry("MeituUploader2.startUpload() :【 " + (System.currentTimeMillis() - start) + " ,statusCode:" + (result != null ? result.statusCode : "null") + " 】"));
        }

        return result;
    }

    @Override
    public void init(Puff.Server config, PuffConfig puffConfig, Uploader.InitCallback initCallback) throws Exception {
        this.engine = UploadSession.create(config, puffConfig);
        this.uploadTarget = config;
        if (initCallback != null) {
            UploadEngine uploadEngine = this.engine.getEngine();
            // For engines of any other type the init callback is never called.
            if (uploadEngine instanceof StreamUploadTask) {
                initCallback.onResult(this, ((StreamUploadTask)uploadEngine).getClient());
            }
        }

    }

    /**
     * Lets the engine poll the task's cancel flag without seeing the task itself.
     */
    private static class CancelProbe implements UploadEngine.CancelCheck {
        private UploadTask task;

        public CancelProbe(UploadTask task) {
            this.task = task;
        }

        @Override
        public boolean isCancelled() {
            return this.task.isCancelled();
        }
    }

    private static class ProgressReporter implements UploadEngine.ProgressCallback {
        private UploadTask task;

        public ProgressReporter(UploadTask task) {
            this.task = task;
        }

        @Override
        public void onWrite(long uploadedSize) {
            long fileSize = this.task.getBean().getFileSize();
            double progress = this.task.getBean().getProgress();
            // The bean's own progress is used when it is nonzero; otherwise progress is derived
            // from bytes written, e.g. 300 of 1000 bytes gives 0.3. With an unknown size (0) it
            // stays 0.
            if (fileSize > 0L && progress == 0.0D && uploadedSize > 0L) {
                progress = (double)uploadedSize * 1.0D / (double)fileSize;
            }

            // Example: 1000 of 1000 bytes gives 1.0, which is capped to 0.95 and reported as 95.0.
            if (progress >= 0.95D) {
                progress = 0.95D;
            }

            long displayUploadedSize = uploadedSize;
            // Displayed bytes are clamped to the file size when it is known; with size 0 the raw
            // count passes through.
            if (fileSize > 0L) {
                displayUploadedSize = uploadedSize < fileSize ? uploadedSize : fileSize;
            }

            UploadStatistics statics = this.task.getStatistics();
            // Statistics may be absent; bytes written are recorded only when they are present.
            if (statics != null) {
                statics.bytesWritten = uploadedSize;
            }
            Puff.Token puffFile = this.task.getToken();
            if (this.task.getCallback() != null && puffFile != null) {
                // progress is a fraction here, so it is scaled to a percentage for the callback.
                this.task.getCallback().onProgress(puffFile.key, displayUploadedSize, progress * 100.0D);
                if (statics != null) {
                    SdkLog.debug("ProgressCallback.onWrite() call --> bytesWritten = " + uploadedSize + ", uploadedSize = " + displayUploadedSize + ", statics.uploadedSize = " + statics.uploadedSize + ", fileSize = " + statics.fileSize + ", progress = " + progress);
                }
            }

        }
    }
}
