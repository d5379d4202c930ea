// Stand-in for the video core's Java API (its native library can't be had): a track that plays media. It keeps the four-point crop (deformation) it is given; nothing is drawn.
package com.renvozo.media.mtmvcore;

import android.graphics.RectF;
import android.renderscript.Matrix4f;

public class MTIMediaTrack extends MTITrack {
    private boolean deformation;
    private boolean realScissor;
    private Matrix4f additionalMatrix;
    private final RectF deformationScissor = new RectF();
    private final float[] deformationShape = new float[3];
    private float deformationWidth = -1;
    private float deformationHeight = -1;
    private float viewportWidth = -1;
    private float viewportHeight = -1;
    private int deformationZOrder;

    protected MTIMediaTrack(long nativeContext) {
        super(nativeContext);
    }

    protected MTIMediaTrack(long nativeContext, boolean ownsMemory) {
        super(nativeContext, ownsMemory);
    }

    public void enableDeformation(boolean enable) {
        deformation = enable;
    }

    public boolean isDeformationEnabled() {
        return deformation;
    }

    public void enableRealScissor(boolean enable) {
        realScissor = enable;
    }

    public void setAdditionalMatrix(Matrix4f matrix) {
        additionalMatrix = matrix;
    }

    public void setDeformationScissor(float left, float top, float width, float height) {
        deformationScissor.set(left, top, left + width, top + height);
    }

    /** Shape slot 0 is horizontal, 1 vertical, 2 the centre. */
    public void setDeformationShape(int slot, float value) {
        deformationShape[slot] = value;
    }

    public void setDeformationSize(float width, float height) {
        deformationWidth = width;
        deformationHeight = height;
    }

    public void setDeformationViewport(float width, float height) {
        viewportWidth = width;
        viewportHeight = height;
    }

    public void setDeformaionZOrder(int zOrder) {
        deformationZOrder = zOrder;
    }
}
