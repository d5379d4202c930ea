// Stand-in for the video core's GL texture view (its renderer can't be had): a TextureView that
// keeps the GL settings it is given; events queued on it run on the view's thread.
package com.renvozo.mtmvcore.backend.android.surfaceview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.TextureView;

public class MTTextureView extends TextureView {
    private GLSurfaceView.Renderer renderer;
    private GLSurfaceView.EGLConfigChooser configChooser;
    private int clientVersion;
    private boolean preserveEGLContextOnPause;

    public MTTextureView(Context context) {
        super(context);
    }

    public void setEGLContextClientVersion(int version) {
        clientVersion = version;
    }

    public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser) {
        configChooser = chooser;
    }

    public void setEGLConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
        configChooser = new GlxEglConfigChooser(r, g, b, a, depth, stencil, 0);
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    public void setPreserveEGLContextOnPause(boolean preserve) {
        preserveEGLContextOnPause = preserve;
    }

    public void queueEvent(Runnable event) {
        post(event);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
