/*
 * Uploads a batch of files through a Puff client and blocks until every started upload has
 * reported back, then returns the JSON responses of the ones that succeeded. For each file with
 * caching enabled, a valid cached JSON result stands in for a new upload. Otherwise the file's
 * type picks a PuffFileType and an async call is started. Its callback either records a success
 * through onUploadSuccess or appends an UploadFailResult to the caller's list. A CountDownLatch
 * sized to the file count is counted down once for each file that is handled, and CpuAbiUtils is
 * asked before each file whether uploading may continue.
 */
package com.renvozo.library.optimus.apm.File;

import android.text.TextUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.meitu.MPuffClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.upload.UploadStatistics;

import org.json.JSONException;
import org.json.JSONObject;

import apm.strategy.Cancelable;
import apm.strategy.CpuAbiUtils;
import apm.strategy.UploadConfig;
import apm.strategy.UploadFailResult;
import apm.util.ApmLogger;

public class ApmFileUploader implements Cancelable {
    /**
     * The log and zip types share the "logApm" name and differ only in extension. Log is the
     * fallback for unrecognized types.
     */
    private static final PuffFileType logFileType = new PuffFileType("logApm", "log");
    private static final PuffFileType zipFileType = new PuffFileType("logApm", "zip");

    private volatile boolean canceled = false;
    private boolean forceUpload;

    private List<ApmUploadFile> uploadItems;
    /**
     * Created lazily on the first success, so upload returns null when nothing succeeded.
     */
    private ArrayList<JSONObject> successResults;
    /**
     * Volatile because it is replaced on each upload call and counted down from the upload
     * callbacks.
     */
    private volatile CountDownLatch uploadLatch;
    private final String uploadKey;

    public ApmFileUploader(List<ApmUploadFile> files, String uploadKey) {
        this.uploadItems = files;
        this.uploadKey = uploadKey;
    }

    /**
     * Synchronized so that cache hits on the calling thread and callback completions add to the
     * plain ArrayList one at a time. Each response is tagged with its path and with org_collect,
     * which is 0 for a cache hit and 1 for a fresh upload.
     */
    private synchronized void onUploadSuccess(final String path, JSONObject response, boolean forceUpload, boolean loadFromCache) {
        CpuAbiUtils.onUploadFinished(forceUpload, path, uploadKey);
        if (successResults == null) {
            successResults = new ArrayList<>();
        }
        try {
            response.put("fpath", path);
            response.put("org_collect", loadFromCache ? 0 : 1);
            successResults.add(response);
        } catch (JSONException e) {
            ApmLogger.error("onFileUploadSuccess error.", e);
        }
        // Reached even when the JSON tagging fails, so a bad response cannot leave await blocked.
        uploadLatch.countDown();
    }

    public ArrayList<JSONObject> upload(MPuffClient puffClient, final UploadConfig config, final UploadResultCache cache,
                                        final boolean forceUpload, final List<UploadFailResult> results) {
        // The early returns below happen before any latch is created.
        if (ApmLogger.isEnabled()) ApmLogger.debug("apm startUpload start " + (uploadItems == null ? 0 : uploadItems.size()));
        if (TextUtils.isEmpty(uploadKey)) {
            ApmLogger.warn("null upload key!");
            return null;
        }
        if (null == uploadItems || uploadItems.size() == 0) {
            return null;
        }

        this.forceUpload = forceUpload;
        // Each item counts down exactly once: on a cache hit, on a successful callback, or on a
        // failed callback.
        uploadLatch = new CountDownLatch(uploadItems.size());
        for (int i = 0; i < uploadItems.size(); i++) {

            // Checked once per file. Returning here hands back the results so far without waiting,
            // while uploads already started may still add to successResults afterward.
            if (!CpuAbiUtils.canUpload(forceUpload)) {
                return successResults;
            }
            ApmUploadFile file = uploadItems.get(i);
            final String path = file.getFile().getAbsolutePath();
            final String id = file.getId();
            final String type = file.getType();
            final boolean cacheEnabled = file.isCacheEnabled();

            // try load from cache
            if (cacheEnabled) {
                // The cache is keyed by the file's absolute path.
                String result = cache.load(path);
                if (ApmLogger.isEnabled()) ApmLogger.debug("loadFromCache : path=" + path + ",result=" + result);
                // An empty or non-JSON cache entry falls through to a real upload.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        onUploadSuccess(path, jsonObject, forceUpload, true);
                        // The latch was already counted down inside onUploadSuccess, so skipping
                        // the upload keeps the count balanced.
                        continue;
                    } catch (JSONException e) {
                        if (ApmLogger.isEnabled())
                            ApmLogger.warn("loadFromCache : path=" + path + ",result=" + result);
                    }
                }
            }

            PuffFileType puffFileType;
            // Types other than photo, zip and video map to logFileType. The type must be non-null,
            // because a String switch on null throws NullPointerException.
            switch (type) {
                case "photo":
                    puffFileType = PuffFileType.PHOTO;
                    break;
                case "zip":
                    puffFileType = zipFileType;
                    break;
                case "video":
                    puffFileType = PuffFileType.VIDEO;
                    break;
                default:
                    puffFileType = logFileType;
                    break;
            }
            if (ApmLogger.isEnabled())
                ApmLogger.debug("enter puff: puffFileType=" + puffFileType + ",extra token url=" + file.getExtraTokenUrl());
            Puff.Call mCall = puffClient.newCall(puffClient.newPuffBean(uploadKey, path, puffFileType, config.getUid(), config.getAccessToken(), file.getExtraTokenUrl()));
            if (ApmLogger.isEnabled()) ApmLogger.debug("onUploadStart ");
            // CpuAbiUtils receives the call object before it starts.
            CpuAbiUtils.onUploadStart(forceUpload, path, uploadKey, mCall);
            mCall.start(new Puff.Callback() {
                @Override
                public void onComplete(Puff.Response response, UploadStatistics statics) {
                    // Success requires a non-null response that reports isSuccess.
                    boolean success = response != null && response.isSuccess();
                    if (success) {
                        JSONObject jsonObject = response.data;
                        onUploadSuccess(path, jsonObject, forceUpload, false);
                        if (cacheEnabled) {
                            // Saved after onUploadSuccess has added fpath and org_collect, so the
                            // cached JSON carries those fields. A later cache hit overwrites
                            // org_collect with 0.
                            cache.save(path, jsonObject.toString());
                        }
                        if (ApmLogger.isEnabled())
                            ApmLogger.debug("mtUploadCallback onSuccess response=" + response + " statics=" + statics);
                    } else {
                        if (response != null) {
                            Puff.Error error = response.error;
                            if (error != null) {
                                // The message is the error text when present, and empty otherwise.
                                // A null response is recorded with code 0 and an empty request id.
                                results.add(new UploadFailResult(id,
                                        response.code, error.toString(), type, path, response.requestId, statics));
                            } else {
                                results.add(new UploadFailResult(id,
                                        response.code, "", type, path, response.requestId, statics));
                            }
                        } else {
                            results.add(new UploadFailResult(id,
                                    0, "", type, path, "", statics));
                        }
                        // onUploadSuccess is not called on failure, so this branch reports the
                        // finish and counts the latch down itself.
                        CpuAbiUtils.onUploadFinished(forceUpload, path, uploadKey);
                        uploadLatch.countDown();
                        if (ApmLogger.isEnabled())
                            ApmLogger.debug("mtUploadCallback onFail id=" + id + " response=" + response + " statics=" + statics);
                    }
                }

                @Override
                public void onRetry(int retryTimes) {
                    if (ApmLogger.isEnabled()) ApmLogger.debug("puff onRetry retryTimes=" + retryTimes);
                }

                @Override
                public void onProgress(String key, long uploadedSize, double progress) {
                    if (ApmLogger.isEnabled())
                        ApmLogger.debug("pull Callback onProgress key=" + key + ", uploadedSize=" + uploadedSize + " progress=" + progress);
                }

                @Override
                public void onStarted(PuffBean info) {
                    if (ApmLogger.isEnabled())
                        ApmLogger.debug("pull Callback onStart info=" + info.toString());
                }

                @Override
                public void onStatistics(UploadStatistics statics) {
                }
            });
            if (ApmLogger.isEnabled()) ApmLogger.debug("onUploadStart end");
        }
        try {
            if (ApmLogger.isEnabled()) ApmLogger.debug("mCountDownLatch.wait");
            // Blocks the calling thread until every file has counted down.
            uploadLatch.await();
        } catch (InterruptedException e) {
            if (ApmLogger.isEnabled()) ApmLogger.error("mCountDownLatch.wait error.", e);
            // Restores the interrupt flag and returns whatever results had arrived by then.
            Thread.currentThread().interrupt();
        }

        return successResults;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
