/*
 * Holds the log tag as a public, mutable static string.
 */
package app.threading;

public class MtmvConstants {
    public static String TAG = "[MTMVCore]";
}
