/*
 * Uploads a file to Amazon S3 as a multipart upload through the AWS SDK. init stores the server
 * config, creates a credentials provider and builds one cached AmazonS3Client; that client's HTTP
 * layer records each new host and its resolved address in the current statistics. upload runs
 * multipartUpload, which splits the file into blockSize parts and submits each part to a pooled
 * executor. It then waits on a latch until every part has finished or been skipped, and either
 * completes the upload or builds an error. The outcome is not returned but stored on the task with
 * setResponse, and upload reads it back from there. Part threads share the ETag list, the error
 * list and a PartUploadState that totals progress and keeps the first error code.
 */
package uploader;

import android.text.TextUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.http.HttpRequest;
import com.amazonaws.http.HttpResponse;
import com.amazonaws.http.UrlHttpClient;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.internal.InputSubstream;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.CompleteMultipartUploadRequest;
import com.amazonaws.services.s3.model.CompleteMultipartUploadResult;
import com.amazonaws.services.s3.model.InitiateMultipartUploadRequest;
import com.amazonaws.services.s3.model.InitiateMultipartUploadResult;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PartETag;
import com.amazonaws.services.s3.model.UploadPartRequest;
import com.amazonaws.services.s3.model.UploadPartResult;
import com.renvozo.library.mtajx.runtime.MethodCall;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffResourceUri;
import com.renvozo.puff.UploadTask;
import com.renvozo.puff.error.PuffErrorFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicLong;

import app.aspect.SimInfoAspect;
import app.upload.ExecutorManager;
import app.upload.UploadStatistics;
import app.upload.UploadUtils;
import core.AppContext;
import core.LogEntry;
import credentials.CredentialsProvider;
import logging.SdkLog;
import org.json.JSONObject;

public class S3Uploader implements Uploader {
    /**
     * Built once by getS3Client; every later call returns this instance whatever arguments it
     * gets.
     */
    private AmazonS3Client s3Client;
    private CredentialsProvider credentialsProvider;
    private Puff.Server uploadConfig;
    /**
     * Set per upload; DnsTrackingHttpClient writes domains and IPs into it during requests, so it
     * must be set before multipartUpload sends anything.
     */
    private UploadStatistics statistics;

    public S3Uploader() {
    }

    /**
     * Builds the success body. data is the token server's URL, or the S3 location when there is no
     * token or server. key and accessUrl come from the token; without one, key comes from S3 and
     * accessUrl stays empty. type is the bean's file-type tag or empty. Returns null when there is
     * no completion result.
     */
    private static JSONObject buildJsonResponse(CompleteMultipartUploadResult s3UploadResult, UploadTask task) throws Exception {
        if (s3UploadResult == null) {
            return null;
        } else {
            String etag = s3UploadResult.getETag();
            JSONObject finalJsonResponse = new JSONObject();
            finalJsonResponse.put("etag", etag);
            Puff.Token s3CreateResult = task.getToken();
            Puff.Server concurrentSetting;
            String data;
            if (s3CreateResult != null && (concurrentSetting = s3CreateResult.server) != null) {
                data = concurrentSetting.url;
            } else {
                data = s3UploadResult.getLocation();
            }

            String key = "";
            String accessUrl = "";
            if (s3CreateResult != null) {
                key = s3CreateResult.key;
                accessUrl = s3CreateResult.accessUrl;
            } else {
                key = s3UploadResult.getKey();
            }

            finalJsonResponse.put("data", data);
            finalJsonResponse.put("key", key);
            finalJsonResponse.put("accessUrl", accessUrl);
            String fileType = "";
            if (task.getBean().getPuffFileType() != null) {
                fileType = task.getBean().getPuffFileType().getTag();
            }

            finalJsonResponse.put("type", fileType);
            SdkLog.debug("S3UploaderImpl buildJsonResponse jsonObject: \n" + finalJsonResponse.toString());
            return finalJsonResponse;
        }
    }

    /**
     * Joins the collected per-part messages with commas and writes the combined text back into the
     * error, e.g. parts [a, b] with message X give "message = X \n , partErrorMessage = a, b".
     * With no part errors the original message is returned unchanged.
     */
    private String appendPartErrors(List<String> partErrors, Puff.Error error) {
        String message = error.message;
        if (partErrors.size() > 0) {
            StringBuilder builder = new StringBuilder();

            for(int i = 0; i < partErrors.size(); ++i) {
                if (i != 0) {
                    builder.append(", ");
                }

                builder.append((String)partErrors.get(i));
            }

            message = "message = " + message + " \n , partErrorMessage = " + builder.toString();
            error.message = message;
        }

        return message;
    }

    /**
     * A connection timeout below the SDK default is raised to that default; the socket timeout is
     * used as given, and gzip is turned off. Only the arguments of the first call take effect,
     * because the client is cached.
     */
    private AmazonS3Client getS3Client(CredentialsProvider credentialsProvider, String regionName, String endpoint, int connectionTimeout, int socketTimeout) {
        if (this.s3Client == null) {
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            clientConfiguration.setEnableGzip(false);
            if (connectionTimeout < clientConfiguration.getConnectionTimeout()) {
                connectionTimeout = clientConfiguration.getConnectionTimeout();
            }

            clientConfiguration.setConnectionTimeout(connectionTimeout);
            clientConfiguration.setSocketTimeout(socketTimeout);
            SdkLog.debug("getS3Client timeout = " + connectionTimeout + " " + socketTimeout);
            UrlHttpClient httpClient = new S3Uploader.DnsTrackingHttpClient(clientConfiguration);
            this.s3Client = new AmazonS3Client(credentialsProvider, Region.getRegion(regionName), clientConfiguration, httpClient);
            this.s3Client.setEndpoint(endpoint);
        }

        return this.s3Client;
    }

    private void multipartUpload(final UploadTask task) {
        final PuffBean s3FileInfo = task.getBean();
        long fileSize = s3FileInfo.getFileSize();
        final Puff.Token s3CreateResult = task.getToken();
        long blockSize = this.uploadConfig.getBlockSize();
        SdkLog.debugFormat("blockSize = %d", new Object[]{blockSize});
        // Example: a 10 MB file with 4 MB blocks leaves 2 MB, giving 3 parts with a 2 MB last
        // part; an 8 MB file leaves 0, giving 2 full parts. A blockSize of 0 throws here, and a
        // fileSize of 0 gives 0 parts and a latch that does not wait.
        long lastBlockSize = fileSize % blockSize;
        int blockCount;
        if (lastBlockSize == 0L) {
            blockCount = (int)(fileSize / blockSize);
            lastBlockSize = blockSize;
        } else {
            blockCount = (int)(fileSize / blockSize) + 1;
        }

        // The shared provider takes the token's credentials before the initiate request, so the
        // client signs with them.
        this.credentialsProvider.update(s3CreateResult.credentials);
        ObjectMetadata meta = new ObjectMetadata();
        meta.setContentType(UploadUtils.getContentType(s3FileInfo));
        // The ACL follows the token server's publicRead flag.
        final CannedAccessControlList acl = s3CreateResult.server.publicRead ? CannedAccessControlList.PublicRead : CannedAccessControlList.Private;
        final InitiateMultipartUploadRequest initiateMultipartUploadRequest = ((InitiateMultipartUploadRequest)new InitiateMultipartUploadRequest(s3CreateResult.bucket, s3CreateResult.key).withObjectMetadata(meta)).withCannedACL(acl);
        InitiateMultipartUploadResult initiateMultipartUploadResponse = this.s3Client.initiateMultipartUpload(initiateMultipartUploadRequest);
        final String uploadId = initiateMultipartUploadResponse.getUploadId();
        // Holds one count per part. Each task counts down once, either when it is skipped for
        // cancellation or after its try/catch, so await returns once every part has been handled.
        final CountDownLatch latch = new CountDownLatch(blockCount);
        // Borrowed for a given thread count and returned with the same count in the finally below,
        // even if await is interrupted.
        ExecutorService executor = ExecutorManager.getInstance().acquire(this.uploadConfig.getThreadCount());
        final S3Uploader.PartUploadState state = new S3Uploader.PartUploadState(task, fileSize, blockCount);
        // Parts are uploaded on several threads, so both lists are shared between them
        final List<PartETag> partETags = Collections.synchronizedList(new ArrayList<PartETag>());
        final List<String> partErrors = Collections.synchronizedList(new ArrayList<String>());
        final String fileKey = s3CreateResult.key;
        final UploadStatistics statistics = task.getStatistics();
        statistics.addEvent(new LogEntry("S3UploaderImpl.multipartUpload()"));

        for(int i = 0; i < blockCount; ++i) {
            // S3 part numbers start at 1 while the offset is zero-based, e.g. with 4 MB blocks,
            // part 3 (i = 2) starts at 8 MB.
            final int partNumber = i + 1;
            final long offset = (long)i * blockSize;
            final long partSize = i == blockCount - 1 ? lastBlockSize : blockSize;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    if (task.isCancelled()) {
                        latch.countDown();
                    } else {
                        try {
                            UploadPartRequest uploadRequest;
                            // Content URIs are read through a ContentResolver stream wrapped to
                            // this part's byte range; anything else is read from the file path
                            // starting at offset.
                            if (s3FileInfo.getPuffResource() instanceof PuffResourceUri && s3FileInfo.getUri() != null) {
                                InputStream inStream = AppContext.get().getContentResolver().openInputStream(s3FileInfo.getUri());
                                InputSubstream inputSubstream = new InputSubstream(inStream, offset, partSize, true);
                                uploadRequest = ((UploadPartRequest)((UploadPartRequest)((UploadPartRequest)((UploadPartRequest)((UploadPartRequest)((UploadPartRequest)((UploadPartRequest)(new UploadPartRequest()).withBucketName(s3CreateResult.bucket)).withInputStream(inputSubstream)).withFileOffset(offset)).withKey(fileKey)).withPartNumber(partNumber)).withPartSize(partSize)).withUploadId(uploadId)).withGeneralProgressListener(new S3Uploader.PartProgressListener(partNumber, state));
                            } else {
                                uploadRequest = ((UploadPartRequest)((UploadPartRequest)((UploadPartRequest)((UploadPartRequest)((UploadPartRequest)((UploadPartRequest)((UploadPartRequest)(new UploadPartRequest()).withBucketName(s3CreateResult.bucket)).withFile(new File(s3FileInfo.getFilePath()))).withFileOffset(offset)).withKey(fileKey)).withPartNumber(partNumber)).withPartSize(partSize)).withUploadId(uploadId)).withGeneralProgressListener(new S3Uploader.PartProgressListener(partNumber, state));
                            }

                            UploadPartResult uploadResult = S3Uploader.this.s3Client.uploadPart(uploadRequest);
                            // ETags are added as parts finish, so the list is not necessarily in
                            // part order.
                            partETags.add(new PartETag(uploadResult.getPartNumber(), uploadResult.getETag()));
                            SdkLog.debugFormat("uploadPartResult partNumber = %d, etag = %s, threadId = %d", uploadResult.getPartNumber(), uploadResult.getETag(), Thread.currentThread().getId());
                        } catch (Exception e) {
                            SdkLog.warnException(e, "uploadPart failed");
                            String msg = e.getMessage() + "\n" + UploadUtils.getStackTrace(e);
                            partErrors.add(msg);
                            statistics.addEvent(new LogEntry("S3UploaderImpl partUpload failed."));
                        }

                        latch.countDown();
                    }
                }
            });
        }

        Puff.Response result;
        try {
            SdkLog.debugFormat("uploadPartResult complete waiting...blockCount = %d", new Object[]{blockCount});
            try {
                latch.await();
            } finally {
                ExecutorManager.getInstance().release(executor, this.uploadConfig.getThreadCount());
            }
            SdkLog.debug("uploadPartResult complete notify..");
            // Cancellation takes precedence over part failures: a cancelled task always gets the
            // userCancel response with code -999.
            if (!task.isCancelled()) {
                // Any part without an ETag, whether it failed or was skipped, fails the whole
                // upload and complete is never called.
                if (partETags.size() != blockCount) {
                    Puff.Error failure = state.buildFailure();
                    failure.message = this.appendPartErrors(partErrors, failure);
                    result = new Puff.Response(failure);
                    task.setResponse(result);
                    SdkLog.warn("aws s3 upload error  = " + task.getResponse());
                } else {
                    CompleteMultipartUploadRequest completeMultipartUploadRequest = new CompleteMultipartUploadRequest(s3CreateResult.bucket, s3CreateResult.key, uploadId, partETags);
                    completeMultipartUploadRequest.setGeneralProgressListener(new ProgressListener() {
                        @Override
                        public void progressChanged(ProgressEvent progressEvent) {
                            SdkLog.debug("CompleteProgressListener#" + progressEvent.getBytesTransferred() + " -EventCode = " + progressEvent.getEventCode());
                        }
                    });
                    // Completion sends every gathered ETag; on success the buildJsonResponse body
                    // is wrapped with status 200.
                    CompleteMultipartUploadResult s3UploadResult = this.s3Client.completeMultipartUpload(completeMultipartUploadRequest);
                    JSONObject jsonResponse = buildJsonResponse(s3UploadResult, task);
                    int statusCode = 200;
                    Puff.Response puffResult = new Puff.Response(statusCode, jsonResponse);
                    task.setResponse(puffResult);
                }
            } else {
                SdkLog.debug("uploadPartResult cancel notify..");
                result = new Puff.Response(new Puff.Error("userCancel", "User Canceled", -999));
                task.setResponse(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String msg = e.getMessage() + "\n" + UploadUtils.getStackTrace(e);
            Puff.Error puffError = new Puff.Error("upload", msg, PuffErrorFactory.statusCodeByThrowable(e.getCause()));
            puffError.message = this.appendPartErrors(partErrors, puffError);
            result = new Puff.Response(puffError);
            task.setResponse(result);
            statistics.addEvent(new LogEntry("S3UploaderImpl multipartUpload failed."));
        }

    }

    @Override
    public Puff.Response upload(UploadTask task) {
        long start = System.currentTimeMillis();
        PuffBean s3FileInfo = task.getBean();
        // The thread count in statistics comes from the token's server, while the executor in
        // multipartUpload is sized by the config stored in init.
        int threadCount = task.getToken().server.getThreadCount();
        // Kept on the instance for DnsTrackingHttpClient; statistics is dereferenced here and in
        // multipartUpload without a null check.
        this.statistics = task.getStatistics();
        this.statistics.threadCount = threadCount;
        SdkLog.debug("Upload Threads:" + threadCount);
        SdkLog.debug("===== S3 Multiple Task mode ====");
        this.multipartUpload(task);
        // multipartUpload leaves its outcome on the task, so the response is read back from it.
        Puff.Response result = task.getResponse();
        if (task.getStatistics() != null) {
            task.getStatistics().addTiming(new LogEntry("S3UploaderImpl.startUpload() :【 " + (System.currentTimeMillis() - start) + " ,statusCode:" + (result != null ? result.statusCode : "null") + " 】"));
        }

        return result;
    }

    @Override
    public void init(Puff.Server config, PuffConfig puffConfig, Uploader.InitCallback initCallback) {
        this.uploadConfig = config;
        this.credentialsProvider = new CredentialsProvider();
        // Builds the cached client now, so upload finds it ready.
        this.getS3Client(this.credentialsProvider, config.region, config.endpoint, (int)config.getConnectTimeout(), (int)puffConfig.uploadReadTimeoutMillis);
    }

    private class DnsTrackingHttpClient extends UrlHttpClient {
        DnsTrackingHttpClient(ClientConfiguration config) {
            super(config);
        }

        @Override
        public HttpResponse execute(HttpRequest request) throws IOException {
            try {
                InetAddress inetAddress = InetAddress.getByName(request.getUri().getHost());
                MethodInfo methodInfo = new MethodInfo(new Object[0], "getHostAddress", new Class[]{Void.TYPE}, String.class, false, false, false);
                methodInfo.setThat(inetAddress);
                methodInfo.setCallerClass("com.renvozo.puff.uploader.wrapper.S3UploaderImpl$S3UrlConnection");
                methodInfo.setCallerPackage("com.renvozo.puff.uploader.wrapper");
                methodInfo.setMethodName("getHostAddress");
                methodInfo.setMethodDescriptor("()Ljava/lang/String;");
                methodInfo.setTargetClass("java.net.InetAddress");
                // The address lookup goes through the interception runtime;
                // HostAddressCall.proceed returns the resolved address text.
                String address = (String)(new DnsTrackingHttpClient.HostAddressCall(methodInfo)).invoke();
                String lastDomain = "";
                if (S3Uploader.this.statistics.domains.size() > 0) {
                    lastDomain = (String)S3Uploader.this.statistics.domains.get(S3Uploader.this.statistics.domains.size() - 1);
                }

                if (!lastDomain.contains(request.getUri().getHost())) {
                    String schema = request.getUri().getScheme();
                    if (TextUtils.isEmpty(schema)) {
                        // A missing scheme is recorded as http.
                        schema = "http";
                    }

                    S3Uploader.this.statistics.domains.add(schema + "://" + request.getUri().getHost());
                    S3Uploader.this.statistics.ips.add(address);
                }

                return super.execute(request);
            } catch (Throwable thrown) {
                // Any failure, including an IOException from the lookup or the request, is
                // rethrown unchanged.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class HostAddressCall extends MethodCall {
            public HostAddressCall(MethodInfo methodInfo) {
                super(methodInfo);
            }

            @Override
            public Object proceed() {
                return ((InetAddress)this.getThat()).getHostAddress();
            }

            @Override
            public Object redirect() throws Throwable {
                return SimInfoAspect.getSimCountryIso(this);
            }
        }
    }

    /**
     * Handles the SDK events for one part. Code 2048 marks the part done, 32 is only logged, and
     * 4096 records an error that stops later progress reports. Every other event adds its
     * transferred bytes to the shared total.
     */
    private static class PartProgressListener implements ProgressListener {
        private int partNumber;
        private S3Uploader.PartUploadState uploadState;

        @Override
        public void progressChanged(ProgressEvent progressEvent) {
            int eventCode = progressEvent.getEventCode();
            SdkLog.debug("PartProgressListener#" + this.partNumber + " -EventCode = " + eventCode);
            if (eventCode == 2048) {
                this.uploadState.markPartDone(this.partNumber);
            } else if (eventCode == 32) {
                SdkLog.warn("PartProgressListener#" + this.partNumber + " : connection reset");
            } else if (eventCode == 4096) {
                this.uploadState.markPartError(this.partNumber, eventCode);
            } else {
                long progress = progressEvent.getBytesTransferred();
                this.uploadState.reportProgress(progress);
            }

        }

        private PartProgressListener(int partNumber, S3Uploader.PartUploadState uploadState) {
            this.partNumber = partNumber;
            this.uploadState = uploadState;
        }
    }

    /**
     * Shared by all part threads. It holds an atomic byte total and one slot per part that starts
     * at -1 and becomes 0 when the part is done or an error code when it fails. A volatile flag
     * set by the first error stops progress callbacks.
     */
    private class PartUploadState {
        private final int status = -1;
        private final int count = 0;
        private AtomicLong uploadedBytes;
        private UploadTask task;
        private String fileKey;
        private volatile boolean cancelled;
        private long fileSize;
        private AtomicIntegerArray partErrors;

        private PartUploadState(UploadTask task, long fileSize, int partCount) {
            this.uploadedBytes = new AtomicLong();
            this.cancelled = false;
            this.task = task;
            this.fileKey = task.getToken().key;
            this.fileSize = fileSize;
            int[] temp = new int[partCount];
            Arrays.fill(temp, -1);
            this.partErrors = new AtomicIntegerArray(temp);
        }

        /**
         * Only the first reported error is stored; once the flag is set, later errors from any
         * part are ignored.
         */
        void markPartError(int partNumber, int errorCode) {
            if (!this.cancelled) {
                this.cancelled = true;
                if (this.partErrors.get(partNumber - 1) == -1) {
                    this.partErrors.set(partNumber - 1, errorCode);
                }

            }
        }

        /**
         * Sets the slot to 0 regardless of its current value.
         */
        void markPartDone(int partNumber) {
            this.partErrors.set(partNumber - 1, 0);
        }

        void reportProgress(long bytesWritten) {
            Puff.Callback progressCallback = this.task.getCallback();
            boolean isCancelled = this.task.isCancelled();
            if (progressCallback != null && !isCancelled && !this.cancelled) {
                long uploadBytes = this.uploadedBytes.addAndGet(bytesWritten);
                // Scaled to at most 98%, e.g. 6 MB of 10 MB gives 58.8.
                double progress = Math.min((double)uploadBytes * 98.0D / (double)this.fileSize, 98.0D);
                progressCallback.onProgress(this.fileKey, uploadBytes, progress);
            }

        }

        /**
         * Takes the first positive code in part order; when no part holds one, for example when
         * parts only threw or were skipped, it falls back to -999.
         */
        Puff.Error buildFailure() {
            int errorCode = -999;

            for(int i = 0; i < this.partErrors.length(); ++i) {
                int partError = this.partErrors.get(i);
                if (partError > 0) {
                    errorCode = partError;
                    break;
                }
            }

            return new Puff.Error("upload", this.errorMessage(errorCode), errorCode);
        }

        /**
         * 32 and 4096 get fixed messages; any other code, -999 included, gets the generic
         * part-count message.
         */
        String errorMessage(int errorCode) {
            String errorMessage;
            switch(errorCode) {
                case 32:
                    errorMessage = "connect reset";
                    break;
                case 4096:
                    errorMessage = "upload failed";
                    break;
                default:
                    errorMessage = "partETags.size() != blockCount ，errorCode = " + errorCode;
            }

            return errorMessage;
        }
    }
}
