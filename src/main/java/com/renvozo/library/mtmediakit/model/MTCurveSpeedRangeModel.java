package com.renvozo.library.mtmediakit.model;

/**
 * One range of a curve speed change: the speed goes from startSpeed at startTime to endSpeed at
 * endTime (ms).
 */
public class MTCurveSpeedRangeModel {
    private final long startTime;
    private final long endTime;
    private final float startSpeed;
    private final float endSpeed;

    public MTCurveSpeedRangeModel(long startTime, long endTime, float startSpeed, float endSpeed) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.startSpeed = startSpeed;
        this.endSpeed = endSpeed;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public float getStartSpeed() {
        return startSpeed;
    }

    public float getEndSpeed() {
        return endSpeed;
    }
}
