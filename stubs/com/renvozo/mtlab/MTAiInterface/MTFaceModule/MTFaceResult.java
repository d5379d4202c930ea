// Stand-in for the AI detection engine's Java API (its native library can't be had): the faces found in one frame; compares face features by cosine similarity.
package com.renvozo.mtlab.MTAiInterface.MTFaceModule;

import android.graphics.PointF;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineSize;
import java.util.ArrayList;

public class MTFaceResult {
    public boolean normalize = true;
    public int orientation = 1;
    public MTAiEngineSize size;
    public MTFace[] faces;
    public PointF[][] leftEyes;
    public PointF[][] rightEyes;
    public PointF[][] mouths;

    /** Cosine similarity of two feature vectors (0 when either is empty). */
    public static float compare(float[] a, float[] b) {
        int n = Math.min(a.length, b.length);
        double dot = 0, na = 0, nb = 0;
        for (int i = 0; i < n; i++) {
            dot += a[i] * b[i];
            na += a[i] * a[i];
            nb += b[i] * b[i];
        }
        return na == 0 || nb == 0 ? 0f : (float) (dot / Math.sqrt(na * nb));
    }

    public static float[] batchCompare(ArrayList<float[]> features, float[] target) {
        float[] out = new float[features.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = features.get(i) == null ? -1f : compare(features.get(i), target);
        }
        return out;
    }
}
