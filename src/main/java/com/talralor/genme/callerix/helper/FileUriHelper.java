/*
 * Turns a File into a content Uri through FileProvider using this app's provider authority, and
 * returns null for a null file.
 */
package com.talralor.genme.callerix.helper;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.renvozo.library.application.BaseApplication;

import java.io.File;

public class FileUriHelper {

  /**
   * FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside the
   * paths configured for this authority.
   */
  private static final String AUTHORITY = "com.talralor.genme.fileprovider";

  public static Uri toContentUri(File file) {
    if (file == null) return null;
    else return FileProvider.getUriForFile(
        BaseApplication.getApplication(), AUTHORITY, file
    );
  }
}
