/*
 * Applies a chain of effect tools to one input image on an offscreen GL thread and passes the
 * result back and forth between two framebuffers. It draws the result to a surface view or reads
 * it back as a Bitmap. A single-permit semaphore serializes the public calls, and the GL work runs
 * on mOffscreenGLThread. The expected order is: construct and wait for glInitEnd, set up the
 * tools, call updateInput, set materials and alphas, render any number of times, then release. The
 * tools, alphas and materials live in insertion-ordered maps, so tools render in the order they
 * were appended.
 */
package com.renvozo.core.mbccore.ProcessTool;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;

import com.renvozo.core.mbccore.ProcessTool.CustomHelper.MBCBaseBean;
import com.renvozo.core.mbccore.ProcessTool.CustomHelper.MBCCustomConfigHelper;
import com.renvozo.core.mbccore.ProcessTool.CustomHelper.MBCPartDetectDataImpl;
import com.renvozo.core.mbccore.ProcessTool.ProcessToolImpl.ARProcessTool;
import com.renvozo.core.mbccore.ProcessTool.ProcessToolImpl.SkinColorProcessTool;
import com.renvozo.core.mbccore.ProcessTool.detect.AiDetectManager;
import com.renvozo.core.mbccore.ProcessTool.gl.GLViewManager;
import com.renvozo.core.mbccore.gl.GLFrameBuffer;
import com.renvozo.core.mbccore.gl.GLUtils;
import com.renvozo.core.mbccore.gl.OffscreenGLThread;
import com.renvozo.core.mbccore.gl.Texture2DSamplePainter;
import com.renvozo.core.mbccore.gl.view.MBCGLSurfaceView;
import com.renvozo.core.mbccore.util.ImageUtil;
import com.renvozo.core.types.NativeBitmap;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * mGLViewManager 不为空 则需要初始化 GLView
 */
public class ProcessManager {
    /**
     * Assigned in the three-argument constructor from configDir. initWithConfig reads process
     * types and materials from it.
     */
    MBCCustomConfigHelper mCustomConfigHelper = null;
    private OffscreenGLThread mOffscreenGLThread;
    private NativeBitmap mOrgBitmap;
    /**
     * Keyed by ProcessKeyConstant values, and the iteration order here is the render order.
     * Appending a key that is already present replaces its tool but keeps its original position.
     */
    private LinkedHashMap<Integer, ProcessTool> mKeyProcessTool = new LinkedHashMap<>();
    /**
     * Alpha for each effect type. The whole map goes to every tool, and each tool picks out the
     * entries it handles.
     */
    private LinkedHashMap<Integer, Float> mEffectAlpha = new LinkedHashMap<>();
    private LinkedHashMap<Integer, String> mEffectMaterial = new LinkedHashMap<>();
    /**
     * Has one permit and is not reentrant, so a method holding it must not call another public
     * method that acquires it. An async render keeps the permit until the frame is drawn.
     */
    private Semaphore mSemaphore = new Semaphore(1);
    private GLViewManager mGLViewManager;
    private Texture2DSamplePainter m2DSamplePainter;
    private AiDetectManager mDetectManager;
    /**
     * mFbOrign wraps the uploaded original texture. mFbIn always holds the current image, and
     * mFbOut is the scratch target. switchTextureAB swaps the last two.
     */
    private GLFrameBuffer mFbOrign;
    private GLFrameBuffer mFbIn;
    private GLFrameBuffer mFbOut;

    /**
     * Blocks until no render holds the permit, so the map never changes while a render reads it.
     * The path takes effect on the next render.
     */
    public void updateMaterial(final int type, final String materialPath) {
        tryRequireSemaphore(true);
        mEffectMaterial.put(type, materialPath);
        releaseSemaphore();
    }

    public void updateInput(final NativeBitmap orgImg) {
        // An unusable bitmap is ignored without error, and the previous input stays in place.
        if (!ImageUtil.isAvailableBitmap(orgImg)) {
            return;
        }
        tryRequireSemaphore(true);
        resetImgInfo();
        mOrgBitmap = orgImg;
        // A fresh detect manager for each image means detection results from the previous image
        // are never reused.
        mDetectManager = new AiDetectManager(orgImg);
        mOffscreenGLThread.runSync(new Runnable() {
            @Override
            public void run() {
                for (ProcessTool t : mKeyProcessTool.values()) {
                    t.setOrginalBitmap(mOrgBitmap);
                }

                // These are created on the GL thread because they allocate GL objects. The
                // original is uploaded once, and the two same-sized targets hold intermediate
                // results.
                mFbOrign = createFrameBuffer(orgImg);
                mFbIn = new GLFrameBuffer(orgImg.getWidth(), orgImg.getHeight());
                mFbOut = new GLFrameBuffer(orgImg.getWidth(), orgImg.getHeight());

            }
        });

        releaseSemaphore();
    }

    public void addCustomDetectData(int key, MBCBaseBean effectData) {
        // Before the first updateInput there is no detect manager, so the data is dropped. This
        // method does not take the semaphore.
        if (mDetectManager == null) {
            return;
        }
        mDetectManager.updateDetectData(key, effectData);
    }

    public void updateEffectValue(final int type, final float alpha) {
        tryRequireSemaphore(true);
        mEffectAlpha.put(type, alpha);
        releaseSemaphore();
    }


    public PartDetectData getPartDetectData() {
        // Returns null when there is no input or while the detect manager holds no results yet.
        if (mDetectManager == null || mDetectManager.getDetectResult().isEmpty()) {
            return null;
        }
        return new MBCPartDetectDataImpl(mDetectManager.getDetectResult());
    }


    public void forceAddDetectRequire(List<Integer> keys) {
        if (mDetectManager == null) {
            return;
        }
        // Does nothing without an input image. Every render also calls updateRequires with the
        // types the tools need.
        mDetectManager.updateRequires(new HashSet<>(keys));
    }

    public void initProcessList(List<Integer> processKeys) {
        tryRequireSemaphore(true);
        // Tools are released on the GL thread, which owns their GL resources.
        mOffscreenGLThread.runSync(new Runnable() {
            @Override
            public void run() {
                for (ProcessTool t : mKeyProcessTool.values()) {
                    t.release();
                }
                mKeyProcessTool.clear();
            }
        });
        // The permit is released before appending because appendProcess acquires it itself, and
        // holding it here would deadlock.
        releaseSemaphore();

        for (Integer key : processKeys) {
            appendProcess(key);
        }
    }

    /**
     * @param isGLSync 若为true 则阻塞式等待上一轮结束，并加锁（API必须线程安全）
     */
    public boolean renderToSurface(boolean isGLSync, final Bitmap showImg) {
        // When isGLSync is false and a previous frame still holds the permit, this returns false
        // at once, so the frame is skipped rather than queued.
        if (!tryRequireSemaphore(isGLSync)) {
            return false;
        }

        if (!ImageUtil.isAvailableBitmap(mOrgBitmap)) {
            // Without input there is nothing to render, so the permit is returned right away.
            releaseSemaphore();
            return false;
        }

        // The permit stays held past the return of this method. It is released in the surface
        // draw callback, or after rendering when there is no surface view.
        mOffscreenGLThread.runAsync(new Runnable() {
            @Override
            public void run() {
                renderEffect(showImg);

                if (mGLViewManager != null) {
                    // Draws mFbIn because switchTextureAB leaves the newest result there after
                    // every tool.
                    mGLViewManager.drawToSurfaceView(mFbIn.mTexture, mFbOrign.width, mFbOrign.height, new Runnable() {
                        @Override
                        public void run() {
                            releaseSemaphore();
                        }
                    });
                } else {
                    releaseSemaphore();
                }
            }
        });

        // A return of true means the frame was queued, not that it has finished.
        return true;
    }

    public Bitmap renderToBitmap() {
        // Blocks for the permit. Without a valid input nothing runs and the method returns null.
        tryRequireSemaphore(true);
        final Bitmap[] resultBitmap = {null};

        if (ImageUtil.isAvailableBitmap(mOrgBitmap)) {
            mOffscreenGLThread.runSync(new Runnable() {
                @Override
                public void run() {
                    // A null preview image makes renderEffect apply the full effect chain.
                    renderEffect(null);

                    // mFbIn holds the final output of the chain, and it is read back at the size
                    // of the original image.
                    resultBitmap[0]  = GLUtils.readTextureToBitmap(mFbIn.mTexture, mFbOrign.width, mFbOrign.height);
                }
            });
        }

        releaseSemaphore();
        return  resultBitmap[0];
    }

    public void release() {
        tryRequireSemaphore(true);
        // Framebuffers and the detector are released before the tools and the painter. The GL
        // thread itself is released only after all GL work has finished.
        resetImgInfo();
        mOffscreenGLThread.runSync(new Runnable() {
            @Override
            public void run() {
                for (ProcessTool t : mKeyProcessTool.values()) {
                    t.release();
                }

                m2DSamplePainter.release();

            }
        });
        m2DSamplePainter = null;
        mKeyProcessTool.clear();
        mOffscreenGLThread.release();
        if (mGLViewManager != null) {
            mGLViewManager.release();
            mGLViewManager = null;
        }

        releaseSemaphore();
    }

    /**
     * A key that is not a known ProcessKeyConstant builds no tool and is ignored. If no input has
     * been set yet, the tool gets its bitmap later from updateInput.
     */
    public void appendProcess(final Integer key) {
        tryRequireSemaphore(true);
        mOffscreenGLThread.runSync(new Runnable() {
            @Override
            public void run() {
                ProcessTool processTool = null;
                switch (key) {
                    case ProcessKeyConstant.SkinWhiting:
                        processTool = new SkinColorProcessTool(key);
                        break;
                    case ProcessKeyConstant.AREffect:
                        processTool = new ARProcessTool();
                        break;
                }

                if (processTool != null) {
                    if (ImageUtil.isAvailableBitmap(mOrgBitmap)) {
                        processTool.setOrginalBitmap(mOrgBitmap);
                    }
                    mKeyProcessTool.put(key, processTool);
                }
            }
        });

        releaseSemaphore();
    }

    /**
     * Runs on the GL thread while the permit is held. Each pass pushes parameters, gathers
     * detection needs, hands out results, then renders every tool in turn.
     */
    private void renderEffect(Bitmap showImg) {
        // A valid preview image is drawn as is, without applying effects
        if (ImageUtil.isAvailableBitmap(showImg)) {
            int textureId = GLUtils.loadTexture(showImg, false, GLES20.GL_RGBA);
            m2DSamplePainter.drawTexAToFboB(textureId, mFbIn.mFrameBuffer, mFbOrign.width, mFbOrign.height, false);
            // glFinish waits for the draw to complete before the texture it sampled is deleted.
            GLES20.glFinish();
            GLUtils.deleteTexture(textureId);
            return;
        }

        // Resets mFbIn to the original each time, so effects never pile up across renders.
        drawOrigin();

        for (ProcessTool t : mKeyProcessTool.values()) {
            t.applyParams(mEffectMaterial, mEffectAlpha);
        }

        // Takes the union of what all tools need, so detection is requested once per render for
        // the whole chain.
        HashSet<Integer> required = new HashSet<>();
        for (ProcessTool t : mKeyProcessTool.values()) {
            HashSet<Integer> require = t.getDataRequireTypes();
            required.addAll(require);
        }
        mDetectManager.updateRequires(required);

        for (ProcessTool t : mKeyProcessTool.values()) {
            t.applyDetectData(mDetectManager.getDetectResult());
        }

        for (ProcessTool t : mKeyProcessTool.values()) {
            int finalTextureId;
            // Each tool reads mFbIn and may write into mFbOut. The id it returns decides whether
            // the two buffers swap.
            finalTextureId = t.renderToTexture(
                    mFbIn.mTexture,
                    mFbOut.mTexture,
                    mFbIn.mFrameBuffer,
                    mFbOut.mFrameBuffer,
                    mFbOut.width,
                    mFbOut.height
            );

            switchTextureAB(finalTextureId);
        }
        // Ensures the result is complete before it is shown on the surface or read back.
        GLES20.glFinish();
    }

    private void switchTextureAB(int textureId) {
        // A returned id equal to mFbOut's texture, or 0, causes a swap. For example, if tool A
        // returns mFbOut.mTexture the buffers swap, and if tool B then returns the current
        // mFbIn.mTexture the order stays the same.
        if (textureId == mFbOut.mTexture || textureId == 0) {
            GLFrameBuffer fbTemp = mFbIn;
            mFbIn = mFbOut;
            mFbOut = fbTemp;
        }
    }

    private void resetImgInfo() {
        // Clearing the bitmap makes the render methods refuse to run until a new input arrives.
        mOrgBitmap = null;
        /**
         * 这些资源是同步创建所以要同步释放，让新资源覆盖旧资源
         */
        mOffscreenGLThread.runSync(new Runnable() {
            @Override
            public void run() {
                if (mFbIn != null) {
                    mFbIn.release();
                }

                if (mFbOut != null) {
                    mFbOut.release();
                }

                if (mFbOrign != null) {
                    mFbOrign.release();
                }
            }
        });

        // The detector is released outside the GL thread and cleared, so the detect-data methods
        // become no-ops.
        if (mDetectManager != null) {
            mDetectManager.release();
            mDetectManager = null;
        }
    }

    private void drawOrigin() {
        // Copies the original into mFbIn at full size, which gives the chain its starting image.
        m2DSamplePainter.drawTexAToFboB(mFbOrign.mTexture, mFbIn.mFrameBuffer, mFbOrign.width, mFbOrign.height, false);
    }

    private void initInfo(Runnable glInitEnd) {
        // The GL thread receives the EGL context that is current on the thread calling initInfo.
        mOffscreenGLThread = new OffscreenGLThread("OffscreenGLThread", EGL14.eglGetCurrentContext());
        mOffscreenGLThread.runSync(new Runnable() {
            @Override
            public void run() {
                // The painter is built on the GL thread because it creates GL objects.
                m2DSamplePainter = new Texture2DSamplePainter();
            }
        });

        initWithConfig();

        if (glInitEnd != null) {
            glInitEnd.run();
        }
    }

    private void initWithConfig() {
        // Tools come first, then materials, each in the configuration helper's order. Materials
        // only fill the map, so the tools do not need to exist yet.
        if (mCustomConfigHelper == null) {
            return;
        }

        List<Integer> types = mCustomConfigHelper.getProcessTypes();
        initProcessList(types);

        LinkedHashMap<Integer, String> materials = mCustomConfigHelper.getMaterials();
        for (int key : materials.keySet()) {
            updateMaterial(key, materials.get(key));
        }
    }

    private GLFrameBuffer createFrameBuffer(NativeBitmap srcImg) {
        // Must run on the GL thread because it uploads a texture and wraps it with its size.
        int textureId = GLUtils.loadTexture(srcImg, false, GLES20.GL_RGBA);
        return GLFrameBuffer.create(srcImg.getWidth(), srcImg.getHeight(), textureId);
    }


    public ProcessManager() {
        // Without a surface view, initialization runs synchronously on the calling thread and
        // there is no config directory.
        this(null, null);
    }

    public ProcessManager(MBCGLSurfaceView surfaceView, Runnable glInitEnd) {
        this(surfaceView, null, glInitEnd);
    }

    /**
     * With a surface view, initInfo runs only when GLViewManager invokes the callback. Other
     * methods use mOffscreenGLThread, which initInfo sets, so callers need glInitEnd to have run
     * first.
     */
    public ProcessManager(MBCGLSurfaceView surfaceView, String configDir, final Runnable glInitEnd) {
        mCustomConfigHelper = new MBCCustomConfigHelper(configDir);
        if (surfaceView != null) {
            mGLViewManager = new GLViewManager(surfaceView, new Runnable() {
                @Override
                public void run() {
                    initInfo(glInitEnd);
                }
            });
        } else {
            initInfo(glInitEnd);
        }
    }

    /**
     * A true argument blocks until the permit is free, and false only tries once. An interrupted
     * wait returns false without taking the permit.
     */
    private boolean tryRequireSemaphore(boolean isAsyn) {
        try {
            if (isAsyn) {
                mSemaphore.acquire();
            } else {
                if (!mSemaphore.tryAcquire()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void releaseSemaphore() {
        // Every permit that is taken must be returned here, or later calls block forever.
        mSemaphore.release();
    }
}
