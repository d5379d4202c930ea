/*
 * Collects what the editor starts with: a context, a lifecycle component, output options, listener
 * lists, player settings and a timeline factory. The constructor checks the component's type, the
 * setters return the config for chaining, and reset nulls out most fields.
 */
package app.editor;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;

import com.renvozo.library.mtmediakit.model.EditorViewConfig;
import com.renvozo.library.mtmediakit.model.MediaOutputConfig;
import com.renvozo.mtmvcore.backend.android.ApplicationLifecycleAdapter;

import listener.ClipChangeListener;
import listener.EffectChangeListener;
import listener.EditorListener;
import listener.PlaybackListener;

import java.util.ArrayList;
import java.util.List;

import log.EffectLog;

/**
 * Settings handed to the editor. The lifecycle component must be an Activity or a Fragment that
 * also implements ApplicationLifecycleAdapter.
 */
public class EditorConfig {

    /**
     * 传入的Context对象
     */
    @NonNull
    public Context context;

    /**
     * 关联Activity生命周期的实例对象
     */
    @NonNull
    public Object component;

    /**
     * 编辑相关设置
     */
    @NonNull
    public MediaOutputConfig editOptions;

    /**
     * The listener lists start empty so add methods can append at once; after reset they are null,
     * so add methods must not run after reset.
     */
    public List<EditorListener> editListeners = new ArrayList<>();

    public List<EffectChangeListener> frameListeners = new ArrayList<>();

    public List<ClipChangeListener> clipListeners = new ArrayList<>();

    @Deprecated
    public List<MTMediaClip> legacyClips = new ArrayList<>();

    public List<PlaybackListener> effectListeners = new ArrayList<>();

    public EditorViewConfig playerConfig;

    public String cacheKey = null;

    /**
     * reset restores both of these to the same values as their initialisers.
     */
    public int unsetValue = -100000;
    public float threshold = 0.05f;

    public TimelineBuilder timeLineFactory;

    public EditorConfig(Context context, Object component) {
        this.context = context;
        this.editOptions = new MediaOutputConfig();
        // A null component is accepted and leaves the field null; any other value must pass the
        // type check or the constructor throws.
        if (component != null) {
            final boolean component1 = component instanceof Activity;
            final boolean lifecycleAdapter = component instanceof ApplicationLifecycleAdapter;
            final boolean fragment = component instanceof Fragment;
            final boolean lifecycleAdapter1 = component instanceof ApplicationLifecycleAdapter;

            // Accepted pairs are Activity or Fragment together with ApplicationLifecycleAdapter; a
            // plain Activity, or a non-Activity object that only implements the adapter, throws.
            if ((component1 && lifecycleAdapter) || (fragment && lifecycleAdapter1)) {
                this.component = component;
            } else {
                throw new RuntimeException("component must be an instance of MTApplicationLifecycleAdapter");
            }
        }
    }

    /**
     * 清理
     */
    public void reset() {
        // component and timeLineFactory are kept, while editOptions and every listener list become
        // null.
        context = null;
        threshold = 0.05f;
        unsetValue = -100000;
        playerConfig = null;
        editOptions = null;
        editListeners = null;
        frameListeners = null;
        clipListeners = null;
        effectListeners = null;
        cacheKey = null;
        legacyClips = null;
        EffectLog.debug("MTConfig", "clear");
    }

    /**
     * 设置编辑选项
     *
     * @param editOptions 编辑选项
     * @return 当前对象
     */
    public EditorConfig setEditOptions(@NonNull MediaOutputConfig editOptions) {
        // Replaces the options object set by the constructor rather than merging into it.
        this.editOptions = editOptions;
        return this;
    }

    /**
     * 添加EditorListener到集合中
     *
     * @param callback EditorListener的实现
     * @return 当前对象
     */
    public EditorConfig addEditListener(@NonNull EditorListener callback) {
        this.editListeners.add(callback);
        return this;
    }

    public EditorConfig setPlayerConfig(EditorViewConfig playerConfig) {
        this.playerConfig = playerConfig;
        return this;
    }

}
