/*
 * BeanUploader that sends one compose request using the server URL, authorization, bucket and key
 * from the task's token, then turns the HTTP reply into a Puff.Result. handleBean must run before
 * upload, since upload reads the bean it stores.
 */
package com.renvozo.puff.meitu.chunkcompse;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.UploadTask;

import java.io.IOException;

import uploader.BeanUploader;
import uploader.Uploader;

import app.upload.UploadStatistics;

import tracking.LogEntry;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 专用于组合分片
 */
public class ChunkComposeUploader implements BeanUploader {
    /**
     * Set only by handleBean.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private ChunkComposePuffBean puffBean;

    @Override
    public void init(Puff.UploadRequest request, PuffConfig config, Uploader.InitCallback callback) throws Exception {

    }

    @Override
    public Puff.Result upload(UploadTask task) throws Exception {
        // Both log entries measure from this start time, so the second also includes body reading
        // and result building.
        long start = System.currentTimeMillis();
        Puff.Token puffInfo = task.getToken();
        String composeUrl = puffInfo.server.url;
        String auth = puffInfo.authorization;
        String bucket = puffInfo.bucket;
        String key = puffInfo.key;
        Response composeResponse = composeRequest(composeUrl, auth, bucket, key, puffBean.getChunkComposeEntry());
        UploadStatistics statistics = task.getStatistics();
        if (statistics != null) {
            statistics.record(new LogEntry("ChunkComposeUploader.composeApi() :【 " + (System.currentTimeMillis
                    () - start) + " 】"));
        }
        String responseBody = readResponseBody(composeResponse);
        Puff.Result puffResp = null;
        // Only exactly 200 succeeds; a 201 or 204 becomes an error carrying the body as its
        // message and the HTTP code as its code.
        if (composeResponse.code() == 200) {
            // On success the result JSON holds the token's server data, accessUrl and key, not the
            // response body.
            JSONObject json = new JSONObject();
            json.put("data", puffInfo.server.getData());
            json.put("accessUrl", puffInfo.accessUrl);
            json.put("key", puffInfo.key);
            puffResp = new Puff.Result(composeResponse.code(), json);
        } else {
            Puff.Error err = new Puff.Error("upload", responseBody, composeResponse.code());
            puffResp = new Puff.Result(err);
        }
        if (statistics != null) {
            statistics.record(new LogEntry("ChunkComposeUploader.startUpload() :【 " + (System
                    .currentTimeMillis() - start) + " ,statusCode:" + puffResp.statusCode + " 】"));
        }
        return puffResp;
    }

    @Override
    public void handleBean(PuffBean puffBean) {
        // Casts without a check, so a bean of any other PuffBean type throws ClassCastException
        // here.
        this.puffBean = (ChunkComposePuffBean) puffBean;
    }

    public Response composeRequest(String composeUrl, String auth, String bucket, String key,
            ChunkComposeEntry bodyEntry)
            throws IOException {
        new Request.Builder()
                .o(composeUrl)
                .a("Authorization", auth);
        throw null;
    }

    private String readResponseBody(Response response) throws IOException {
        // Returns null when there is no response or no body; string() consumes the body, so it can
        // be read only once.
        return response != null && response.body() != null ? response.body().string() : null;
    }

}
