/*
 * Hosts an OpenGL ES 2.0 surface for a photo renderer and holds the matrices and margins that the
 * renderer and callers read to place the image. Construction turns on GLSurfaceView's internal log
 * flags, picks an RGBA8888 config with a 16-bit depth buffer and installs a context factory.
 * setGLRenderer then attaches the renderer, and GLSurfaceView lets that happen only once. The
 * projection matrix is shared by reference, while the init matrices are copied both in and out.
 * The top and bottom margins map to GL y bounds through the current view height.
 */
package com.renvozo.core.mbccore.gl.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.renvozo.library.util.Debug.Debug;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * GLSurfaceView的自定义子类
 * 功能：设置顶部和底部的边距，确定上下两边固定高度的照片显示区域
 */
@SuppressWarnings({"FieldCanBeLocal", "RedundantThrows", "UnusedReturnValue"})
public final class MBCGLSurfaceView extends GLSurfaceView {
    private static final String TAG = "MTGLSurfaceView";
    // Set only through setGLRenderer; the context factory also calls back into it before a context
    // is destroyed.
    private GLRenderer mGLRenderer;

    // Identity until setProjectionMatrix replaces it; getScale reads its first element.
    private float mProjectionMatrix[];//GL的正交坐标映射矩阵
    private float mInitMatrix[];//初始变换矩阵
    // When non-null it takes priority over mInitMatrix in getInitMatrix; null means fall back to
    // mInitMatrix.
    private float[] mSubInitMatrix;//次初始变换矩阵

    // Margins in view pixels, 0 until setMargin is called; the bound getters convert them to GL y
    // units.
    private float topMargin;    //上边距
    private float bottomMargin; //下边距

    public MBCGLSurfaceView(Context context) {
        super(context);
        init();
    }

    public MBCGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // Runs from both constructors so every instance gets the same GL setup. The config chooser and
    // context factory have to be set here, before setGLRenderer calls setRenderer, because
    // GLSurfaceView rejects them once a renderer is set.
    private void init() {
        reset("LOG_ATTACH_DETACH");
        reset("LOG_THREADS");
        reset("LOG_PAUSE_RESUME");
        reset("LOG_EGL");

        setEGLContextClientVersion(2);

        mProjectionMatrix = new float[16];
        Matrix.setIdentityM(mProjectionMatrix, 0);

        mInitMatrix = new float[16];
        Matrix.setIdentityM(mInitMatrix, 0);
        // Setting the EGLConfigChooser before calling super.setRenderer so that the default
        // EGLConfigChooser is not used.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setEGLContextFactory(new DefaultContextFactory());
    }

    // Writes Boolean.TRUE into the named static final flag of GLSurfaceView. The field is made
    // accessible, FINAL is cleared from its modifiers through Field's own modifiers field, and
    // then the value is set. A missing field or denied access is printed and ignored, which leaves
    // the flag unchanged.
    private static void reset(String logAttachDetach) {
        try {
            //给GLSurfaceView设置日志的开关和log
            Field field = GLSurfaceView.class.getDeclaredField(logAttachDetach);
            field.setAccessible(true);
            Field field2 = Field.class.getDeclaredField("modifiers");
            field2.setAccessible(true);
            field2.setInt(field, field.getModifiers() & ~Modifier.FINAL);
            field.set(null, Boolean.TRUE);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取gl坐标系(-1~1: 上:1,下:-1) 中显示区域的下边界
     * 超过了极限值就超出了显示区域
     *
     * @return MIN/MAX
     */
    public float getBottomBound() {
        // Maps the bottom margin to GL y: b is the fraction of the height from the centre line
        // down to the margin, and it is doubled into -1..1 units. Example: height 1000 and
        // bottomMargin 100 give (500 - 100) / 1000 = 0.4, so the result is -0.8. Before layout the
        // height is 0, and the full bottom edge -1 is returned.
        if (getHeight() > 0) {
            float b = (getHeight() / 2 - bottomMargin) / getHeight();
            return -b * 2;
        }
        return -1f;
    }

    public float getBottomMargin() {
        return bottomMargin;
    }

    public GLRenderer getGLRenderer() {
        return mGLRenderer;
    }

    /**
     * 初始化变换矩阵
     * 这里返回一个克隆的新对象更为安全
     *
     * @return cloned init matrix
     */
    public float[] getInitMatrix() {
        // The sub matrix wins when it is set; either way a copy is returned, so callers cannot
        // change the stored array.
        if (mSubInitMatrix == null) {
            return mInitMatrix.clone();
        }
        return mSubInitMatrix.clone();
    }

    /**
     * 获取初始化的变换矩阵的缩放系数
     * 是矩阵的第一个值
     */
    public float getInitScale() {
        // android.opengl.Matrix stores matrices column-major, so element 0 is the x scale factor.
        float[] matrix = getInitMatrix();
        if (matrix != null) {
            return matrix[0];
        }
        return 1f;
    }

    /**
     * 获取初始的偏移量
     * 是矩阵的第一行第四个值
     */
    public float getInitTransX() {
        float[] matrix = getInitMatrix();
        if (matrix != null) {
            // Index 12 holds that entry in column-major storage; index 13, used by getInitTransY,
            // is the y translation.
            return matrix[12];
        }
        return 0;
    }

    /**
     * 获取初始的偏移量
     * 是矩阵的第二行第四个值
     */
    public float getInitTransY() {
        float[] matrix = getInitMatrix();
        if (matrix != null) {
            return matrix[13];
        }
        return 0;
    }

    // Returns the live array, not a copy, so a caller writing into it changes what getScale
    // reports.
    public float[] getProjectionMatrix() {
        return mProjectionMatrix;
    }

    /**
     * 获取当前矩阵的放大系数
     * 等于实时变换矩阵的第一个值
     */
    public float getScale() {
        //线程不安全
        if (mProjectionMatrix != null && mProjectionMatrix.length != 0) {
            return mProjectionMatrix[0];
        }
        return 1f;
    }

    /**
     * 获取gl坐标系(-1~1: 上:1,下:-1) 中显示区域的上边界
     * 超过了极限值就超出了显示区域
     *
     * @return MIN/MAX
     */
    public float getTopBound() {
        if (getHeight() > 0) {
            // Same mapping as getBottomBound, mirrored upward: height 1000 and topMargin 200 give
            // 2 * (500 - 200) / 1000 = 0.6. Without a height yet, the full top edge 1 is returned.
            return 2 * (getHeight() / 2 - topMargin) / getHeight();
        }
        return 1f;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public void setGLRenderer(GLRenderer renderer) {
        if (renderer == null) {
            return;
        }
        // This must come before setRenderer. GLSurfaceView allows setRenderer only once, so this
        // method can succeed only once per view.
        setEGLContextClientVersion(2);
        mGLRenderer = renderer;
        mGLRenderer.setSurfaceView(this);
        setRenderer(mGLRenderer);
        // The render mode can only be set after setRenderer; in this mode frames are drawn only on
        // requestRender or surface changes.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // Translucent surface format, matching the 8-bit alpha config chosen in init.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * 设置初始变换矩阵
     * 该矩阵必须不为空
     */
    public void setInitMatrix(@NonNull float[] matrix) {
        //这里也克隆了一个新的，防止被调用者篡改
        mInitMatrix = matrix.clone();
    }

    /**
     * 设置上下边距，矩阵居中显示不会被裁剪的高度区域
     *
     * @param topMargin    距离屏幕顶部的边距
     * @param bottomMargin 距离屏幕底部的边距
     */
    public void setMargin(float topMargin, float bottomMargin) {
        // The values are only stored and nothing is redrawn here; they take effect the next time
        // the bound getters run.
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    public void setProjectionMatrix(float[] matrix) {
        mProjectionMatrix = matrix;
    }

    // Null clears the override so getInitMatrix falls back to mInitMatrix; otherwise a copy is
    // kept.
    public void setSubInitMatrix(float[] matrix) {
        if (matrix == null) {
            mSubInitMatrix = null;
        } else {
            mSubInitMatrix = matrix.clone();
        }
    }

    // Creates and destroys the EGL contexts used by GLSurfaceView's render thread.
    private class DefaultContextFactory implements EGLContextFactory {
        private static final String TAG = "DefaultContextFactory";
        /**
         * EGL attribute id for the requested client version; it is paired with 2 in createContext
         * to ask for an OpenGL ES 2.0 context.
         */
        private int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            // EGL_NO_CONTEXT means the new context shares no GL objects with another context.
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            // Lets the renderer release its GL resources while the context still exists, before
            // eglDestroyContext runs.
            if (mGLRenderer != null) {
                mGLRenderer.onDestroyContext(egl, display, context);
            }
            // A failed destroy is only logged, not thrown.
            if (!egl.eglDestroyContext(display, context)) {
                Debug.g(TAG, "display:" + display + " context: " + context);
            }
        }
    }
}
