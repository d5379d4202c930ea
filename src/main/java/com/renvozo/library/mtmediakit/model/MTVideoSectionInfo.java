package com.renvozo.library.mtmediakit.model;

/** One section of a video saved in parts: its range on the timeline (ms), its file and how its save went. */
public class MTVideoSectionInfo {
    public enum SaveStatus {
        STATUS_SAVE_NONE,
        STATUS_SAVE_ING,
        STATUS_SAVE_COMPLETE,
        STATUS_SAVE_FAIL,
        STATUS_SAVE_CANCEL
    }

    public long startTime;
    public long duration;
    public String savePath;
    public SaveStatus saveStatus = SaveStatus.STATUS_SAVE_NONE;

    public MTVideoSectionInfo(long startTime, long duration, String savePath) {
        this.startTime = startTime;
        this.duration = duration;
        this.savePath = savePath;
    }
}
