/*
 * Wraps an engine face result: it copies the source's fields, keeps the source itself in
 * rawResult, and sorts the faces by ascending ID. It also builds two caches on first use:
 * pixel-space copies of the faces and a list of face bounding rectangles. setMTFaceResult clears
 * both caches, so each getter rebuilds from the new faces on its next call. getFacesOrigin scales
 * normalized coordinates by the stored image size and works on clones of each face rather than on
 * the entries of faces.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.PointF;
import android.graphics.RectF;

import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MBCFaceResult extends MTFaceResult implements Serializable {

    /**
     * One comparator instance is reused for every sort in setMTFaceResult; it is Serializable so
     * that the field does not block serializing the result.
     */
    private MTFaceIDCompare mFaceIDCompare = new MTFaceIDCompare();

    private static class MTFaceIDCompare implements Comparator<MTFace>, Serializable {
        @Override
        public int compare(MTFace o1, MTFace o2) {
            // Integer.compare gives the sign directly, so very large or negative IDs cannot
            // overflow the way a subtraction could.
            return Integer.compare(o1.ID, o2.ID);
        }
    }

    /**
     * Holds the last non-null result passed to setMTFaceResult, so callers can reach the unwrapped
     * engine object.
     */
    public MTFaceResult rawResult;
    /**
     * Both caches are null until their getter runs, and they go back to null whenever a new result
     * is set.
     */
    private MTFace[] mFacesOrigin = null;
    private ArrayList<RectF> mFaceRects = null;

    /**
     * A null result leaves every field at its default, including size and faces.
     */
    public MBCFaceResult(MTFaceResult result) {
        setMTFaceResult(result);
    }

    //坐标反归一化
    private MTFace[] unnormalizeFaces(MTFace[] subFaces, int imageWidth, int imageHeight) {
        // Returns null for null or empty input, so callers must handle null as well as an array.
        MTFace[] outFaces = null;
        if (subFaces != null && subFaces.length > 0) {
            outFaces = new MTFace[subFaces.length];
            for (int i = 0; i < subFaces.length; i++) {
                MTFace face = null;
                try {
                    // Scaling is applied to the clone, so the entries of the faces array are not
                    // reassigned or scaled here.
                    face = (MTFace) subFaces[i].clone();
                    //设置脸部矩形框
                    RectF faceRect = face.faceBounds;
                    if (faceRect != null) {
                        // Bounds are stored as fractions of the image, e.g. left 0.25 with
                        // imageWidth 800 becomes 200.
                        faceRect.left *= imageWidth;
                        faceRect.top *= imageHeight;
                        faceRect.right *= imageWidth;
                        faceRect.bottom *= imageHeight;
                    }
                    //人脸点的反归一化处理
                    PointF[] facePoint = face.facePoints;
                    if (facePoint != null) {
                        for (PointF aFacePoint : facePoint) {
                            aFacePoint.x *= imageWidth;
                            aFacePoint.y *= imageHeight;
                        }
                    }
                    //左耳点的反归一化处理
                    PointF[] leftEar = face.leftEarPoints;
                    if (leftEar != null) {
                        for (PointF aLeftEar : leftEar) {
                            aLeftEar.x *= imageWidth;
                            aLeftEar.y *= imageHeight;
                        }
                    }
                    //右耳点的反归一化处理
                    PointF[] rightEar = face.rightEarPoints;
                    if (rightEar != null) {
                        for (PointF aRightEar : rightEar) {
                            aRightEar.x *= imageWidth;
                            aRightEar.y *= imageHeight;
                        }
                    }
                    outFaces[i] = face;
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return outFaces;
    }



    public ArrayList<RectF> getFaceRects() {
        // The list holds the faceBounds objects of faces themselves, still in normalized form. It
        // is built once, and a null faces array gives null.
        if(mFaceRects == null && faces != null) {
            mFaceRects = new ArrayList<>();
            for(MTFace face : faces) {
                mFaceRects.add(face.faceBounds);
            }
        }
        return mFaceRects;
    }

    public MTFace[] getFacesOrigin() {
        if (mFacesOrigin == null) {
            // Reads size.width and size.height, so size must be set. A null result is not
            // remembered and is recomputed on every call.
            mFacesOrigin = unnormalizeFaces(faces, size.width, size.height);
        }
        return mFacesOrigin;
    }

    public void setMTFaceResult(MTFaceResult result) {
        // A null argument is ignored and the previous state is kept.
        if(result == null) {
            return;
        }
        rawResult = result;
        this.normalize = result.normalize;
        this.orientation = result.orientation;
        this.size = result.size;
        this.faces = result.faces;
        this.leftEyes = result.leftEyes;
        this.rightEyes = result.rightEyes;
        this.mouths = result.mouths;
        // Clears both caches so they cannot serve data derived from the previous faces.
        mFacesOrigin = null;
        mFaceRects = null;
        if(faces != null) {
            // faces is the same array object as result.faces, so this in-place sort also reorders
            // the caller's array.
            Arrays.sort(faces, mFaceIDCompare);
        }
    }
}
