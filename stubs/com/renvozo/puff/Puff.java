// Stand-in for the vendor upload SDK's Puff client (Puff): only what the app calls is here; a
// Call is one upload that can be cancelled, its Callback hears progress and the Result.
package com.renvozo.puff;

import app.upload.UploadStatistics;

import org.json.JSONObject;

public interface Puff {

    /** One upload in flight. */
    interface Call {
        void cancel();

        /** Runs the upload on a background thread and reports to the callback. */
        void enqueue(Callback callback);
    }

    interface Callback {
        default void onStarted(PuffBean bean) {
        }

        default void onBeforeUpload(PuffBean bean) {
        }

        default void onProgress(String key, long uploadedBytes, double percent) {
        }

        default void onStatistics(UploadStatistics statistics) {
        }

        default void onRetry(int retryCount) {
        }

        default void onComplete(Result result) {
        }

        /** The client calls this one; by default it hands the result to onComplete(result). */
        default void onComplete(Result result, UploadStatistics statistics) {
            onComplete(result);
        }
    }

    /** Why an upload failed: where, what, and the code. */
    class Error {
        public final String step;
        public final String message;
        public final int code;

        public Error(String step, String message, int code) {
            this.step = step;
            this.message = message;
            this.code = code;
        }

        @Override
        public String toString() {
            return "Error(" + step + ", " + code + ", " + message + ")";
        }
    }

    /** The server's answer (HTTP code and JSON body), or the error that stopped the upload. */
    class Result {
        public final int statusCode;
        public final JSONObject response;
        public final Error error;

        public Result(int statusCode, JSONObject response) {
            this.statusCode = statusCode;
            this.response = response;
            this.error = null;
        }

        public Result(Error error) {
            this.statusCode = error.code;
            this.response = null;
            this.error = error;
        }

        public int getCode() {
            return statusCode;
        }

        public JSONObject getData() {
            return response;
        }

        public boolean isSuccess() {
            return error == null && statusCode == 200;
        }

        @Override
        public String toString() {
            return "Result(" + statusCode + ", " + (error != null ? error : response) + ")";
        }
    }
}
