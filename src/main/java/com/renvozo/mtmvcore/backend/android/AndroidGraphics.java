/*
 * Connects an Android OpenGL ES 2.0 view to the application listener and draws a shared texture
 * over each frame. The constructor checks for ES 2.0, builds a GLSurfaceView20 or TextureView20
 * (chosen by config.glViewType) with this object as renderer, and attaches the touch handler. On
 * the render thread, onSurfaceCreated records the current EGL context and builds the shader
 * program and vertex buffer. onSurfaceChanged stores the size and, the first time, calls create
 * and sets running. onDrawFrame clears, calls render, then draws the IAssignSharedOpenglEnv
 * texture as a full-screen quad, holding mLockDraw, the same lock syncRunInDrawAction uses.
 */
package com.renvozo.mtmvcore.backend.android;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Display;
import android.view.View;

import com.renvozo.debug.Logger;
import com.renvozo.flymedia.glx.utils.GlxRuntimeException;
import com.renvozo.library.mtajx.runtime.CallStub;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.media.mtmvcore.MTMVConfig;
import com.renvozo.mtmvcore.backend.android.offscreenthread.IAssignSharedOpenglEnv;
import com.renvozo.mtmvcore.backend.android.surfaceview.GLSurfaceView20;
import com.renvozo.mtmvcore.backend.android.surfaceview.GlxEglConfigChooser;
import com.renvozo.mtmvcore.backend.android.surfaceview.MTTextureView;
import com.renvozo.mtmvcore.backend.android.surfaceview.ResolutionStrategy;
import com.renvozo.mtmvcore.backend.android.surfaceview.TextureView20;
import com.renvozo.utils.system.MemoryUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import graphics.GraphicsBackend;

import app.aspect.TelephonyInvokeAspect;

public class AndroidGraphics
        implements GraphicsBackend, GLSurfaceView.Renderer, ToggleRenderViewListener {
    private static final String LOG_TAG = "AndroidGraphics";
    /**
     * Byte distance between consecutive vertices in CUBE: each vertex holds four floats (x, y, s,
     * t), and 4 floats × 4 bytes = 16.
     */
    private static final int STRIDE = 16;
    private static final String U_TEXTURE_UNIT = "u_TextureUnit";
    private static final String A_POSITION = "a_Position";
    /**
     * Outputs the texel of the texture bound to u_TextureUnit at the interpolated coordinate, with
     * no color or alpha change.
     */
    private static final String mFragmentShader =
            "precision mediump float;\n" +
                    "uniform sampler2D u_TextureUnit;\n" +
                    "varying vec2 v_TextureCoordinates;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_FragColor = texture2D(u_TextureUnit, v_TextureCoordinates);\n" +
                    "}";
    /**
     * Passes a_Position through unchanged, so CUBE positions are already clip-space coordinates
     * and the quad fills the viewport.
     */
    private static final String mVerticesShader =
            "attribute vec2 a_TextureCoordinates;\n" +
                    "attribute vec4 a_Position;\n" +
                    "varying vec2 v_TextureCoordinates;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    v_TextureCoordinates = a_TextureCoordinates;\n" +
                    "    gl_Position = a_Position;\n" +
                    "}";
    private static final String A_TEXTURE_COORDINATES = "a_TextureCoordinates";
    /**
     * Four vertices in triangle-strip order (top-left, top-right, bottom-left, bottom-right), each
     * as x, y then s, t; for example the first vertex (-1, 1) samples texture coordinate (0, 1),
     * so t = 1 sits at the top.
     */
    public static final float[] CUBE = {
            -1.0f, 1.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 1.0f, 1.0f,
            -1.0f, -1.0f, 0.0f, 0.0f,
            1.0f, -1.0f, 1.0f, 0.0f,};
    private static final int POSITION_COMPONENT_COUNT = 2;
    private static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;
    public static final int BYTES_PER_FLOAT = 4;
    boolean supportAsync;
    /**
     * Set in onSurfaceCreated to the EGL context current on the render thread; stays null until
     * the first surface is created.
     */
    EGLContext eglMainContext;
    /**
     * is glsurfaceview created
     */
    boolean created;
    /**
     * Gates onDrawFrame on the render thread while being set by pause, resume, dispose, destroy
     * and onSurfaceChanged.
     */
    AtomicBoolean running;
    View view;
    /**
     * First set from the display size in onSurfaceCreated, then replaced by the real surface size
     * in onSurfaceChanged.
     */
    int width;
    int height;
    private boolean isContinuous;
    /**
     * When true, setContinuousRendering picks continuous mode whatever argument it receives.
     */
    volatile static boolean enforceContinuousRendering;
    protected final AndroidApplicationConfiguration config;
    AndroidApplicationBase app;
    /**
     * Held for the render-plus-texture draw in onDrawFrame and in syncRunInDrawAction, so a
     * runnable passed there never interleaves with a frame.
     */
    private final Object mLockDraw;
    private final Object synch = new Object();
    /**
     * GL object handles; 0 means not created, which is the value onDestroyShader resets them to.
     */
    private int mVertexShader;
    private int mPixelShader;
    private int mProgram;
    private int muTextureUnitLocation;
    private int maTextureCoordinatesLocation;
    private int maPositionLocation;
    /**
     *  顶点坐标Buffer
     */
    private FloatBuffer mVertices;
    private TouchEventHelper mTouchEventDelegate;
    private IAssignSharedOpenglEnv mAssignSharedOpenglEnv;

    /**
     * Delegates with focusableView set to true.
     */
    public AndroidGraphics(AndroidApplicationBase app, AndroidApplicationConfiguration config, ResolutionStrategy resolutionStrategy, IAssignSharedOpenglEnv env) {
        this(app, config, resolutionStrategy, true, env);
    }

    /**
     * Field setup must precede createGLSurfaceView, and the view must exist before the touch
     * listener and preserveEGLContextOnPause are applied; throws GlxRuntimeException when ES 2.0
     * is unsupported.
     */
    public AndroidGraphics(AndroidApplicationBase app, AndroidApplicationConfiguration config, ResolutionStrategy resolutionStrategy, boolean focusableView, IAssignSharedOpenglEnv env) {
        this.supportAsync = false;
        this.eglMainContext = null;
        this.created = false;
        this.running = new AtomicBoolean(false);
        this.isContinuous = true;
        this.mLockDraw = new Object();
        this.config = config;
        this.app = app;
        this.mTouchEventDelegate = new TouchEventHelper(app.getContext());
        this.mTouchEventDelegate.setApplicationListener(app);
        this.mAssignSharedOpenglEnv = env;
        // createGLSurfaceView hands mAssignSharedOpenglEnv to the view, so env is assigned first;
        // the result is null when glViewType matches neither view type.
        this.view = this.createGLSurfaceView(app, resolutionStrategy);
        if (this.view != null){
            this.view.setOnTouchListener(mTouchEventDelegate);
        }
        // Runs after the view is assigned; with a null view it only logs an error.
        preserveEGLContextOnPause();
        app.getApplicationListener().addToggleRenderViewListener(this);
        Context context = app.getContext();
        // Prefers the application context, falling back to the given one when that is null.
        if (context != null && context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        MTMVConfig.setContext(context);
        MemoryUtil.setContext(context);
    }

    /**
     * Returns 0 on any failure. Shader handles are kept in fields even when a later step fails, so
     * onDestroyShader still deletes them; a failed link deletes only the program.
     */
    private int createProgram(String vertexSource, String fragmentSource) {
        mVertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        Logger.debug(LOG_TAG, "create shader environment, vertexShader:" + mVertexShader);
        if (mVertexShader == 0) {
            return 0;
        }
        mPixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (mPixelShader == 0) {
            return 0;
        }
        Logger.debug(LOG_TAG, "create shader environment, pixelShader:" + mPixelShader);
        int program = GLES20.glCreateProgram();
        Logger.verbose(LOG_TAG, "create shader environment, program:" + program);
        if (program != 0) {
            GLES20.glAttachShader(program, mVertexShader);
            GLES20.glAttachShader(program, mPixelShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Logger.error("ES20_ERROR", "Could not link program: ");
                Logger.error("ES20_ERROR", GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }


    /**
     * Runs on the render thread from onSurfaceCreated each time a surface is created. If the
     * program is 0, isAllowDrawTexture later blocks drawing.
     */
    private void createShaderEnv() {
        mProgram = createProgram(mVerticesShader, mFragmentShader);
        maPositionLocation = GLES20.glGetAttribLocation(mProgram, A_POSITION);
        muTextureUnitLocation = GLES20.glGetUniformLocation(mProgram, U_TEXTURE_UNIT);
        maTextureCoordinatesLocation = GLES20.glGetAttribLocation(mProgram, A_TEXTURE_COORDINATES);

        mVertices = getVertices();
    }

    /**
     * Called after render() in onDrawFrame, so the shared texture is composited on top of whatever
     * render drew, using texture unit 0.
     */
    private void drawTextureFromFBO() {
        if (!isAllowDrawTexture()) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        int textureId = 0;
        // isAllowDrawTexture already returned false for a null env or a texture id of 0, so here
        // the id is read again from a non-null env.
        if (mAssignSharedOpenglEnv != null) {
            textureId = mAssignSharedOpenglEnv.getTextureId();
        }

        setUniforms(textureId);

        // Positions start at float 0 and texture coordinates at float 2; both use the 16-byte
        // stride to reach the next vertex.
        setVertexAttribPointer(mVertices, 0, maPositionLocation, POSITION_COMPONENT_COUNT, STRIDE);
        setVertexAttribPointer(mVertices, POSITION_COMPONENT_COUNT, maTextureCoordinatesLocation,
                TEXTURE_COORDINATES_COMPONENT_COUNT, STRIDE);

        // Four strip vertices form two triangles covering the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Binds the texture to unit 0 and points the sampler uniform at unit 0; both must name the
     * same unit.
     */
    public void setUniforms(int textureId) {
        //激活纹理单元
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        //绑定纹理id
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(muTextureUnitLocation, 0);
    }

    /**
     * Works on mVertices: with a client-side buffer, glVertexAttribPointer reads from the buffer's
     * current position, so an offset of 2 makes the attribute start at the third float. The
     * position is reset to 0 afterwards for the next caller.
     */
    public void setVertexAttribPointer(FloatBuffer vertices, int dataOffset, int attributeLocation,
                                       int componentCount, int stride) {
        mVertices.position(dataOffset);

        GLES20.glVertexAttribPointer(attributeLocation, componentCount,
                GLES20.GL_FLOAT, false, stride, mVertices);

        GLES20.glEnableVertexAttribArray(attributeLocation);

        mVertices.position(0);
    }

    /**
     * Client-side vertex arrays need a direct buffer in native byte order; 16 floats × 4 bytes =
     * 64 bytes. After put the position is at the end, which setVertexAttribPointer corrects before
     * each use.
     */
    private FloatBuffer getVertices() {
        float[] sCoords = CUBE;
        FloatBuffer bb = ByteBuffer
                .allocateDirect(sCoords.length
                        * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(sCoords);
        return bb;
    }

    /**
     * Drawing needs all of a linked program, a non-null env with a non-zero texture id, and a
     * vertex buffer; a null env returns false.
     */
    private boolean isAllowDrawTexture() {
        if (mProgram == 0) {
            return false;
        }
        if (mAssignSharedOpenglEnv != null) {
            if (mAssignSharedOpenglEnv.getTextureId() == 0) {
                return false;
            }
            return mVertices != null;
        }

        return false;
    }


    /**
     * Returns 0 when creation or compilation fails, deleting a shader that failed to compile; the
     * error log shows shaderType as its integer value.
     */
    private int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Logger.error("ES20_ERROR", "Could not compile shader " + shaderType + ":");
                Logger.error("ES20_ERROR", GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * Shared output array that eglGetConfigAttrib fills and getAttrib reads right away.
     */
    int[] value = new int[1];

    /**
     * Logs the chosen config's channel, depth and stencil sizes; the sample count shown is the
     * larger of EGL_SAMPLES and the coverage sample count.
     */
    private void logConfig(EGLConfig config) {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int r = getAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
        int g = getAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
        int b = getAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
        int a = getAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
        int d = getAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
        int s = getAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
        // 12513: EGL_COVERAGE_SAMPLES_NV
        int samples = Math.max(getAttrib(egl, display, config, EGL10.EGL_SAMPLES, 0),
                getAttrib(egl, display, config, 12513, 0));
        boolean coverageSample = getAttrib(egl, display, config, 12513, 0) != 0;


        app.log("AndroidGraphics", "framebuffer: (" + r + ", " + g + ", " + b + ", " + a + ")");
        app.log("AndroidGraphics", "depthbuffer: (" + d + ")");
        app.log("AndroidGraphics", "stencilbuffer: (" + s + ")");
        app.log("AndroidGraphics", "samples: (" + samples + ")");
        app.log("AndroidGraphics", "coverage sampling: (" + coverageSample + ")");
    }

    /**
     * Returns defValue when eglGetConfigAttrib reports failure, otherwise the value it wrote into
     * the shared array.
     */
    private int getAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attrib, int defValue) {
        if (egl.eglGetConfigAttrib(display, config, attrib, value)) {
            return value[0];
        }
        return defValue;
    }

    /**
     * Deletes the GL objects through the GL context current on the calling thread and zeroes each
     * handle, so a second call does nothing.
     */
    private void onDestroyShader() {

        if (mVertexShader != 0) {
            GLES20.glDeleteShader(mVertexShader);
            mVertexShader = 0;
        }
        if (mPixelShader != 0) {
            GLES20.glDeleteShader(mPixelShader);
            mPixelShader = 0;
        }
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
        if (mVertices != null) {
            mVertices.clear();
            mVertices = null;
        }

        Logger.verbose(LOG_TAG, "onDestroyShader complete");
    }

    /**
     * Only logs the renderer, vendor, version and extension strings.
     */
    private void setupGL(GL10 gl) {
        app.log("AndroidGraphics", "OGL renderer: " + gl.glGetString(GL10.GL_RENDERER));
        app.log("AndroidGraphics", "OGL vendor: " + gl.glGetString(GL10.GL_VENDOR));
        app.log("AndroidGraphics", "OGL version: " + gl.glGetString(GL10.GL_VERSION));
        app.log("AndroidGraphics", "OGL extensions: " + gl.glGetString(GL10.GL_EXTENSIONS));
    }

    /**
     * Probes EGL separately on the default display for any config with at least 4 bits per color
     * channel that can render ES 2.0, then terminates the display; true when at least one of up to
     * 10 requested configs matched.
     */
    protected boolean checkGL20() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];
        egl.eglInitialize(display, version);

        int EGL_OPENGL_ES2_BIT = 4;
        int[] configAttribs = {
                EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4,
                EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };

        EGLConfig[] configs = new EGLConfig[10];
        int[] num_config = new int[1];
        egl.eglChooseConfig(display, configAttribs, configs, 10, num_config);
        egl.eglTerminate(display);
        return num_config[0] > 0;
    }

    /**
     * Only the TextureView20 branch sets the client version here. getEglConfigChooser as shown
     * always returns a chooser, so the component-size fallback applies only when an override
     * returns null.
     */
    protected View createGLSurfaceView(AndroidApplicationBase app, final ResolutionStrategy resolutionStrategy) {
        if (checkGL20() == false)
            throw new GlxRuntimeException("Libmtmvcore requires OpenGL ES 2.0");
        GLSurfaceView.EGLConfigChooser configChooser = getEglConfigChooser();

        View view = null;
        if (this.config.glViewType == AndroidApplicationConfiguration.GLViewType.GLSurfaceView) {
            GLSurfaceView20 surfaceView = new GLSurfaceView20(app.getContext(), resolutionStrategy, this, mAssignSharedOpenglEnv);
            view = surfaceView;
            if (configChooser != null) {
                surfaceView.setEGLConfigChooser(configChooser);
            } else {
                surfaceView.setEGLConfigChooser(config.r, config.g, config.b, config.a, config.depth, config.stencil);
            }
            surfaceView.setRenderer(this);
        } else if (this.config.glViewType == AndroidApplicationConfiguration.GLViewType.TextureView) {
            TextureView20 textureView = new TextureView20(app.getContext(), resolutionStrategy, this, mAssignSharedOpenglEnv);
            view = textureView;
            textureView.setEGLContextClientVersion(2);
            if (configChooser != null) {
                textureView.setEGLConfigChooser(configChooser);
            } else {
                textureView.setEGLConfigChooser(config.r, config.g, config.b, config.a, config.depth, config.stencil);
            }
            textureView.setRenderer(this);
        }
        return view;
    }

    /**
     * Only stops onDrawFrame from drawing; the view's own render thread keeps running until
     * onPauseGLSurfaceView.
     */
    void pause() {
        running.set(false);
    }

    void resume() {
        running.set(true);
    }

    /**
     * Stops drawing, then deletes the program, shaders and vertex buffer on the calling thread.
     */
    public void dispose() {
        running.set(false);
        onDestroyShader();

        app.log("AndroidGraphics", "destroyed when AndroidGraphics dispose");
    }

    public EGLContext getEGLContext() {
        return eglMainContext;
    }

    protected GLSurfaceView.EGLConfigChooser getEglConfigChooser() {
        return new GlxEglConfigChooser(config.r, config.g, config.b, config.a, config.depth, config.stencil, config.numSamples);
    }

    public int getHeight() {
        return height;
    }

    public View getView() {
        return view;
    }

    public int getWidth() {
        return width;
    }

    public boolean isContinuousRendering() {
        return isContinuous;
    }

    /**
     * Runs destroy, which pauses and drops the view and asks for the offscreen FBO reset.
     */
    public void onDestroy() {
        destroy();
        Logger.verbose(LOG_TAG, "onDestroy");
    }

    /**
     * Frames are skipped while the listener reports background saving or before running is set,
     * which first happens in onSurfaceChanged. Otherwise the frame is cleared to opaque black,
     * then rendered and overlaid under mLockDraw.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (app.getApplicationListener().isBackgroundSaving()) {
            return;
        }
        if (running.get() == false) {
            return;
        }
        gl.glViewport(0, 0, width, height);
        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        synchronized (mLockDraw) {
            app.getApplicationListener().render();
            drawTextureFromFBO();
        }
    }

    /**
     * Queues on the view's render thread a clear to opaque black followed by the given runnable,
     * so the runnable also runs on that thread; does nothing when the view is null.
     */
    @Override
    public void onForceClear(final Runnable runnable) {
        if (view == null)
            return;
        Runnable myEvent = new Runnable() {
            @Override
            public void run() {
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0, 0, 0, 1);
                GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT);
                Logger.verbose(LOG_TAG,"onForceClear");
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
        if (view instanceof GLSurfaceView20) {
            ((GLSurfaceView20) view).queueEvent(myEvent);
        }
        if (view instanceof TextureView20) {
            ((TextureView20) view).queueEvent(myEvent);
        }
    }

    /**
     * Forwards to whichever of the two view types is present; no-op when the view is null.
     */
    public void onPauseGLSurfaceView() {
        if (view != null) {
            if (view instanceof GLSurfaceView20)
                ((GLSurfaceView20) view).onPause();
            if (view instanceof TextureView20)
                ((TextureView20) view).onPause();
        }
    }

    /**
     * Skipped entirely while background saving, so the view stays paused until a later resume.
     */
    public void onResumeGLSurfaceView() {
        if (view != null && app.getApplicationListener().isBackgroundSaving() == false) {
            if (view instanceof GLSurfaceView20)
                ((GLSurfaceView20) view).onResume();
            if (view instanceof TextureView20)
                ((TextureView20) view).onResume();
        }
    }

    /**
     * create runs only on the first change because created is never reset here; resize runs on
     * every change. Example: a first change to 1080×1920 calls create(1080, 1920), sets running,
     * then resize(1080, 1920).
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Logger.verbose(LOG_TAG, "onSurfaceChanged, width:" + width + ", height:" + height);
        this.width = width;
        this.height = height;
        gl.glViewport(0, 0, width, height);
        if (created == false) {
            app.getApplicationListener().create(width, height);
            created = true;
            running.set(true);
        }
        app.getApplicationListener().resize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Logger.verbose(LOG_TAG, "onSurfaceCreated");

        // Captures the context current on the render thread so getEGLContext can return it to
        // other code.
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLContext context = egl.eglGetCurrentContext();
        eglMainContext = context;

        setupGL(gl);
        logConfig(config);
        // Display size is provisional; onSurfaceChanged overwrites it with the surface size.
        Display display = app.getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        gl.glViewport(0, 0, width, height);
        // Builds new GL objects for each new surface, overwriting the handles held from any
        // earlier one.
        createShaderEnv();
    }

    /**
     * Pauses and drops the view only once, because later calls see a null view, but every call
     * still requests the FBO reset in the offscreen environment.
     */
    void destroy() {
        running.set(false);
        if (view != null) {
            app.getApplicationListener().removeToggleRenderViewListener(this);
            Logger.verbose(LOG_TAG, "prepare destroy, set glsurfaceview to null");
            onPauseGLSurfaceView();
            view = null;
        }
        app.getApplicationListener().requestResetFboInOffscreenGlEnv(true);
        Logger.debug(LOG_TAG, "AndroidGraphics destroyed");
    }

    /**
     * Requests a frame only when the view is a GLSurfaceView; otherwise nothing happens.
     */
    public void requestRendering() {
        if (view != null) {
            if (view instanceof GLSurfaceView) {
                ((GLSurfaceView) view).requestRender();
            }
        }
    }

    /**
     * Example: false with enforcement off gives RENDERMODE_WHEN_DIRTY and isContinuous false;
     * enforcement on gives RENDERMODE_CONTINUOUSLY for either argument. With a null view,
     * isContinuous is left unchanged.
     */
    public void setContinuousRendering(boolean isContinuous) {
        if (view != null) {
            int renderMode = isContinuous || AndroidGraphics.enforceContinuousRendering ? GLSurfaceView.RENDERMODE_CONTINUOUSLY : GLSurfaceView.RENDERMODE_WHEN_DIRTY;
            this.isContinuous = renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY;
            if (view instanceof GLSurfaceView) {
                ((GLSurfaceView) view).setRenderMode(renderMode);
            }
        }
    }

    /**
     * Render toggle callbacks map straight to resuming and pausing the view.
     */
    @Override
    public void onEnableRender() {
        onResumeGLSurfaceView();
    }

    @Override
    public void onDisableRender() {
        onPauseGLSurfaceView();
    }

    /**
     * Calls setPreserveEGLContextOnPause(true) on the view through reflection, routed via
     * InvokeCall; any Throwable is caught and logged, so construction continues.
     */
    protected void preserveEGLContextOnPause() {
        if (view == null) {
            Logger.error(LOG_TAG, "cannot set mPreserveEGLContextOnPause attribute to view, view is null");
            return;
        }
        if (view instanceof GLSurfaceView20 || view instanceof MTTextureView) {
            try {
                Method method = view.getClass().getMethod("setPreserveEGLContextOnPause", boolean.class);
                // Describes a call to Method.invoke(Object, Object[]) whose arguments are the view
                // and an argument array holding true.
                MethodInfo methodInfo = new MethodInfo(new Object[]{view, new Object[]{true}}, "invoke", new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
                methodInfo.setThat(method);
                methodInfo.setCallerClassName("com.renvozo.mtmvcore.backend.android.AndroidGraphics");
                methodInfo.setCallerPackage("com.renvozo.mtmvcore.backend.android");
                methodInfo.setMethodName("invoke");
                methodInfo.setMethodDescriptor("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                methodInfo.setTargetClassName("java.lang.reflect.Method");
                new InvokeCall(methodInfo).invoke();
            } catch (Throwable e) {
                app.log("AndroidGraphics", "Method GLSurfaceView or MTTextureView setPreserveEGLContextOnPause not found, e:" + e.toString());
            }
        }
    }

    /**
     * 在绘制锁内同步执行
     *
     * @param runnable
     */
    public void syncRunInDrawAction(Runnable runnable) {
        // A caller blocks until any frame's render and texture draw finishes, and frames wait
        // while the runnable runs.
        synchronized (mLockDraw) {
            runnable.run();
        }
    }

    /**
     * Passes the flag to the touch delegate attached to the view in the constructor.
     */
    public void setIsEnableNativeTouch(boolean isEnableNativeTouch) {
        mTouchEventDelegate.setIsEnableNativeTouch(isEnableNativeTouch);
    }

    /**
     * Call stub around a reflective Method.invoke. proceed performs the invoke itself, and
     * redirect passes the stub to TelephonyInvokeAspect.invokeTelephonyMethod.
     */
    public static class InvokeCall extends CallStub {
        public InvokeCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            Object[] args = this.getArgs();
            // args[0] is the receiver and args[1] the argument array, matching the {view, {true}}
            // layout built in preserveEGLContextOnPause.
            return ((Method) this.getThat()).invoke(args[0], (Object[]) args[1]);
        }

        @Override
        public Object redirect() throws Throwable {
            return TelephonyInvokeAspect.invokeTelephonyMethod(this);
        }
    }
}
