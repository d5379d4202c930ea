/*
 * Gives read access to detection results: faces, three groups of body points (pose, neck, breast),
 * a skin buffer and the number of valid bodies. ProcessManager.getPartDetectData builds one from
 * the detect manager's result map.
 */
package com.renvozo.core.mbccore.ProcessTool;

import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOnePoint;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;

import java.nio.ByteBuffer;

public interface PartDetectData {
    MTFace[] getFaceData();


    MTBodyInOnePoint[] getBodyPosePoints();

    MTBodyInOnePoint[] getBodyNeckPoints();

    MTBodyInOnePoint[] getBodyBreastPoints();

    ByteBuffer getSkinBuffer();

    int getValidBodyCount();
}
