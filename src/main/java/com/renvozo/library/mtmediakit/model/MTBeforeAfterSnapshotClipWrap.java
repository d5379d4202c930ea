package com.renvozo.library.mtmediakit.model;

/** Where the before and the after clip of a snapshot compare sit in an editor. */
public class MTBeforeAfterSnapshotClipWrap {
    private final MTClipWrap before;
    private final MTClipWrap after;

    public MTBeforeAfterSnapshotClipWrap(MTClipWrap before, MTClipWrap after) {
        this.before = before;
        this.after = after;
    }

    public MTClipWrap getBefore() {
        return before;
    }

    public MTClipWrap getAfter() {
        return after;
    }
}
