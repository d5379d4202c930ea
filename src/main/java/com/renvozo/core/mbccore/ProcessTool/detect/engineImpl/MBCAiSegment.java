/*
 * Runs segmentation for requirement codes 1 and 2, where code 2 needs a separate pass per detected
 * face. detectMTAiEngineFrame first runs the base detection with code 2 removed. When 2 is
 * required and faces exist, tryUpdateFaceContourMask then reruns the base detection once per face
 * and merges the face contour masks into one full-frame mask. The fields mSubRequireTypes and
 * mCurrentFaceIndex carry the current pass to getOption and beforeDetect, so the option mask and
 * the face restriction follow whichever pass is running.
 */
package com.renvozo.core.mbccore.ProcessTool.detect.engineImpl;

import android.graphics.PointF;
import android.graphics.RectF;

import com.renvozo.core.mbccore.MTProcessor.ImageEditProcessor;
import com.renvozo.core.mbccore.ProcessTool.detect.MBCAiEngine;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegment;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegmentOption;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegmentResult;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MBCAiSegment extends MBCAiEngine {
    private static final HashMap<Integer, Long> REQUIRE_MAP = new HashMap<Integer, Long>() {
        {
            put(2, 1048640L);
            put(1, 8L);
        }
    };
    /**
     * Index of the face being segmented in the per-face pass; it is -1 before the first pass and
     * is left equal to the face count after it.
     */
    private int mCurrentFaceIndex = -1;
    /**
     * Holds the codes for the pass currently running; getOption builds its mask from this set, not
     * from all requirements.
     */
    private HashSet<Integer> mSubRequireTypes = new HashSet<>();

    public MBCAiSegment(HashSet<Integer> requires) {
        super(4, new MTSegmentOption(), requires);
        mDetectOption.segmentOption = (MTSegmentOption) mRegisterOption;
    }

    public static HashSet<Integer> getTotalRequires() {
        return new HashSet<>(REQUIRE_MAP.keySet());
    }

    public static boolean needDetect(HashSet<Integer> requires) {
        Set<Integer> set = REQUIRE_MAP.keySet();
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            if (requires.contains(iterator.next())) {
                return true;
            }
        }
        return false;
    }

    // Runs face contour segmentation once per face and merges the masks into one.
    private MTAiEngineResult tryUpdateFaceContourMask(MTAiEngineFrame mtAiEngineFrame, MTAiEngineResult result, MTAiEngineResult parentResult) {
        Set<Integer> requires = getRequires();
        if (!requires.contains(2) || !haveFace(result)) {
            return parentResult;
        }
        // Limits the per-face passes to code 2, so getOption yields only that code's mask and
        // beforeDetect sets the face restriction.
        mSubRequireTypes.clear();
        mSubRequireTypes.add(2);
        int faceCount = result.faceResult.faces.length;
        List<ByteBuffer> buffers = new ArrayList<>();
        MTAiEngineResult detectResult;
        MTSegment segment = null;
        for (mCurrentFaceIndex = 0; mCurrentFaceIndex < faceCount; mCurrentFaceIndex++) {
            // Calls the base detection directly rather than this class's override, so a per-face
            // pass neither resets mSubRequireTypes nor recurses.
            detectResult = super.detectMTAiEngineFrame(mtAiEngineFrame, result);
            if (detectResult != null && detectResult.segmentResult != null && detectResult.segmentResult.faceContourSkinSegment != null) {
                MTSegment faceContourMask = detectResult.segmentResult.faceContourSkinSegment;
                ByteBuffer buffer = detectResult.segmentResult.faceContourSkinSegment.maskDataBuffer;
                buffers.add(buffer);
                // Keeps the last face's segment object, whose buffer is later replaced by the
                // merged mask.
                segment = faceContourMask;
            }
        }
        if (buffers.isEmpty()) {
            return parentResult;
        }
        int width = mtAiEngineFrame.colorImage.getWidth();
        int height = mtAiEngineFrame.colorImage.getHeight();
        // Uses one byte per pixel with stride equal to width; a 720 x 1280 frame needs 921600
        // bytes.
        ByteBuffer outBuffer = ByteBuffer.allocateDirect(width * height);
        ImageEditProcessor.mixAllByteBufferMask(buffers.toArray(new ByteBuffer[buffers.size()]),
                outBuffer, width, height, width);
        segment.maskDataBuffer = outBuffer;
        // parentResult is null when the base pass returned nothing, so a fresh result is built to
        // carry the merged mask.
        if (parentResult == null) {
            parentResult = new MTAiEngineResult();
        }
        if (parentResult.segmentResult == null) {
            parentResult.segmentResult = new MTSegmentResult();
        }
        parentResult.segmentResult.faceContourSkinSegment = segment;
        return parentResult;
    }

    @Override
    protected void afterDetect() {
        ((MTSegmentOption) mRegisterOption).rtNeedCpuData = false;
        // Clears the face restriction so a later pass is not limited to one face.
        mDetectOption.faceRects = null;
        mDetectOption.facePointsList = null;
    }

    /**
     * Sizes the mask to the frame and asks for CPU-side data only for code 1. In a code-2 pass it
     * narrows detection to the face at mCurrentFaceIndex by supplying one rect and one point
     * array.
     */
    @Override
    protected void beforeDetect(MTAiEngineFrame mtAiEngineFrame, MTAiEngineResult result) {
        ((MTSegmentOption) mRegisterOption).maskHeight = mtAiEngineFrame.colorImage.getHeight();
        ((MTSegmentOption) mRegisterOption).maskWidth = mtAiEngineFrame.colorImage.getWidth();
        if (mSubRequireTypes.contains(1)) {
            ((MTSegmentOption) mRegisterOption).rtNeedCpuData = true;
        }
        if (!mSubRequireTypes.contains(2)) {
            return;
        }
        if (result == null || result.faceResult == null || result.faceResult.faces == null) {
            return;
        }
        int faceCount = result.faceResult.faces.length;
        // Restrict detection to the face currently being processed.
        if (mCurrentFaceIndex >= 0 && mCurrentFaceIndex < faceCount) {
            MTFace face = result.faceResult.faces[mCurrentFaceIndex];
            RectF[] rects = new RectF[1];
            rects[0] = face.faceBounds;
            ArrayList<PointF[]> facePointsList = new ArrayList<>();
            facePointsList.add(face.facePoints);
            mDetectOption.facePointsList = facePointsList;
            mDetectOption.faceRects = rects;
        }
    }

    @Override
    protected MTAiEngineResult detectMTAiEngineFrame(MTAiEngineFrame frame, MTAiEngineResult result) {
        // Starts from the engine's requirements without code 2, so this first pass covers only
        // code 1 and code 2 is handled per face afterwards.
        mSubRequireTypes = getRequires();
        if (mSubRequireTypes.contains(2)) {
            mSubRequireTypes.remove(2);
        }
        MTAiEngineResult engineResult = super.detectMTAiEngineFrame(frame, result);
        if (!getRequires().contains(2) || !haveFace(result)) {
            return engineResult;
        }
        try {
            // Works on a clone of the base result; if cloning throws, the base result is returned
            // without a merged mask.
            MTAiEngineResult parentResult = engineResult == null ? null : (MTAiEngineResult) engineResult.clone();
            MTAiEngineResult resultTmp = tryUpdateFaceContourMask(frame, result, parentResult);
            return resultTmp;
        } catch (CloneNotSupportedException e) {
            return engineResult;
        }
    }

    @Override
    protected long getOption() {
        long option = 0;
        // Reads the current pass set, so a code-1 pass gives 8 and a code-2 pass gives 1048640.
        Set<Integer> set = mSubRequireTypes;
        for (Integer integer : set) {
            option = option | REQUIRE_MAP.get(integer);
        }
        return option;
    }

    @Override
    protected HashSet<Integer> getRequires(HashSet<Integer> requires) {
        HashSet<Integer> result = new HashSet<>();
        Set<Integer> set = REQUIRE_MAP.keySet();
        for (Integer integer : set) {
            if (requires.contains(integer)) {
                result.add(integer);
            }
        }
        return result;
    }
}
