/*
 * Converts face-detection results between the engine's MTFace/MTFaceResult form and the FaceData
 * container, copying per-face attributes, pose, landmarks, ear, head and neck points, masks, mask
 * matrices and emotion scores in both directions. It also wraps Bitmap and NativeBitmap pixels
 * into engine frames, runs a one-shot cheek and jaw classification, builds a filtered FaceData
 * holding only chosen face IDs, and forwards landmark metrics and brightness averaging to native
 * methods. Every method is static; the only shared state is the EMOTION_SCORE_COUNT field, and
 * convertMBCFaceResultToFaceData feeds convertMTFaceToFaceData with is_normalized set to true so
 * coordinates are copied without division.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData.MTGenderEnum;
import com.renvozo.core.mbccore.face.FaceData.MTRaceEnum;
import com.renvozo.core.mbccore.face.FaceData.MouthMask;
import com.renvozo.core.mbccore.face.FaceData.parsingMask;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineSize;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MBCFaceDetectHelper extends MBCCoreConfigJni {

    /**
     * Length of the emotion score array, matching the eight emotion fields copied one by one in
     * convertMTFaceToFaceData.
     */
    private static int EMOTION_SCORE_COUNT = 8;

    /**
     * The passed result is reused when non-null; when face_data is null or has no faces it is
     * returned untouched, so any faces, size or orientation it already held are kept rather than
     * cleared.
     */
    public static MTFaceResult convertFaceDataToMTFaceResult(FaceData face_data, MTFaceResult result) {
        if(result == null) {
            result = new MTFaceResult();
        }

        if(face_data != null && face_data.getFaceCount() > 0) {
            int face_count = face_data.getFaceCount();
            result.size = new MTAiEngineSize(face_data.getDetectWidth(), face_data.getDetectHeight());
            result.faces = new MTFace[face_count];
            result.orientation = face_data.getOrientation();
            for(int index = 0; index < face_count; index++) {
                MTFace face = new MTFace();
                face.ID = face_data.getFaceID(index);
                result.faces[index] = face;

                // gender
                MTGenderEnum gender = face_data.getGender(index);
                // Gender becomes fixed scores: FEMALE gives 1.0/0.1 and MALE gives 0.1/1.0. Fed
                // back through convertMTFaceToFaceData these map back to the same gender (female
                // 1.0 is above 0.3; female 0.1 is not), while the 0/0 of any other gender fails
                // the both-positive test and stays UNDEFINE_GENDER.
                if(gender == MTGenderEnum.FEMALE) {
                    face.gender.femaleScore = 1.0f;
                    face.gender.maleScore = 0.1f;
                }
                else if(gender == MTGenderEnum.MALE) {
                    face.gender.femaleScore = 0.1f;
                    face.gender.maleScore = 1.0f;
                }
                else {
                    face.gender.femaleScore = 0.0f;
                    face.gender.maleScore = 0.0f;
                }

                // age
                face.age.value = face_data.getAge(index);

                // location
                RectF face_rectf = face_data.getFaceRectF(index);
                // Building a new RectF from the four edges gives the MTFace its own rectangle
                // instance.
                face.faceBounds = new RectF(face_rectf.left, face_rectf.top, face_rectf.right, face_rectf.bottom);

                // pose
                face.translateX = face_data.getPoseX(index);
                face.translateY = face_data.getPoseY(index);
                face.translateZ = face_data.getPoseZ(index);
                face.rollAngle = face_data.getRollAngle(index);
                face.yawAngle = face_data.getYawAngle(index);
                face.pitchAngle = face_data.getPitchAngle(index);

                face.visibility = face_data.getFacePointVisibilities(index);

                // facePoints
                PointF[] points = (PointF[])face_data.getFaceLandmarkPercentWithPoint(index, 2).clone();
                face.facePoints = points;

                // leftEarPoints
                PointF[] left_ear_points = face_data.getLeftEarPointsPercentWithPoint(index);
                // Ear and head point arrays are assigned only when non-empty; otherwise the MTFace
                // keeps whatever default its field has.
                if(left_ear_points != null && left_ear_points.length > 0) {
                    face.leftEarPoints = left_ear_points;
                }

                // rightEarPoints
                PointF[] right_ear_points = face_data.getRightEarPointsPercentToPoint(index);
                if(right_ear_points != null && right_ear_points.length > 0) {
                    face.rightEarPoints = right_ear_points;
                }

                // necklace
                NecklaceData necklace_data = face_data.mNecklaceData;
                if(necklace_data != null) {
                    // Neck rects and points are looked up by face index, and the size check skips
                    // faces whose index lies past the end of either list.
                    if(necklace_data.mNecklaceRects != null && necklace_data.mNecklaceRects.size() > index) {
                        face.neckBounds = new RectF(face_data.mNecklaceData.mNecklaceRects.get(index));
                    }

                    if(necklace_data.mNecklacePoints != null && necklace_data.mNecklacePoints.size() > index) {
                        face.neckPoints = (PointF[])face_data.mNecklaceData.mNecklacePoints.get(index).clone();
                    }
                }

                // headPoints
                PointF[] head_points = face_data.getHeadPointsPercentToPoint(index);
                if(head_points != null && head_points.length > 0) {
                    face.headPoints = head_points;
                }

                // child_age_type
                face.age.child_age = face_data.getChildAgeType(index);

                // age_score
                face.age.score = face_data.getAgeScore(index);

                // lipMask
                ArrayList<MouthMask> mouth_masks = face_data.getMouthMasks();
                // Masks are matched to faces by list position, so face k gets the k-th mouth mask
                // only when the list holds at least k+1 entries.
                if(mouth_masks != null && mouth_masks.size() > 0 && index < mouth_masks.size()) {
                    MouthMask mouth_mask= mouth_masks.get(index);
                    face.lipMask = new MTAiEngineImage();

                    face.lipMaskData = ByteBuffer.allocateDirect(mouth_mask.getMouthMask().capacity());

                    // The source buffer is rewound so put copies from its first byte; put advances
                    // both buffers, so lipMaskData's position ends just past the copied bytes.
                    mouth_mask.getMouthMask().position(0);
                    face.lipMaskData.position(0);
                    face.lipMaskData.put(mouth_mask.getMouthMask());

                    face.maskWidth  = mouth_mask.getMouthWidth();
                    face.maskHeight = mouth_mask.getMouthHeight();

                    float[] mask_mat = face_data.getMouthMaskAffineMatrix(index);
                    if(mask_mat != null) {
                        face.maskMatrix = (float[])mask_mat.clone();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Passing -1 makes convertMTFaceToFaceData clear dst first, and because -1 has every bit set,
     * both the gender bit and the age bit test true.
     */
    public static FaceData convertMBCFaceResultToFaceData(MBCFaceResult result, FaceData dst) {
        return convertMBCFaceResultToFaceData(result, dst, -1);
    }

    public static FaceData convertMBCFaceResultToFaceData(MBCFaceResult result, FaceData dst, int face_attributes) {
        // With a null result or size, dst is returned as given; on the other path dst must be
        // non-null because its rawResult is written before conversion.
        if(result != null && result.size != null) {
            dst.rawResult = result.rawResult;
            return convertMTFaceToFaceData(result.faces, dst, result.size.width, result.size.height, result.orientation, true, face_attributes);
        }

        return dst;
    }

    /**
     * Fills dst (or a new FaceData when dst is null) from the engine faces. face_attributes
     * selects, by bit, whether gender and age are taken from the faces or read back from dst at
     * the same index; is_normalized false divides coordinates by the detect size.
     */
    public static FaceData convertMTFaceToFaceData(MTFace[] mtfaces,
                                                   FaceData dst,
                                                   int dst_detect_width,
                                                   int dst_detect_height,
                                                   int dst_orientation,
                                                   boolean is_normalized,
                                                   int face_attributes) {

        FaceData tmp_data = (dst == null) ? new FaceData() : dst;
        // Only -1 clears; any other value keeps the existing per-face data so that unselected
        // attributes can be read back from it, and the neck lists keep their earlier entries, onto
        // which this call appends.
        if (face_attributes == -1) {
            tmp_data.clear();
        }

        if (mtfaces != null) {

            int face_count = mtfaces.length;
            tmp_data.setDetectWidth(dst_detect_width);
            tmp_data.setDetectHeight(dst_detect_height);
            tmp_data.setFaceCount(face_count);
            tmp_data.setOrientation(dst_orientation);
            // Mouth masks are cleared before the loop because they are appended per face below;
            // parsing masks are only cleared through clear().
            tmp_data.clearMouthMasks();

            for (int k = 0; k < face_count; k++) {
                MTFace mtface = mtfaces[k];

                // gender
                MTGenderEnum dst_gender = MTGenderEnum.UNDEFINE_GENDER;
                float male_score = 0, female_score = 0;
                // Bit 0x10 takes gender from the engine scores; without it the gender already
                // stored for index k is kept.
                boolean is_find_gender = (face_attributes & 0x10) > 0;
                if (is_find_gender) {
                    if (mtface.gender != null) {
                        male_score = mtface.gender.maleScore;
                        female_score = mtface.gender.femaleScore;
                        // Both scores must be positive; then femaleScore above 0.3 means FEMALE,
                        // otherwise MALE, and gender.top on the input face is overwritten.
                        // Example: male 0.8, female 0.25 gives MALE and top 1.
                        if (male_score > 0 && female_score > 0 && male_score >= 0 && female_score >= 0) {
                            if (female_score > 0.3f) {
                                dst_gender = MTGenderEnum.FEMALE;
                                mtface.gender.top = 0;
                            } else {
                                dst_gender = MTGenderEnum.MALE;
                                mtface.gender.top = 1;
                            }
                        }
                    }
                } else {
                    dst_gender = tmp_data.getGender(k);
                }

                // age
                int dst_age = -1;
                float age_score = 0;
                // Bit 0x40000000 takes age from the engine face; without it the age already stored
                // for index k is kept.
                boolean is_find_age = (face_attributes & 0x40000000) > 0;
                if(is_find_age) {
                    if(mtface.age != null) {
                        age_score = mtface.age.score;
                    }
                    // When mtface.age is null, age_score stays 0, so this test fails before
                    // mtface.age is dereferenced. Casting to int drops any fraction, and that
                    // whole number is written back into the input face.
                    if(age_score > 0 && mtface.age.value >= 0) {
                        dst_age = (int)mtface.age.value;
                        mtface.age.value = dst_age;
                    }
                } else {
                    dst_age = tmp_data.getAge(k);
                }

                // age_score
                if(mtface.age != null && mtface.age.score > 0){
                    tmp_data.setAgeScore(mtface.age.score, k);
                }

                if(mtface.age != null){
                    tmp_data.setChildAgeType(mtface.age.child_age, k);
                }

                // neckBounds, neckPoints
                if(mtface.neckBounds != null){
                    tmp_data.mNecklaceData.mNecklaceRects.add(mtface.neckBounds);
                }
                if(mtface.neckPoints != null){
                    tmp_data.mNecklaceData.mNecklacePoints.add(mtface.neckPoints);
                }

                // feature
                int pointcount = mtface.facePoints.length;
                float feature[] = new float[11 + pointcount * 2 + pointcount];
                float fx = 1;
                float fy = 1;
                // With is_normalized false, pixel coordinates become fractions of the detect size:
                // left 320 on width 640 becomes 0.5. With true, fx and fy stay 1 and values pass
                // through unchanged.
                if (is_normalized == false) {
                    fx = dst_detect_width;
                    fy = dst_detect_height;
                }
                feature[0] = mtface.faceBounds.left / fx;
                feature[1] = mtface.faceBounds.top / fy;
                feature[2] = mtface.faceBounds.width() / fx;
                feature[3] = mtface.faceBounds.height() / fy;
                // Slot 4 flags whether pose is present: 0 when translateX is NaN, 1 otherwise;
                // slots 5 to 10 hold the translation and the three angles.
                feature[4] = Float.isNaN(mtface.translateX) ? 0 : 1;
                feature[5] = mtface.translateX;
                feature[6] = mtface.translateY;
                feature[7] = mtface.translateZ;
                feature[8] = mtface.rollAngle;
                feature[9] = mtface.yawAngle;
                feature[10] = mtface.pitchAngle;

                int offset = 11;
                for (int i = 0; i < pointcount; i++) {
                    PointF point = mtface.facePoints[i];
                    feature[offset++] = point.x / fx;
                    feature[offset++] = point.y / fy;
                }

                // A supplied visibility array needs at least pointcount entries; when it is absent
                // every landmark is marked visible with 1.
                if (mtface.visibility != null) {
                    for (int i = 0; i < pointcount; i++) {
                        feature[offset++] = mtface.visibility[i];
                    }
                }else {
                    for (int i = 0; i < pointcount; i++) {
                        feature[offset++] = 1;
                    }
                }

                tmp_data.setFaceFeature(k, mtface.ID, dst_age, dst_gender.id, 2, pointcount, feature);

                // leftEarPoints
                if(mtface.leftEarPoints != null && mtface.leftEarPoints.length > 0) {
                    float left_ear_point_percent[] = new float[2 * mtface.leftEarPoints.length];
                    for(int i = 0; i < mtface.leftEarPoints.length; i++) {
                        left_ear_point_percent[i * 2 + 0] = mtface.leftEarPoints[i].x / fx;
                        left_ear_point_percent[i * 2 + 1] = mtface.leftEarPoints[i].y / fy;
                    }
                    tmp_data.setLeftEarPointsPercent(left_ear_point_percent, k);
                }

                // headPoints
                if(mtface.headPoints != null && mtface.headPoints.length > 0) {
                    float headPointsPercent[] = new float[2 * mtface.headPoints.length];
                    for(int i = 0; i < mtface.headPoints.length; i++) {
                        headPointsPercent[i * 2 + 0] = mtface.headPoints[i].x / fx;
                        headPointsPercent[i * 2 + 1] = mtface.headPoints[i].y / fy;
                    }
                    tmp_data.setHeadPointsPercent(headPointsPercent, k);
                }

                // rightEarPoints
                if(mtface.rightEarPoints != null && mtface.rightEarPoints.length > 0) {
                    float rightEarPointsPercent[] = new float[2 * mtface.rightEarPoints.length];
                    for(int i = 0; i < mtface.rightEarPoints.length; i++) {
                        rightEarPointsPercent[i * 2 + 0] = mtface.rightEarPoints[i].x / fx;
                        rightEarPointsPercent[i * 2 + 1] = mtface.rightEarPoints[i].y / fy;
                    }
                    tmp_data.setRightEarPointsPercent(rightEarPointsPercent, k);
                }

                // ---------------- mouthMask ----------------
                if(mtface.lipMaskData != null) {
                    MouthMask mouth_mask = new MouthMask(mtface.lipMaskData,
                            mtface.maskWidth,
                            mtface.maskHeight,
                            mtface.maskWidth,
                            0x01);
                    tmp_data.addMouthMask(mouth_mask);
                }

                // ---------------- parsingMask ----------------
                if(mtface.parsingMask != null) {
                    parsingMask new_mask = new parsingMask(mtface.parsingMask.getImageByteBuffer(),
                            mtface.parsingMask.getWidth(),
                            mtface.parsingMask.getHeight(),
                            mtface.parsingMask.getWidth(),
                            0x01);
                    tmp_data.addParsingMask(new_mask);
                }

                // ---------------- maskMatrix ----------------
                if(mtface.maskMatrix != null && mtface.maskMatrix.length > 0) {
                    float[] mokou_mat = new float[mtface.maskMatrix.length];
                    for(int i = 0; i < mtface.maskMatrix.length; i++) {
                        mokou_mat[i] = mtface.maskMatrix[i];
                    }
                    tmp_data.setMouthMaskAffineMatrix(mokou_mat, k);
                }

                // ---------------- parsingMaskMatrix ----------------
                if(mtface.parsingMaskMatrix != null && mtface.parsingMaskMatrix.length > 0) {
                    float[] parsing_mat = new float[mtface.parsingMaskMatrix.length];
                    for(int i = 0; i < mtface.parsingMaskMatrix.length; i++) {
                        parsing_mat[i] = mtface.parsingMaskMatrix[i];
                    }
                    tmp_data.setParsingMaskAffineMatrix(parsing_mat, k);
                }

                // emotion
                if(mtface.emotion != null && mtface.emotion.top != -1) {
                    float[] emotion_score = new float[EMOTION_SCORE_COUNT];
                    emotion_score[0] = mtface.emotion.sadScore;
                    emotion_score[1] = mtface.emotion.neutralScore;
                    emotion_score[2] = mtface.emotion.smileScore;
                    emotion_score[3] = mtface.emotion.laughScore;
                    emotion_score[4] = mtface.emotion.surpriseScore;
                    emotion_score[5] = mtface.emotion.fearScore;
                    emotion_score[6] = mtface.emotion.angryScore;
                    emotion_score[7] = mtface.emotion.disgustScore;
                    tmp_data.setFaceEmotionScore(emotion_score, k);
                }else {
                    tmp_data.setHasFaceEmotionScore(k,false);
                }
            }
        }

        return tmp_data;
    }

    /**
     * Returns null for a null bitmap. The row size passed is width * 4, so each row is read as
     * four bytes per pixel; both frame flags are set, as for a single still image.
     */
    public static MTAiEngineFrame convertNativeBitmapToMTAiEngineFrame(NativeBitmap nativeBitmap) {
        MTAiEngineFrame result = null;
        if(nativeBitmap != null) {
            result = new MTAiEngineFrame();
            result.firstFrame = true;
            result.captureFrame = true;
            result.colorImage = MTAiEngineImage.createImageFromFormatBytePointer(nativeBitmap.getWidth(),
                    nativeBitmap.getHeight(),
                    nativeBitmap.getPixelsPointer(),
                    1,
                    1,
                    nativeBitmap.getWidth() * 4);
        }
        return result;
    }

    /**
     * Same as the NativeBitmap variant, but the engine builds the image straight from the Bitmap.
     */
    public static MTAiEngineFrame convertBitmapToMTAiEngineFrame(Bitmap bitmap) {
        MTAiEngineFrame result = null;
        if(bitmap != null) {
            result = new MTAiEngineFrame();
            result.firstFrame = true;
            result.captureFrame = true;
            result.colorImage = MTAiEngineImage.createImageFromBitmap(bitmap);
        }
        return result;
    }

    /**
     * Creates a fresh engine on each call, enables face, cheek and jaw detection and classifies
     * only the first face returned. Each output array is written at index 0 only when a face and
     * the matching jaw or cheek data exist, so callers must preset defaults and pass arrays of
     * length at least 1.
     */
    public static void CheekShapeAndJawShape(NativeBitmap nativeBitmap,
                                             int type_cheek[],
                                             int type_jaw[]) {
        MBCAIEngine mAIEngine = new MBCAIEngine(0, 0);
        mAIEngine.getFaceDetector().setFaceDetectMode(2);
        mAIEngine.setEngineConfig("face_faceEnable", Boolean.TRUE);
        mAIEngine.setEngineConfig("face_cheekEnable", Boolean.TRUE);
        mAIEngine.setEngineConfig("face_jawEnable", Boolean.TRUE);

        MTAiEngineResult mtResult = mAIEngine.detectNativeBitmap(nativeBitmap, null);
        MTFace mtFaces[] = new MBCFaceResult(mtResult.faceResult).faces;

        if(mtFaces != null && mtFaces.length > 0){
            MTFace bestFace = mtFaces[0];

            if(bestFace.jaw != null) {
                float roundScore = bestFace.jaw.roundScore;
                float sharp_score = bestFace.jaw.sharpScore;
                float squareScore = bestFace.jaw.squareScore;

                // 1 when sharp is strictly highest, 2 when round is strictly highest, else 0.
                // Example: round 0.4, sharp 0.4, square 0.2 ties at the top, so the result is 0.
                if(sharp_score > roundScore && sharp_score > squareScore){
                    type_jaw[0] = 1;
                }else if(roundScore > sharp_score && roundScore > squareScore){
                    type_jaw[0] = 2;
                }else {
                    type_jaw[0] = 0;
                }
            }

            if(bestFace.cheek != null) {
                float highScore = bestFace.cheek.highScore;
                float flatScore = bestFace.cheek.flatScore;

                // Ties between high and flat fall to 1.
                if(highScore > flatScore){
                    type_cheek[0] = 0;
                } else {
                    type_cheek[0] = 1;
                }
            }
        }
    }

    /**
     * @param landmark 点的本身数据 {point.x, point.y, point.x, point.y.....}
     * @param pointcount 点的个数
     */
    public static boolean FacialRatio(float[] landmark, int pointcount, int[] imgsize, float[] outcretion) {
        return nativeFacialRatio(landmark, pointcount, imgsize, outcretion);
    }
    /**
     * @param landmark 点的本身数据 {point.x, point.y, point.x, point.y.....}
     * @param pointcount 点的个数
     */
    public static boolean JawLength(float[] landmark, int pointcount, int[] imgsize, float[] outcretion) {
        return nativeJawLength(landmark, pointcount, imgsize, outcretion);
    }

    /**
     * Native bodies behind FacialRatio and JawLength; results and the filled output array come
     * from native code.
     */
    private static native boolean nativeFacialRatio(float[] landmark, int pointcount, int[] imgsize, float[] outcretion);

    private static native boolean nativeJawLength(float[] landmark, int pointcount, int[] imgsize, float[] outcretion);

    public static native void nativeCutFaceData(long nativebitmap, int x, int y, int width, int height);

    /**
     * Builds a new FaceData holding only faces whose ID appears in target_ids, renumbered from 0
     * in their original order; the original IDs are replaced by the new index. A null or faceless
     * origin or an empty ID list yields an empty FaceData, and target_ids itself must be non-null.
     */
    public static FaceData filterFaceDataByIds(FaceData origin_data, List<Integer> target_ids) {
        if (origin_data == null || origin_data.getFaceCount() == 0 || target_ids.isEmpty()) {
            return new FaceData();
        }

        int dst_detect_width = origin_data.getDetectWidth();
        int dst_detect_height = origin_data.getDetectHeight();

        FaceData dst_data = new FaceData();
        dst_data.setDetectWidth(dst_detect_width);
        dst_data.setDetectHeight(dst_detect_height);
        // The face count starts at the original count while faces are written and is reduced to
        // the number kept at the end.
        dst_data.setFaceCount(origin_data.getFaceCount());
        dst_data.setOrientation(origin_data.getOrientation());

        int valid_idx = 0;
        for (int idx = 0; idx < origin_data.getFaceCount(); idx++) {
                int face_id = origin_data.getFaceID(idx);
                // indexOf is a linear search, and repeated IDs in target_ids still keep each face
                // only once, since the loop walks the faces, not the IDs.
                if (target_ids.indexOf(face_id) < 0) {
                        continue;
                }

                MTGenderEnum dst_gender = origin_data.getGender(idx);
                int dst_age = origin_data.getAge(idx);
                MTRaceEnum race_type = origin_data.getRace(idx);

            // Neck entries, mouth masks and parsing masks are read at the original index and
            // appended, so the kept faces' entries stay in their original order.
            if(origin_data.mNecklaceData.mNecklaceRects.size() > idx){
                dst_data.mNecklaceData.mNecklaceRects.add(origin_data.mNecklaceData.mNecklaceRects.get(idx));
            }

            if(origin_data.mNecklaceData.mNecklacePoints.size() > idx){
                dst_data.mNecklaceData.mNecklacePoints.add((PointF[])origin_data.mNecklaceData.mNecklacePoints.get(idx).clone());
            }

            // Rect and landmarks are written as returned, with no division, unlike
            // convertMTFaceToFaceData with is_normalized false.
            PointF points_arr[] = origin_data.getFaceLandmark(idx, 2, 1, 1);

                int pointcount = points_arr.length;
                float feature[] = new float[11 + pointcount * 2 + pointcount];

            RectF LTRB = origin_data.getFaceRectF(idx);
            feature[0] = LTRB.left;
            feature[1] = LTRB.top;
            feature[2] = LTRB.width();
            feature[3] = LTRB.height();

            feature[4] = Float.isNaN(origin_data.getPoseX(idx)) ? 0 : 1;
            feature[5] = origin_data.getPoseX(idx);
            feature[6] = origin_data.getPoseY(idx);
            feature[7] = origin_data.getPoseZ(idx);
            feature[8] = origin_data.getRollAngle(idx);
            feature[9] = origin_data.getYawAngle(idx);
            feature[10] = origin_data.getPitchAngle(idx);

            int offset = 11;
            for(int i = 0; i < points_arr.length; i++){
                PointF point = points_arr[i];
                feature[offset++] = point.x;
                feature[offset++] = point.y;
            }

            // If the visibility array is shorter than pointcount, the trailing slots keep Java's
            // default 0.
            float[] visibility = origin_data.getFacePointVisibilities(idx);
            for(int i = 0; i < visibility.length; i++){
                feature[offset++] = visibility[i];
            }

            // The new index serves as both position and face ID, and the origin's race id is
            // carried over.
            dst_data.setFaceFeature(valid_idx, valid_idx, dst_age, dst_gender.id, race_type.id, pointcount, feature);

            dst_data.setAgeScore(origin_data.getAgeScore(idx), valid_idx);

            dst_data.setChildAgeType(origin_data.getChildAgeType(idx), valid_idx);

            // set Left Ear Points Percent
            float[] left_ear_point_percent = origin_data.getLeftEarPointsPercent(idx);
            if(left_ear_point_percent != null){
                dst_data.setLeftEarPointsPercent((float[])left_ear_point_percent.clone(), valid_idx);
            }

            // set Head Points Percent
            float[] head_ear_points_percent = origin_data.getHeadPointsPercent(idx);
            if(head_ear_points_percent != null){
                dst_data.setHeadPointsPercent((float[])head_ear_points_percent.clone(), valid_idx);
            }

            // set Right Ear Points Percent
            float[] right_ear_points_percent = origin_data.getRightEarPointsPercent(idx);
            if(right_ear_points_percent != null){
                dst_data.setRightEarPointsPercent((float[])right_ear_points_percent.clone(), valid_idx);
            }

            // set mouth mask
            ArrayList<MouthMask> breakface_mouth_mask = origin_data.getMouthMasks();
            if(breakface_mouth_mask != null && breakface_mouth_mask.size() > idx){
                dst_data.addMouthMask(new MouthMask(breakface_mouth_mask.get(idx)));
            }

            // ---------------- parsingMask ----------------
            ArrayList<parsingMask> breakface_parsing_mask = origin_data.getParsingMasks();
            if(breakface_parsing_mask != null && breakface_parsing_mask.size() > idx) {
                dst_data.addParsingMask(new parsingMask(breakface_parsing_mask.get(idx)));
            }

            // set maskMatrix
            float[] mask_matrix = origin_data.getMouthMaskAffineMatrix(idx);
            if(mask_matrix != null){
                dst_data.setMouthMaskAffineMatrix((float[])mask_matrix.clone(), valid_idx);
            }

            // set parsing mask matrix
            float[] parsing_mask_matrix = origin_data.getParsingMaskAffineMatrix(idx);
            if(parsing_mask_matrix != null){
                dst_data.setParsingMaskAffineMatrix((float[])parsing_mask_matrix.clone(), valid_idx);
            }

            // ---------------- emotion score ----------------
            boolean has_emotion_score = origin_data.getHasFaceEmotionScore(idx);
            if(has_emotion_score) {
                // Cloning keeps the filtered data from sharing the origin's score array.
                float[] emotion_score = (float[])origin_data.getFaceEmotionScore(idx).clone();
                dst_data.setFaceEmotionScore(emotion_score, valid_idx);
            }else {
                dst_data.setHasFaceEmotionScore(valid_idx, false);
            }

            valid_idx++;
        }

        dst_data.setFaceCount(valid_idx);

        return dst_data;
    }

    /**
     * 计算图片亮度均值
     * @param data image data
     * @param rect_percent images rect
     * @return brightness value
     */
    public static int calculateAvgBrightness(byte[] data, int format, int width, int height, RectF rect_percent){
        // Returns -1 for null or empty pixel data or a missing rect; otherwise the value comes
        // from native code, with the rect passed as left, top, right, bottom.
        if(data == null || data.length == 0)
            return -1;
        if(rect_percent == null)
            return -1;

        int brightness = 0;
        try {
            brightness = nativeCalculateAvgBrightness(data, format, width, height, rect_percent.left, rect_percent.top, rect_percent.right, rect_percent.bottom);
        } catch (Exception | UnsatisfiedLinkError e) {
            // On any exception or link error the native library is loaded and the call retried
            // once. A second failure is not caught.
            loadMBCCoreLibrary();
            brightness = nativeCalculateAvgBrightness(data, format, width, height, rect_percent.left, rect_percent.top, rect_percent.right, rect_percent.bottom);
        }
        return brightness;
    }

    private static native int nativeCalculateAvgBrightness(byte[] buff, int format, int width, int height, float rect_left, float rect_top, float rect_right, float rect_bottom);
}
