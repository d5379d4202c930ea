/*
 * Turns a photo into line-art data. detectFaceLine runs instance segmentation and builds one body
 * mask, either by merging every instance in native code or by picking the instance that covers
 * most landmarks of a face. It passes that mask to hair filtering and line detection. It then
 * smooths each returned hair and body contour into Bezier points and triangulates them.
 * pointerNeedPost and messagesNeedPost flatten the resulting MTLineArtData into keyed buffer
 * handles and a comma-separated parameter string.
 */
package com.renvozo.core.mbccore.FaceLine;

import android.graphics.PointF;
import android.util.Pair;

import com.renvozo.core.mbccore.bezier.BezierUtil;
import com.renvozo.core.mbccore.bezier.Point2TriangleUtil;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.mbccore.face.MBCInstanceSegDetector;
import com.renvozo.core.mbccore.face.MBCLineDetector;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTCsketchModule.MTCsketchResult;
import com.renvozo.mtlab.MTAiInterface.MTInstanceSegmentModule.MTInstanceSeg;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class FaceLineUtils {
    public static final String Post_Line_Texture_Info_Key = "line_mask_info";

    /**
     * Both natives fill instanceMask from the array of per-instance masks; callers size it as
     * width*height bytes, and the public wrappers below only forward their arguments.
     */
    private static native void nativeGetAllInstanceMaskInfo(byte[][] instanceMaskArray,
                                                            int width,
                                                            int height,
                                                            byte[] instanceMask);

    private static native void nativeGetAllInstanceMaskInfoByteBuffer(ByteBuffer[] instanceMaskArray,
                                                            int width,
                                                            int height,
                                                            ByteBuffer instanceMask);

    public static void getAllInstanceMaskInfo(byte[][] instanceMaskArray,
                                              int width,
                                              int height,
                                              byte[] instanceMask) {
        nativeGetAllInstanceMaskInfo(instanceMaskArray, width, height, instanceMask);
    }

    public static void getAllInstanceMaskInfoByteBuffer(ByteBuffer[] instanceMaskArray,
                                              int width,
                                              int height,
                                              ByteBuffer instanceMask) {
        nativeGetAllInstanceMaskInfoByteBuffer(instanceMaskArray, width, height, instanceMask);
    }

    /**
     * Faces are tried in index order and, for each, segments in result order. The first segment on
     * which more than half of that face's landmarks fall on set pixels is taken. If none qualify,
     * the returned info keeps a null mask and face ID 0.
     */
    public static InstanceMaskinfo getBigInstanceMaskInfo(FaceData faceData, MTAiEngineResult engineResult) {
        InstanceMaskinfo instanceMaskinfo = new InstanceMaskinfo();
        for (int i = 0; i < faceData.getFaceCount(); i++) {
            PointF[] facePoints = faceData.getFaceLandmarkPercentWithPoint(i, 2);
            for (MTInstanceSeg segment : engineResult.instanceSegmentResult.segments) {
                int countInstance = 0;
                for (int j = 0; j < facePoints.length; j++) {
                    // Landmarks are fractions of the image, so they are scaled to mask pixels and
                    // clamped, e.g. x 1.0 on a 256-wide mask gives 256, clamped to 255.
                    int pointX = (int) (facePoints[j].x * segment.mask.getWidth());
                    int pointY = (int) (facePoints[j].y * segment.mask.getHeight());
                    pointX = Math.min(pointX, segment.mask.getWidth() - 1);
                    pointX = Math.max(pointX, 0);
                    pointY = Math.min(pointY, segment.mask.getHeight() - 1);
                    pointY = Math.max(pointY, 0);

                    // The mask is read row-major at one byte per pixel. A negative signed byte
                    // means an unsigned value of 128 or more and counts as inside the instance.
                    int pixel = segment.mask.getImageByteBuffer().get(pointY * segment.mask.getWidth() + pointX);
                    countInstance = (pixel < 0) ? countInstance+1 : countInstance;
                }

                // Integer division sets the threshold: with 5 landmarks 5/2 is 2, so at least 3
                // must hit.
                if (countInstance > (facePoints.length / 2)) {
                    instanceMaskinfo.instanceMaskFaceID = faceData.getFaceID(i);
                    instanceMaskinfo.instanceMaskWidth = segment.mask.getWidth();
                    instanceMaskinfo.instanceMaskHeight = segment.mask.getHeight();
                    instanceMaskinfo.instanceMask = segment.mask.getImageByteBuffer();
                    break;
                }
            }

            if (instanceMaskinfo.instanceMask != null) {
                return instanceMaskinfo;
            }
        }
        return instanceMaskinfo;
    }

    /**
     * Returns an empty MTLineArtData when segmentation yields no segments or line detection gives
     * no sketch. bKeepHair true becomes nFilterHair 0, false becomes 1. With bAllMask no face is
     * chosen, so the face ID stays 0.
     */
    public static MTLineArtData detectFaceLine(NativeBitmap inputBitmapNative,
                                               FaceData faceData,
                                               NativeBitmap lightingLineMask,
                                               boolean bKeepHair, boolean bAllMask,
                                               int nHairLightMode, float fScale,
                                               float fLightThr, float fOffsetX,
                                               float fOffsetY, float fStride) {
        MTLineArtData retLineArtData = new MTLineArtData();
        InstanceMaskinfo instanceMaskinfo = new InstanceMaskinfo();
        int nFilterHair = bKeepHair ? 0 : 1;

        MTAiEngineResult engineResult = new MBCInstanceSegDetector().detectInstanceSeg(inputBitmapNative);
        if (engineResult == null || engineResult.instanceSegmentResult == null || engineResult.instanceSegmentResult.segments == null || engineResult.instanceSegmentResult.segments.length <= 0) {
            return retLineArtData;
        }

        if(bAllMask) {
            // Every instance buffer is gathered. The merged output takes its size from the first
            // segment, and native code is given that width and height for all masks.
            ByteBuffer[] instanceMaskArray = new ByteBuffer[engineResult.instanceSegmentResult.segments.length];
            for (int i = 0; i < engineResult.instanceSegmentResult.segments.length; i++) {
                instanceMaskArray[i] = engineResult.instanceSegmentResult.segments[i].mask.getImageByteBuffer();
            }
            instanceMaskinfo.instanceMaskHeight = engineResult.instanceSegmentResult.segments[0].mask.getHeight();
            instanceMaskinfo.instanceMaskWidth = engineResult.instanceSegmentResult.segments[0].mask.getWidth();
            instanceMaskinfo.instanceMask = ByteBuffer.allocateDirect(instanceMaskinfo.instanceMaskHeight * instanceMaskinfo.instanceMaskWidth);
            getAllInstanceMaskInfoByteBuffer(instanceMaskArray, instanceMaskinfo.instanceMaskWidth, instanceMaskinfo.instanceMaskHeight, instanceMaskinfo.instanceMask);
        }else{
            instanceMaskinfo = getBigInstanceMaskInfo(faceData, engineResult);
        }
        int nFaceID = instanceMaskinfo.instanceMaskFaceID;

        NativeBitmap instanceBodyMask = NativeBitmap.createBitmap("bigInstanceBodyMask");
        // filterHairMask writes the body mask into instanceBodyMask, which is returned as the
        // line-art instanceMask.
        MBCLineDetector.filterHairMask(instanceMaskinfo.instanceMask, instanceMaskinfo.instanceMaskWidth, instanceMaskinfo.instanceMaskHeight, instanceBodyMask, lightingLineMask);
        if(bAllMask) {
            // clear() only resets the merged buffer's position and limit; its contents stay.
            if(instanceMaskinfo.instanceMask != null) {
                instanceMaskinfo.instanceMask.clear();
            }
        }
        // A one-slot array acts as an out-parameter that detectLine fills with the line image
        // buffer.
        ByteBuffer[] vImage = new ByteBuffer[1];
        MTCsketchResult csketchResult = MBCLineDetector.detectLine(inputBitmapNative, faceData, nFaceID, instanceBodyMask, lightingLineMask, nFilterHair, nHairLightMode, fScale, fLightThr, vImage);
        if (csketchResult == null || csketchResult.csketch == null)
            return retLineArtData;

        ArrayList<Point2TriangleUtil> hairPoint2TriangleUtilList = point2TriangleListFromContours(csketchResult.csketch.hairContours, fOffsetX, fOffsetY, fStride);
        ArrayList<Point2TriangleUtil> bodyPoint2TriangleUtilList = point2TriangleListFromContours(csketchResult.csketch.bodyContours, fOffsetX, fOffsetY, fStride);

        retLineArtData.imageDataBuffer = vImage[0];
        retLineArtData.width = csketchResult.csketch.width;
        retLineArtData.height = csketchResult.csketch.height;
        retLineArtData.instanceMask = instanceBodyMask;
        retLineArtData.bigFaceID = nFaceID;
        retLineArtData.hairContours = hairPoint2TriangleUtilList;
        retLineArtData.bodyContours = bodyPoint2TriangleUtilList;

        return retLineArtData;
    }

    /**
     * Each contour's points are joined by quadratic Bezier pieces sampled with stride, and the
     * collected points are then triangulated with the given offsets. A contour with fewer than
     * three points gives an empty point list.
     */
    private static ArrayList<Point2TriangleUtil> point2TriangleListFromContours(ArrayList<ArrayList<PointF>> contourPointF, float offsetX, float offsetY, float stride) {
        ArrayList<Point2TriangleUtil> point2TriangleUtilList = new ArrayList<Point2TriangleUtil>();
        if (contourPointF != null) {
            for (ArrayList<PointF> contours : contourPointF) {
                Point2TriangleUtil point2TriangleUtil = new Point2TriangleUtil();
                ArrayList<PointF> pointsList = new ArrayList<PointF>();

                int startIndex = 0;
                for (int i = 2; i < contours.size(); i++) {
                    // The control point is the middle of the current span, kept strictly between
                    // start and end, e.g. start 0 and i 2 give mid 1, while start 0 and i 3 give
                    // mid 2.
                    int midIndex = i - (i - startIndex) / 2;
                    midIndex = Math.max(midIndex, startIndex + 1);
                    midIndex = Math.min(midIndex, i - 1);

                    PointF startPoint = contours.get(startIndex);
                    PointF midPoint = contours.get(midIndex);
                    PointF endPoint = contours.get(i);
                    // A span shorter than 0.03 is extended to the next point instead of drawn. The
                    // last point is the exception, so the contour's tail is still emitted.
                    if (Math.sqrt((startPoint.x - endPoint.x) * (startPoint.x - endPoint.x) + (startPoint.y - endPoint.y) * (startPoint.y - endPoint.y)) < 0.03 && i != contours.size() - 1) {
                        continue;
                    }

                    PointF[] points = BezierUtil.runBezier(startPoint, midPoint, endPoint, stride);
                    if (points != null)
                        Collections.addAll(pointsList, points);

                    // The next piece starts at this mid point, so successive curves overlap by
                    // half a span.
                    startIndex = midIndex;
                }
                point2TriangleUtil.run(pointsList.toArray(new PointF[0]), 1, 1, offsetX, offsetY);
                point2TriangleUtilList.add(point2TriangleUtil);
            }
        }
        return point2TriangleUtilList;
    }

    /**
     * Keys are numbered per list, e.g. two hair contours give line_hair_vertex_0,
     * line_hair_index_0, line_hair_vertex_1 and line_hair_index_1. Each key is paired with its
     * getter's long value and count. A null input gives an empty map.
     */
    public static  HashMap<String, Pair<Long, Integer>> pointerNeedPost(MTLineArtData lineArtData){
        HashMap<String, Pair<Long, Integer>> pointerList = new HashMap<String, Pair<Long, Integer>>(0);
        if (lineArtData != null) {
            if(lineArtData.hairContours != null ) {
                for (int i = 0; i < lineArtData.hairContours.size(); i++) {

                    String textureKey1 = String.format(Locale.US, "line_hair_vertex_%d", i);
                    String textureKey2 = String.format(Locale.US, "line_hair_index_%d", i);

                    Pair<Long, Integer> value1 = new Pair<Long, Integer>(lineArtData.hairContours.get(i).getVerticesData(), Integer.valueOf(lineArtData.hairContours.get(i).getVerticesDataCount()));
                    Pair<Long, Integer> value2 = new Pair<Long, Integer>(lineArtData.hairContours.get(i).getIndexsData(), Integer.valueOf(lineArtData.hairContours.get(i).getIndexsDataCount()));

                    pointerList.put(textureKey1, value1);
                    pointerList.put(textureKey2, value2);
                }
            }
            if(lineArtData.bodyContours != null ) {
                for (int i = 0; i < lineArtData.bodyContours.size(); i++) {

                    String textureKey1 = String.format(Locale.US, "line_body_vertex_%d", i);
                    String textureKey2 = String.format(Locale.US, "line_body_index_%d", i);

                    Pair<Long, Integer> value1 = new Pair<Long, Integer>(lineArtData.bodyContours.get(i).getVerticesData(), Integer.valueOf(lineArtData.bodyContours.get(i).getVerticesDataCount()));
                    Pair<Long, Integer> value2 = new Pair<Long, Integer>(lineArtData.bodyContours.get(i).getIndexsData(), Integer.valueOf(lineArtData.bodyContours.get(i).getIndexsDataCount()));
                    pointerList.put(textureKey1, value1);
                    pointerList.put(textureKey2, value2);
                }
            }
        }
        return pointerList;
    }

    /**
     * Produces nine comma-separated integers: texture ID, width, height, the fixed 8, big face ID,
     * hair count, body count, then both color indexes, e.g. "3,512,512,8,0,2,1,0,4". A null input
     * gives "", and a missing contour list counts as 0.
     */
    public static String messagesNeedPost(MTLineArtData lineArtData, int BeginColorIndex, int EndColorIndex) {
        String resultStr = "";
        if (lineArtData != null){
            resultStr = String.format(Locale.US, "%d,%d,%d,%d,%d,%d,%d,%d,%d", lineArtData.textureID, lineArtData.width, lineArtData.height, 8, lineArtData.bigFaceID, lineArtData.hairContours == null ? 0 : lineArtData.hairContours.size(), lineArtData.bodyContours == null ? 0 : lineArtData.bodyContours.size(), BeginColorIndex, EndColorIndex);
        }
        return resultStr;
    }
}
