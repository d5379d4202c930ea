/*
 * Returns a new S3Uploader on each call, and @Keep keeps the class through code shrinking.
 */
package com.renvozo.puff.uploader.wrapper;

import androidx.annotation.Keep;

import uploader.S3Uploader;
import uploader.Uploader;

@Keep
public class AwsUploaderFactoryImpl {
    public static Uploader create() {
        return new S3Uploader();
    }
}
