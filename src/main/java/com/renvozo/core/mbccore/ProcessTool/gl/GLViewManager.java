/*
 * Shows a GL texture on a surface view. The constructor builds an image component around the view
 * and can queue a setup runnable through the renderer's runOnDraw. drawToSurfaceView installs a
 * frame listener that, on the next drawn frame, copies the texture into an owned framebuffer,
 * hands that framebuffer to the renderer and stops continuous rendering. release tears down the
 * component and the listener, then queues deletion of the framebuffer and painter through
 * runOnDraw.
 */
package com.renvozo.core.mbccore.ProcessTool.gl;

import android.opengl.GLSurfaceView;

import com.renvozo.core.mbccore.gl.GLFrameBuffer;
import com.renvozo.core.mbccore.gl.Texture2DSamplePainter;
import com.renvozo.core.mbccore.gl.component.ImageGLComponent;
import com.renvozo.core.mbccore.gl.view.GLRenderer;
import com.renvozo.core.mbccore.gl.view.GLRunable;
import com.renvozo.core.mbccore.gl.view.MBCGLSurfaceView;

public class GLViewManager {
    private static final String TAG = "GLViewManager";
    MBCGLSurfaceView mGLSurfaceView;
    ImageGLComponent mImageGLComponent;
    GLFrameBuffer mGLFrameBuffer = null;
    private Texture2DSamplePainter m2DSamplePainter = null;

    public GLViewManager(MBCGLSurfaceView surfaceView, final Runnable runnable) {
        init(surfaceView);
        if (runnable != null) {
            surfaceView.getGLRenderer().runOnDraw(new GLRunable("GLViewManagerinit") {
                @Override
                public void execute() {
                    runnable.run();
                }
            });
        }
    }

    private void init(MBCGLSurfaceView surfaceView) {
        mGLSurfaceView = surfaceView;
        // Keeps the EGL context across pause so the framebuffer and painter held here stay valid
        // when the view resumes.
        mGLSurfaceView.setPreserveEGLContextOnPause(true);
        mImageGLComponent = new ImageGLComponent(mGLSurfaceView);
        mImageGLComponent.needTouchListener(true);
        mImageGLComponent.build();
    }

    public void drawToSurfaceView(final int inputTex, final int width, final int height, final Runnable runnable) {
        mGLSurfaceView.getGLRenderer().setOnDrawFrameListener(new GLRenderer.OnDrawFrameListener() {
            @Override
            public void onDrawFrame() {
                // The framebuffer is created once with the first call's width and height, and
                // later calls reuse it until release.
                if (mGLFrameBuffer == null) {
                    mGLFrameBuffer = new GLFrameBuffer(width, height);
                }
                if (m2DSamplePainter == null) {
                    m2DSamplePainter = new Texture2DSamplePainter();
                }
                m2DSamplePainter.drawTexAToFboB(inputTex, mGLFrameBuffer.mFrameBuffer, mGLFrameBuffer.width, mGLFrameBuffer.height,
                        false);
                mGLSurfaceView.getGLRenderer().setGLFrameBuffer(mGLFrameBuffer, false);
                // Switches back to on-demand rendering after this copy, so the continuous mode set
                // below lasts only until one frame has been drawn.
                mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mImageGLComponent.requestRender();
    }

    public void release() {
        mImageGLComponent.onDestroy();
        mImageGLComponent = null;
        // Detaches the listener first so no later frame copies into a framebuffer that is about to
        // be released.
        mGLSurfaceView.getGLRenderer().setOnDrawFrameListener(null);
        mGLSurfaceView.getGLRenderer().runOnDraw(new GLRunable("GLViewManagerrelease") {
            @Override
            public void execute() {
                if (mGLFrameBuffer != null) {
                    mGLFrameBuffer.release();
                    mGLFrameBuffer = null;
                }
                if (m2DSamplePainter != null) {
                    m2DSamplePainter.release();
                    m2DSamplePainter = null;
                }
            }
        });
    }
}
