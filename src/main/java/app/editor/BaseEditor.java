/*
 * Holds the state an editor shares: a timeline helper, the media core, an application context, the
 * output model and a player. Offscreen work is forwarded to the core only when one is set and
 * otherwise dropped. releaseResources destroys the player and drops the model and context, while
 * releaseCore shuts the player down, clears it through the subclass's setPlayer and drops the
 * helper and core.
 */
package app.editor;

import android.app.Application;
import android.content.Context;

import com.renvozo.library.mtmediakit.model.MediaOutputConfig;
import com.renvozo.library.mtmediakit.player.PlayerController;
import com.renvozo.media.mtmvcore.MTPerformanceData;
import com.renvozo.mtmvcore.application.MTMVCoreApplication;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import log.EffectLog;

public abstract class BaseEditor {

    protected EditHelper timelineHolder;
    public MTMVCoreApplication mtmvCore;
    protected Context context;
    protected MediaOutputConfig model;
    protected PlayerController player;


    public abstract void setPlayer(PlayerController player);

    public void runInOffscreenThread(Runnable runnable) {
        if (mtmvCore != null) {
            mtmvCore.runRunnableInOffscreenThread(runnable);
        }
    }

    public Context getContext() {
        return context;
    }

    public EditHelper getTimelineHolder() {
        return timelineHolder;
    }

    public MTMVCoreApplication getMtmvCore() {
        return mtmvCore;
    }

    public PlayerController getPlayer() {
        return player;
    }

    public MediaOutputConfig getModel() {
        return model;
    }

    /**
     * getPerformanceData, prepareSave and purgeCache use mtmvCore without a null check, so
     * setMtmvCore must have supplied a core first.
     */
    public MTPerformanceData getPerformanceData() {
        return mtmvCore.getPerformanceData();
    }

    public WeakReference<PlayerController> getPlayerRef() {
        // A new weak reference is made on each call; null means no player is set.
        if (player == null) {
            return null;
        }
        return new WeakReference<>(player);
    }

    protected void releaseResources() {
        if (player != null) {
            player.destroy();
        }

        if (model != null) {
            model = null;
        }

        if (context != null) {
            context = null;
        }
    }

    protected void releaseCore() {
        if (timelineHolder != null) {
            timelineHolder = null;
        }

        if (player != null) {
            player.shutDown();
            setPlayer(null);
        }

        if (mtmvCore != null) {
            mtmvCore = null;
        }
    }

    public void prepareSave() {
        mtmvCore.prepareSave(true);
    }

    public void purgeCache() {
        mtmvCore.purgeNoGLCacheData();
        EffectLog.info("BaseEditor", "purgeNoGLCacheData");
    }

    public void setMtmvCore(MTMVCoreApplication mtmvCore) {
        this.mtmvCore = mtmvCore;
    }

    public void setContext(Context context) {
        // Anything but an Application instance, null included, throws, so only an application
        // context is stored through this setter.
        if (!(context instanceof Application)) {
            throw new RuntimeException("only allow use application as context, context:" + context);
        }
        this.context = context;
    }

    public void setModel(MediaOutputConfig model) {
        this.model = model;
    }

    public void runCallableInOffscreenThread(Callable<Integer> callable) {
        if (mtmvCore != null) {
            // The callable's Integer result is not returned to the caller.
            mtmvCore.syncRunCallableInOffscreenThread(callable);
        }
    }
}
