// Stand-in for the video core's GL ES 2.0 texture view (its renderer can't be had).
package com.renvozo.mtmvcore.backend.android.surfaceview;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.renvozo.mtmvcore.backend.android.offscreenthread.IAssignSharedOpenglEnv;

public class TextureView20 extends MTTextureView {
    public TextureView20(Context context, ResolutionStrategy resolutionStrategy, GLSurfaceView.Renderer renderer, IAssignSharedOpenglEnv env) {
        super(context);
    }
}
