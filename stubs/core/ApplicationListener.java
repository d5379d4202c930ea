// Stand-in for the video core's application listener (its library can't be had): the calls the GL
// views and the player make on the core application (MTMVCoreApplication extends it).
package core;

import com.renvozo.mtmvcore.backend.android.ToggleRenderViewListener;

import javax.microedition.khronos.egl.EGLContext;

public abstract class ApplicationListener {
    public abstract void create(int viewWidth, int viewHeight);

    public abstract void render();

    public abstract void resize(int width, int height);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract boolean isBackgroundSaving();

    public abstract boolean saveCurrentFrame();

    public abstract void requestResetFboInOffscreenGlEnv(boolean forceReset);

    public abstract void runRunnableInOffscreenThread(Runnable runnable);

    public abstract void initOpenGLImplement(int width, int height, EGLContext eglContext);

    public abstract void addToggleRenderViewListener(ToggleRenderViewListener listener);

    public abstract void removeToggleRenderViewListener(ToggleRenderViewListener listener);

    public abstract void handleSingleTap(int id, float x, float y);

    public abstract void handleDoubleTap(int id, float x, float y);

    public abstract void handleLongPress(int id, float x, float y);

    public abstract void handlePan(int id, float vx, float vy, float x, float y);

    public abstract void handlePinch(int id, float distance);

    public abstract void handleRotation(int id, float degree);

    public abstract void touchDown(int id, float x, float y);

    public abstract void touchMove(int[] ids, float[] xs, float[] ys);

    public abstract void touchCancel(int[] ids, float[] xs, float[] ys);

    public abstract void touchUp(int id, float x, float y);
}
