/*
 * Binds a renderer to an MBCGLSurfaceView and can attach a gesture listener to it. A subclass
 * supplies the renderer through createGLRenderer. build() either installs that renderer as the
 * view's GLRenderer or, when the view already has one, passes the new renderer's render to the
 * existing one. Renderer callbacks reach the component through a nested listener that holds it
 * only weakly. Gesture calls are forwarded to the touch listener and do nothing until build()
 * creates it, which happens only if needTouchListener(true) was called first.
 */
package com.renvozo.core.mbccore.gl.component;

import android.graphics.PointF;
import android.opengl.GLSurfaceView;

import androidx.annotation.NonNull;

import com.renvozo.core.mbccore.gl.GLFrameBuffer;
import com.renvozo.core.mbccore.gl.listener.MBCGLTouchListener;
import com.renvozo.core.mbccore.gl.view.GLRenderer;
import com.renvozo.core.mbccore.gl.view.GLRunable;
import com.renvozo.core.mbccore.gl.view.MBCGLSurfaceView;
import com.renvozo.library.util.Debug.Debug;

import java.lang.ref.WeakReference;

public abstract class BaseGLComponent
{
    private static final String TAG = "BaseGLComponent";
    /**
     * Last mode requested through setRenderMode. It starts as RENDERMODE_WHEN_DIRTY, so a first
     * request for that same mode returns early and is only logged.
     */
    private int mRenderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    protected MBCGLSurfaceView mSurfaceView;
    protected MBCGLTouchListener mTouchListener;
    private boolean mIsInitTransparent = false;
    protected boolean mVisible = true;
    /**
     * Read by build(), so it must be true before build() for a touch listener to be created.
     * Changing it later only attaches or detaches a listener that already exists.
     */
    protected boolean mNeedTouchListener;
    protected GLRenderer mGLRenderer;
    /**
     * Created once per component and registered on whichever renderer build() ends up using.
     */
    private OnRenderDrawImpl mDrawListener;

    public BaseGLComponent( MBCGLSurfaceView surfaceView ){
        mDrawListener = new OnRenderDrawImpl( this );
        mSurfaceView = surfaceView;
        Debug.m(TAG,"imageSizeMeasured :" +TAG+"  ");
    }

    /**
     * Reattaches the touch listener after disableGesture. If build() never created one, this sets
     * a null listener, which has the same effect as disableGesture.
     */
    public void ableGesture() {
        mSurfaceView.setOnTouchListener(mTouchListener);
    }

    public void anim2TargetMatrix(@NonNull float [] matrix, Runnable runnable, int duration, int fps) {
        if (mTouchListener != null)
            mTouchListener.anim2TargetMatrix(matrix, runnable, duration, fps);
    }

    public void anim2TargetMatrix(@NonNull float [] matrix, Runnable runnable, int duration) {
        // Passes 150 as the fps argument of the four-argument form.
        anim2TargetMatrix(matrix, runnable, duration, 150);
    }

    /**
     * Always creates a new renderer through createGLRenderer but installs it only when the view
     * has none. Otherwise the view's existing GLRenderer takes this component's draw listener and
     * only the new render, while mGLRenderer keeps the newly created wrapper. The background
     * colour is set only in the first case.
     */
    public void build() {
        GLRenderer render = mSurfaceView.getGLRenderer();

        mGLRenderer = createGLRenderer();
        if (render == null){
            setInitBackgroundColor(mGLRenderer);
            mGLRenderer.setOnRendererDrawListener(mDrawListener);
            mSurfaceView.setGLRenderer(mGLRenderer);
        }else{
            render.setOnRendererDrawListener(mDrawListener);
            render.setRender(mGLRenderer.getRender(),mSurfaceView);
        }
        if (mNeedTouchListener) {
            mTouchListener = new MBCGLTouchListener(mSurfaceView);
            // The projection matrix is read from the view once, at build time.
            mTouchListener.setProjectionMatrix(mSurfaceView.getProjectionMatrix());
            mSurfaceView.setOnTouchListener(mTouchListener);
        }
    }

    public void disableGesture() {
        mSurfaceView.setOnTouchListener(null);
    }

    public GLRenderer getGLRenderer() {
        return mGLRenderer;
    }

    public MBCGLTouchListener getTouchListener() {
        return mTouchListener;
    }

    /**
     * Stores the flag for a later build(). When a listener already exists, it also attaches or
     * detaches that listener immediately.
     */
    public void needTouchListener(boolean need) {
        mNeedTouchListener = need;
        if (mTouchListener != null)
            mSurfaceView.setOnTouchListener(need ? mTouchListener : null);
    }

    /**
     * Clears the draw listener on whatever renderer the view currently holds, not on mGLRenderer.
     * The two differ when build() reused an existing renderer.
     */
    public void onDestroy() {
        if (mSurfaceView != null && mSurfaceView.getGLRenderer() != null) {
            mSurfaceView.getGLRenderer().setOnRendererDrawListener(null);
        }
    }

    public void onDestroyEGLContext() {
    }

    public void onOutputSizeChange(int width, int height) {
    }

    public void requestRender() {
        mSurfaceView.requestRender();
    }

    public void reset2InitialStatus() {
        if (mTouchListener != null)
            mTouchListener.reset2InitialStatus();
    }

    /**
     * All four colour components are zero. build() applies this only when it installs a fresh
     * renderer, and subclasses may override it.
     */
    public void setInitBackgroundColor( GLRenderer renderer )
    {
        renderer.setBackgroundColor(0,0,0,0);
    }

    public void setInitTransparent(boolean initTransparent)
    {
        mIsInitTransparent = initTransparent;
    }

    public void setMaxScale(float maxScale) {
        if (mTouchListener != null)
            mTouchListener.setMaxScale(maxScale);
    }

    /**
     * The field is updated right away, but the view switches only when the queued task runs.
     * Because the task reads the field at that moment, two quick calls both apply the later mode.
     */
    public void setRenderMode(int mode) {

        if (mRenderMode == mode)
        {
            Debug.l("setRenerMode : "+mode);
            return;
        }

        mRenderMode = mode;
        //在GL线程上切换SurfaceView的渲染模式
        if ( mSurfaceView != null ) {
            mSurfaceView.getGLRenderer().runOnDraw(
                    new GLRunable("BaseGLComponent - setRenderMode") {
                        @Override
                        public void execute() {
                            mSurfaceView.setRenderMode(mRenderMode);
                        }
                    }
            );
        }

        // Switching back to on-demand rendering detaches any per-frame listener from mGLRenderer.
        // Other modes leave that listener as it is.
        if (mRenderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY)
        {
            if ( mGLRenderer != null ) {
                mGLRenderer.setOnDrawFrameListener(null);
            }
        }
    }

    public void setSurfaceViewInitPosition( PointF pointF ) {
        if (mTouchListener == null) return;
        mTouchListener.setInitPosition(pointF);
    }

    public abstract boolean canRedo();
    public abstract boolean canUndo();
    protected abstract GLRenderer createGLRenderer();

    /**
     * Called through OnRenderDrawImpl. It is empty by default, so subclasses override it only when
     * they need the sizes.
     */
    public void imageSizeMeasured( GLFrameBuffer originFrameBuffer, int imgWidth, int imgHeight, float widthRatio, float heightRatio)
    {

    }

    public abstract void redo();
    public abstract void undo();

    //定义render draw监听
    private static class OnRenderDrawImpl implements  GLRenderer.OnRendererDrawListener
    {
        /**
         * Weak, so a renderer that still holds this listener does not keep the component
         * reachable. Every callback checks for a cleared reference and then does nothing.
         */
        private WeakReference<BaseGLComponent> mDrawReference;

        public OnRenderDrawImpl( BaseGLComponent glGreySmoothView )
        {
            mDrawReference = new WeakReference<BaseGLComponent>( glGreySmoothView );
        }

        private BaseGLComponent getComponent( )
        {
            return mDrawReference.get();
        }

        @Override
        public void imageSizeMeasured(GLFrameBuffer originFrameBuffer, int imgWidth, int imgHeight, float widthRatio, float heightRatio)
        {
            BaseGLComponent component = getComponent( );

            Debug.m(TAG,"imageSizeMeasured :component  " +component);
            if ( component != null ) {
                component.imageSizeMeasured(originFrameBuffer,imgWidth, imgHeight, widthRatio, heightRatio);

            }
        }

        @Override
        public void onDestroyEGLContext() {
            BaseGLComponent component = getComponent();
            if ( component != null ) {
                component.onDestroyEGLContext();
            }
        }

        @Override
        public void onOutputSizeChange( int width, int height ) {
            BaseGLComponent component = getComponent( );
            if ( component != null ) {
                component.onOutputSizeChange( width, height );
            }
        }
    }
}
