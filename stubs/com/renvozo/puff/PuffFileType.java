// Stand-in for the vendor upload SDK's file kind (PuffFileType): a tag and a file suffix.
package com.renvozo.puff;

public class PuffFileType {
    public static final PuffFileType PHOTO = new PuffFileType("photo", "jpg");
    public static final PuffFileType VIDEO = new PuffFileType("video", "mp4");

    public final String tag;
    public final String suffix;

    public PuffFileType(String tag, String suffix) {
        this.tag = tag;
        this.suffix = suffix;
    }
}
