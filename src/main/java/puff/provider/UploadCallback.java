package puff.provider;

/**
 * A listener the APM builder may be given for its uploads.
 */
public interface UploadCallback {
}
