// Stand-in for the AI detection engine's Java API (its native library can't be had): the options of one detection module.
package com.renvozo.mtlab.MTAiInterface.MTFaceModule;

import android.graphics.PointF;
import android.graphics.RectF;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

import java.util.ArrayList;

public class MTFaceOption extends MTAiEngineOption {
    public int mode = 1;
    public int faceQualityFilterMode;
    public int fdIntervalFrame;
    public int maxFaceNum = 10;
    public boolean meshGeneration;
    public float minimalFace;
    public int threeDFaModelType = 1;
    public boolean asyncFd;
    public float fastMinimalFace;
    public int fastFdInterval;
    public ArrayList<MTFdFaFaceData> fdfaFaceDatas;

    /** A face already known from an earlier detection, handed in to be tracked. */
    public static class MTFdFaFaceData {
        public RectF faceBounds;
        public PointF[] facePoints;
    }
}
