/*
 * Result strings that the downloader returns and passes to listeners on failure.
 */
package download;

public class DownloadErrors {
    public static String error = "error";

    public static String errorNet = "error_net";

    public static String errorUnwriteable = "error_unwriteable";

    public static String errorUnknown = "error_unknow";
}
