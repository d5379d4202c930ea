package com.talralor.genme.utils;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The editor's effect preview places the photo in its view: cover or fit inside the padding, centred. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EffectPreviewMatrixTest {
    private static float[] scaleAndShift(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        return new float[]{v[Matrix.MSCALE_X], v[Matrix.MSCALE_Y], v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]};
    }

    @Test
    public void photoCoversOrFitsTheViewInsideItsPadding() {
        Rect none = new Rect();
        assertArrayEquals(new float[]{4f, 4f, -500f, 0f}, scaleAndShift(ScaleUtils.INSTANCE.calculateMatrix(
                1000, 800, 500, 200, none, ImageView.ScaleType.CENTER_CROP)), 1e-4f);
        assertArrayEquals(new float[]{1.96f, 1.96f, 10f, 204f}, scaleAndShift(ScaleUtils.INSTANCE.calculateMatrix(
                1000, 800, 500, 200, new Rect(10, 20, 10, 20), ImageView.ScaleType.FIT_CENTER)), 1e-4f);
        // An image with no size yet (not decoded) is left unscaled.
        assertArrayEquals(new float[]{1f, 1f, 0f, 0f}, scaleAndShift(ScaleUtils.INSTANCE.calculateMatrix(
                1000, 800, 0, 0, none, ImageView.ScaleType.CENTER_CROP)), 1e-4f);
    }
}
