package com.talralor.genme.widget.seekbar;

/**
 * The settings of a BubbleSeekBar as its getConfigBuilder() last read them.
 */
public class ConfigBuilder {
    final BubbleSeekBar seekBar;
    float min;
    float max;
    float progress;
    boolean floatType;
    int trackSize;
    int secondTrackSize;
    int thumbRadius;
    int thumbRadiusOnDragging;
    int trackColor;
    int secondTrackColor;
    int thumbColor;
    int sectionCount;
    boolean showSectionMark;
    boolean autoAdjustSectionMark;
    boolean showProgressInFloat;
    boolean touchToSeek;
    boolean seekBySection;

    ConfigBuilder(BubbleSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
