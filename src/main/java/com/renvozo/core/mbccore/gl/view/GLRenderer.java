/*
 * Renders one source texture to the screen framebuffer of a GLSurfaceView through a swappable
 * BaseRender, keeping the image's aspect ratio inside the output. Other threads do not touch GL
 * state directly: they queue GLRunable tasks with runOnDraw or runOnDrawLast, and each onDrawFrame
 * runs the first queue before clearing and drawing and the second queue after drawing. Source size
 * (from the GLFrameBuffer) and output size (from onSurfaceChanged) both feed adjustImageScaling,
 * which rewrites the shared vertex buffer that draw uses. onSurfaceCreated must run before any
 * frame because it creates the render and the sample painter. destroyGLResource raises a flag that
 * stops drawing and rejects new tasks until the next onSurfaceCreated.
 */
package com.renvozo.core.mbccore.gl.view;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.renvozo.core.mbccore.gl.GLFrameBuffer;
import com.renvozo.core.mbccore.gl.Texture2DSamplePainter;
import com.renvozo.core.mbccore.gl.constants.MBCProgramPool;
import com.renvozo.core.mbccore.gl.render.BaseRender;
import com.renvozo.core.mbccore.gl.utils.TextureHelper;
import com.renvozo.core.mbccore.gl.utils.TextureRotationUtil;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "GLRenderer";
    private BaseRender                        mRender;
    private OnDrawFrameListener               mOnDrawFrameListener;
    private WeakReference<MBCGLSurfaceView>   mSurfaceViewWeakReference;
    /**
     * Tasks run on the GL thread at the start of the next frame, before the screen is cleared.
     */
    private final Queue<Runnable>             mRunOnDraw;
    /**
     * Tasks run on the GL thread after the frame is drawn, and also once when GL resources are
     * destroyed.
     */
    private final Queue<Runnable>             mRunOnDrawLast;
    /**
     * Vertex positions for the full-screen quad, rewritten by adjustImageScaling whenever image or
     * output size changes.
     */
    private FloatBuffer                       mGLCubeBuffer;
    private FloatBuffer                       mGLTextureBuffer;
    private Texture2DSamplePainter            mTexture2DSamplePainter;
    private float                             mBgColorR = 1.0f;
    private float                             mBgColorG = 1.0f;
    private float                             mBgColorB = 1.0f;
    private float                             mBgAlpha = 1.0f;
    /**    用于渲染的BaseRender对应的源纹理ID   */
    private int                                mSrcTextureId = 0;
    /**    当前源纹理对应的 GLFrameBuffer   */
    private GLFrameBuffer                  mOriGLFrameBuffer;
    /**    输出的Surface 容器宽度       */
    private int                             mOutputWidth = 0;
    /**    输出的Surface 容器高度       */
    private int                               mOutputHeight = 0;
    /**  当前显示Texture 宽度                   */
    private int                               mImgWidth = 0;
    /**  当前显示Texture 高度                   */
    private int                                mImgHeight = 0;
    /**
     * Divisor applied to every x coordinate of CUBE; despite the name it is the scaled image
     * height over the output height.
     */
    private float                               mScaleWidth = 1.0f;
    /**
     * Divisor applied to every y coordinate of CUBE; it is the scaled image width over the output
     * width.
     */
    private float                               mScaleHeight = 1.0f;
    /**
     * Starts as the shared CUBE array itself and is replaced by a new array on each successful
     * scaling pass.
     */
    private float []                     adjustCube;
    private MBCProgramPool             mProgramPool = new MBCProgramPool();
    private OnRendererDrawListener    mOnRendererDrawListener = null;
    /**
     * True once destroyGLResource has run; onDrawFrame, runOnDraw and runOnDrawLast all return
     * early while it is set.
     */
    private volatile AtomicBoolean    mOnDestroy = new AtomicBoolean(false);;

    public GLRenderer(BaseRender render) {
        adjustCube = CUBE;
        mRunOnDraw = new ConcurrentLinkedQueue<>();
        mRunOnDrawLast = new ConcurrentLinkedQueue<>();
        mRender = render;

        // GL vertex attributes need direct buffers in native byte order; 4 is the byte size of one
        // float.
        mGLCubeBuffer = ByteBuffer.allocateDirect(adjustCube.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(adjustCube);

        float[] textureCords = TextureRotationUtil.TEXTURE_NO_ROTATION;
        mGLTextureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(textureCords);
    }

    private void requestRender() {
        if (null == mSurfaceViewWeakReference) {
            return;
        }
        MBCGLSurfaceView surfaceView = mSurfaceViewWeakReference.get();
        if (null == surfaceView) {
            return;
        }
        surfaceView.requestRender();
    }

    /** 同步执行RunOnDraw 队列任务 */
    private synchronized void runAll(Queue<Runnable> queue) {
        if (null == queue) {
            return;
        }
        // A task that queues another task on the same live queue does not loop forever here,
        // because onDrawFrame passes a snapshot and the new task waits in the live queue.
        while (!queue.isEmpty()) {
            Runnable poll = queue.poll();
            if (null != poll) {
                poll.run();
            }
        }
    }

    /** 同步执行RunOnDrawLast 队列任务 */
    private synchronized void runAllOnLast(Queue<Runnable> queue) {
        if (null == queue) {
            return;
        }
        while (!queue.isEmpty()) {
            Runnable poll = queue.poll();
            if (null != poll) {
                poll.run();
            }
        }
    }


    /**
     * Skips until both output and image sizes are known. Example: output 1080x1920, image
     * 1000x1000 gives ratio max(1.08, 1.92) = 1.92, scaled image 1920x1920, mScaleWidth =
     * 1920/1920 = 1.0 and mScaleHeight = 1920/1080 ≈ 1.78, so x stays ±1 and y becomes ±0.5625, a
     * 1080x1080 pixel quad centered on screen.
     */
    protected void adjustImageScaling() {
        if (0 == mOutputWidth ||  0 == mOutputHeight || 0 == mImgWidth || 0 == mImgHeight) {
            return;
        }
        float outputWidth = mOutputWidth;
        float outputHeight = mOutputHeight;

        float ratio = Math.max(outputWidth / mImgWidth, outputHeight / mImgHeight);
        int radioImgWidth = Math.round(mImgWidth * ratio);
        int radioImgHeight = Math.round(mImgHeight * ratio);
        mScaleWidth = radioImgHeight / outputHeight;
        mScaleHeight = radioImgWidth / outputWidth;
        // Listeners hear the new scale before the buffers change; onOutputSizeChange may also fire
        // from onSurfaceChanged, so it can arrive twice for one resize.
        if (null != mOnRendererDrawListener) {
            mOnRendererDrawListener.imageSizeMeasured(mOriGLFrameBuffer, mImgWidth, mImgHeight, mScaleWidth, mScaleHeight);
            mOnRendererDrawListener.onOutputSizeChange(mOutputWidth, mOutputHeight);
        }
        float[] textureCords = TextureRotationUtil.getRotation(0, false, false);
        float[] adjustCube = new float[8];
        adjustCube[0] = CUBE[0] / mScaleWidth;
        adjustCube[1] = CUBE[1] / mScaleHeight;
        adjustCube[2] = CUBE[2] / mScaleWidth;
        adjustCube[3] = CUBE[3] / mScaleHeight;
        adjustCube[4] = CUBE[4] / mScaleWidth;
        adjustCube[5] = CUBE[5] / mScaleHeight;
        adjustCube[6] = CUBE[6] / mScaleWidth;
        adjustCube[7] = CUBE[7] / mScaleHeight;
        this.adjustCube = adjustCube;
        // clear then put then position(0) leaves each buffer ready to be read from its start by
        // draw.
        mGLCubeBuffer.clear();
        mGLCubeBuffer.put(adjustCube).position(0);
        mGLTextureBuffer.clear();
        mGLTextureBuffer.put(textureCords).position(0);
    }

    private void setTextureId(GLFrameBuffer glFrameBuffer) {
        mSrcTextureId = glFrameBuffer.mTexture;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        /**  背景颜色设置 */
        GLFrameBuffer.clearColor(mBgColorR, mBgColorG, mBgColorB, 1.0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        // 将BaseRender 与渲染线程所在的EGL 环境绑定
        mRender.setProgramPool(mProgramPool);
        mRender.create();
        createTexture2DSamplePainter();
        // Resetting the flag lets the renderer work again after a context loss and recreation.
        mOnDestroy.set(false);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        boolean isOutputSizeChange = false;
        if (mOutputWidth != width || mOutputHeight != height) {
            isOutputSizeChange = true;
            mOutputWidth = width;
            mOutputHeight = height;
        }
        GLES20.glViewport(0, 0, width, height);
        // 确定使用哪个Program 渲染
        GLES20.glUseProgram(mRender.getProgram());
        // Viewport and render output size follow every call, but the quad is recomputed only when
        // the size actually changed.
        mRender.onOutputSizeChanged(width, height);

        if (null != mOnRendererDrawListener) {
            mOnRendererDrawListener.onOutputSizeChange(width ,height);
        }
        if (isOutputSizeChange) {
           adjustImageScaling();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mOnDestroy.get()) {
            return;
        }
        // Snapshots both queues up front, so tasks queued while this frame runs wait for the next
        // frame.
        Queue<Runnable> runOnDraw = takeQueneRunnable(mRunOnDraw);
        Queue<Runnable> runOnDrawLast = takeQueneRunnable(mRunOnDrawLast);
        runAll(runOnDraw);
          GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // 清理画布
        GLFrameBuffer.clearColor(mBgColorR, mBgColorG, mBgColorB, mBgAlpha);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // getRenderMode returns -1 when the view is gone, so the frame listener is only called
        // while the view exists and renders continuously.
        if (null != mOnDrawFrameListener && GLSurfaceView.RENDERMODE_CONTINUOUSLY == getRenderMode()) {
            mOnDrawFrameListener.onDrawFrame();
        }
        // A zero texture id means no source has been set yet; the frame is then just the
        // background color.
        if (0 != mSrcTextureId && null != mRender) {
            // 绑定屏幕Frame
            GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            mRender.setOriginTextureId(mSrcTextureId);
            mRender.draw(mGLCubeBuffer, mGLTextureBuffer);
        }

        runAllOnLast(runOnDrawLast);
    }

    /**
     * Despite its name this only reports the destroyed flag and destroys nothing.
     */
    public boolean onDestroy() {
        return mOnDestroy.get();
    }

    /**
     * 释放 GL 资源, 通知监听者 EGLContext 销毁, 并执行 RunOnDrawLast 队列任务
     */
    public void destroyGLResource() {
        // The flag makes a second call a no-op, so onDestroyContext and explicit calls can both
        // happen safely in either order.
        if (mOnDestroy.get()) {
            return;
        }
        mOnDestroy.set(true);
        // Pending first-queue tasks are dropped, but last-queue tasks still run below so cleanup
        // work queued there is not lost.
        if (null != mRunOnDraw) {
            mRunOnDraw.clear();
        }
        setOnDrawFrameListener(null);
        if (mTexture2DSamplePainter != null) {
            mTexture2DSamplePainter.release();
        }
        if (null != mOnRendererDrawListener) {
            mOnRendererDrawListener.onDestroyEGLContext();
        }
        runAllOnLast(this.mRunOnDrawLast);
    }

    public void createTexture2DSamplePainter() {
        mTexture2DSamplePainter = new Texture2DSamplePainter();
    }

    /**
     * Silently does nothing before onSurfaceCreated has created the painter; the destination's own
     * size is passed as the draw size.
     */
    public void drawFrameAToFrameB(GLFrameBuffer src, GLFrameBuffer dst) {
        if (mTexture2DSamplePainter == null) {
            return;
        }
        mTexture2DSamplePainter.drawTexAToFboB(src.mTexture, dst.mFrameBuffer, dst.width, dst.height, false);
    }

    public void setOnDrawFrameListener(OnDrawFrameListener onDrawFrameListener) {
        mOnDrawFrameListener = onDrawFrameListener;
    }

    public int getRenderMode() {
        if (null == mSurfaceViewWeakReference) {
            return -1;
        }
        MBCGLSurfaceView surfaceView = mSurfaceViewWeakReference.get();
        if (null == surfaceView) {
            return -1;
        }
        return surfaceView.getRenderMode();
    }

    public void setSurfaceView(MBCGLSurfaceView mSurfaceView) {
        mSurfaceViewWeakReference = new WeakReference<>(mSurfaceView);
    }

    public void mappingMatrix(float []matrix){
        if (null != mRender) {
            mRender.mappingMatrix(matrix);
        }
    }

    public float[] getAdjustCube() {
        return adjustCube;
    }

    public BaseRender getRender() {
        return mRender;
    }

    /** 此运行在Opengl 线程中 */
    public void runOnDraw(final GLRunable runnable) {
        // Tasks queued after destruction are dropped rather than kept for a later context.
        if (mOnDestroy.get()) {
            return;
        }
        mRunOnDraw.offer(runnable);
        requestRender();
    }

    public void runOnDrawLast(final GLRunable runnable) {
        if (mOnDestroy.get()) {
            return;
        }
        mRunOnDrawLast.offer(runnable);
        requestRender();
    }

    public Texture2DSamplePainter getTexture2DSamplePainter() {
        return mTexture2DSamplePainter;
    }

    /** 切换源纹理, 不更新图像尺寸 */
    public void changeSrcTexture(final GLFrameBuffer frameBuffer, final boolean needRecycle) {
        runOnDraw(new GLRunable("GLRenderer - changeSrcTexture") {
            @Override
            public void execute() {
                if (frameBuffer == null) {
                    return;
                }
                if (needRecycle) {
                    // Recycling deletes the current texture before the switch; callers must not
                    // still need it.
                    TextureHelper.releaseTexture(mSrcTextureId);
                }
                GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
                setTextureId(frameBuffer);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        });
    }

    /** 切换设置纹理 */
    public void setSrcTexture(final GLFrameBuffer oriFrameBuffer, final boolean needRecycle) {
        runOnDraw(new GLRunable("GLRenderer - setSrcTexture") {
            @Override
            public void execute() {
                if (needRecycle) {
                    TextureHelper.releaseTexture(mSrcTextureId);
                }
                mOriGLFrameBuffer = oriFrameBuffer;
                if (mImgWidth != oriFrameBuffer.width || mImgHeight != oriFrameBuffer.height) {
                    mImgWidth = oriFrameBuffer.width;
                    mImgHeight = oriFrameBuffer.height;
                }
                adjustImageScaling();
                mRender.onImgSizeChanged(mImgWidth, mImgHeight, mScaleWidth, mScaleHeight);
                GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
                setTextureId(oriFrameBuffer);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        });
    }

    /**
     * With isInner false the work runs on the caller's thread, so the caller must already be on
     * the GL thread with the context current.
     */
    public void setGLFrameBuffer(final GLFrameBuffer oriFrameBuffer, final boolean needRecycle, final boolean isInner) {
        if (isInner) {
            runOnDraw(new GLRunable("GLRenderer - setGLFrameBuffer") {
                @Override
                public void execute() {
                    setGLFrameBuffer(oriFrameBuffer, needRecycle);
                }
            });
        } else {
            setGLFrameBuffer(oriFrameBuffer, needRecycle);
        }
    }

    public void setGLFrameBuffer(final GLFrameBuffer oriFrameBuffer, final boolean needRecycle) {
        // Recycling happens before the null check, so passing null with needRecycle still releases
        // the current texture.
        if (needRecycle) {
            TextureHelper.releaseTexture(mSrcTextureId);
        }
        if (null == oriFrameBuffer) {
            return;
        }
        mOriGLFrameBuffer = oriFrameBuffer;
        // Scaling and the render's size callback are redone only when the buffer's size differs
        // from the previous one.
        if (mImgWidth != oriFrameBuffer.width || mImgHeight != oriFrameBuffer.height) {
            mImgWidth = oriFrameBuffer.width;
            mImgHeight = oriFrameBuffer.height;
            adjustImageScaling();
            mRender.onImgSizeChanged(mImgWidth, mImgHeight, mScaleWidth, mScaleHeight);
        }
        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
        setTextureId(oriFrameBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Leaves mBgAlpha as it was.
     */
    public void setBackgroundColor(float r, float g, float b) {
        mBgColorR = r;
        mBgColorG = g;
        mBgColorB = b;
    }

    /**
     * Maps 0..255 channel values to 0..1, so 255 becomes 1.0 and 128 about 0.502.
     */
    public void setBackgroundColor(int r, int g, int b,int a) {
        mBgColorR = r / 255.0F;
        mBgColorG = g / 255.0F;
        mBgColorB = b / 255.0F;
        mBgAlpha = a / 255.0F;
    }

    public void setOnRendererDrawListener(OnRendererDrawListener onRendererDrawListener) {
        mOnRendererDrawListener = onRendererDrawListener;
    }


    /** Not Run on GLThread */
    public void setRender(final BaseRender render, MBCGLSurfaceView surfaceView) {
        // A view reference that is still alive is kept, so the passed view is used only when none
        // is held.
        if (mSurfaceViewWeakReference == null || mSurfaceViewWeakReference.get() == null) {
            mSurfaceViewWeakReference = new WeakReference<>(surfaceView);
        }

        runOnDraw(new GLRunable("GLRenderer - setRender") {
            @Override
            public void execute() {
                if (mSurfaceViewWeakReference == null) {
                    return;
                }
                MBCGLSurfaceView surfaceView = mSurfaceViewWeakReference.get();
                if (surfaceView == null) {
                    return;
                }
                // The old render is destroyed only after the new one is stored, and on the GL
                // thread where its GL objects live.
                BaseRender oldRender =  mRender;
                mRender = render;
                if (null != oldRender) {
                    oldRender.destroy();
                }
                // The new render is brought fully up to date (projection, texture, program, output
                // and image sizes) because it has seen none of the earlier callbacks.
                mRender.mappingMatrix(surfaceView.getProjectionMatrix());
                mRender.setOriginTextureId(mSrcTextureId);
                // 将BaseRender 与渲染线程所在的EGL 环境绑定
                mRender.setProgramPool(mProgramPool);
                mRender.create();
                GLES20.glUseProgram(mRender.getProgram());
                adjustImageScaling();
                mRender.onOutputSizeChanged(mOutputWidth, mOutputHeight);
                mRender.onImgSizeChanged(mImgWidth, mImgHeight, mScaleWidth, mScaleHeight);
            }
        });
    }

    public int getImgWidth() {
        return mImgWidth;
    }

    public int getImgHeight() {
        return mImgHeight;
    }

    public float getBgColorR() {
        return mBgColorR;
    }

    public float getBgColorB() {
        return mBgColorB;
    }

    public float getBgColorG() {
        return mBgColorG;
    }

    public float getScaleWidth() {
        return mScaleWidth;
    }

    public float getScaleHeight() {
        return mScaleHeight;
    }

    public int getOutputWidth() {
        return mOutputWidth;
    }

    public int getOutputHeight() {
        return mOutputHeight;
    }

    public void onDestroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        destroyGLResource();
    }

    /**
     * Moves every entry into a fresh queue, leaving the live queue empty for tasks offered during
     * the frame.
     */
    private Queue<Runnable> takeQueneRunnable(Queue<Runnable> runOnDraw) {
        Queue<Runnable> copyRunOnDraw = new ConcurrentLinkedQueue<>();
        int size = runOnDraw.size();
        while (!runOnDraw.isEmpty()) {
            copyRunOnDraw.offer(runOnDraw.poll());
        }
        return copyRunOnDraw;
    }

    public interface OnDrawFrameListener {
        void onDrawFrame();
    }

    public interface OnRendererDrawListener {
        void imageSizeMeasured(GLFrameBuffer glFrameBuffer, int width, int height, float scaleWidth, float scaleHeight);

        void onOutputSizeChange(int width, int height);

        void onDestroyEGLContext();
    }

    /** 屏幕四个顶点的坐标数据，只用两个坐标数据就可以了 */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f,1.0f,
            1.0f, 1.0f,
    };
}
