/*
 * Mutable holder for a segment's in point, out point, length, offset and name, filled through
 * chained setters. clear sets every numeric field to zero and the name to null and returns the
 * same object, so one instance can be reused.
 */
package com.renvozo.library.mtmediakit.model;

public class SegmentInfo {

    private long inPoint;
    private long outPoint;
    private long length;
    private long offset;
    private String name;

    public SegmentInfo setInPoint(long inPoint) {
        this.inPoint = inPoint;
        return this;
    }

    public SegmentInfo setOutPoint(long outPoint) {
        this.outPoint = outPoint;
        return this;
    }

    public SegmentInfo setLength(long length) {
        this.length = length;
        return this;
    }

    public SegmentInfo setOffset(long offset) {
        this.offset = offset;
        return this;
    }

    public SegmentInfo setName(String name) {
        this.name = name;
        return this;
    }

    public long getLength() {
        return length;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public long getOffset() {
        return offset;
    }

    /**
     * Returning this lets a reused instance be cleared and refilled in one chain, as in
     * info.clear().setInPoint(0).
     */
    public SegmentInfo clear() {
        this.name = null;
        this.inPoint = 0;
        this.outPoint = 0;
        this.length = 0;
        this.offset = 0;
        return this;
    }
}
