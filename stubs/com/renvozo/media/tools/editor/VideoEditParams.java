// Stand-in for the native video core's edit parameters: holds what a cut or compress asks for.
package com.renvozo.media.tools.editor;

public class VideoEditParams {
    String outputPath;
    int outputWidth;
    int outputHeight;
    double startTime;
    double endTime = -1;
    float frameRate;
    int rotation;
    long bitrate;
    int editMode;

    public void setClipRange(int left, int top, int width, int height, double startTime, double endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setOutputFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    public void setVideoRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setOutputBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public void setOutput(String path, int width, int height) {
        outputPath = path;
        outputWidth = width;
        outputHeight = height;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }
}
