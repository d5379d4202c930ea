// Stand-in for the video core's GL ES 2.0 surface view (its renderer can't be had): a plain
// GLSurfaceView sized by the resolution strategy.
package com.renvozo.mtmvcore.backend.android.surfaceview;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.renvozo.mtmvcore.backend.android.offscreenthread.IAssignSharedOpenglEnv;

public class GLSurfaceView20 extends GLSurfaceView {
    private final ResolutionStrategy resolutionStrategy;

    public GLSurfaceView20(Context context, ResolutionStrategy resolutionStrategy, GLSurfaceView.Renderer renderer, IAssignSharedOpenglEnv env) {
        super(context);
        this.resolutionStrategy = resolutionStrategy;
        setEGLContextClientVersion(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (resolutionStrategy == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int[] size = resolutionStrategy.calcMeasures(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }
}
