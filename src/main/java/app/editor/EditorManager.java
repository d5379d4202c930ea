package app.editor;

import android.content.Context;

import com.renvozo.library.mtmediakit.core.MTMediaStatus;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.library.mtmediakit.player.PlayerController;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVTimeLine;
import com.renvozo.mtmvcore.application.MTMVCoreApplication;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.effect.TrackEffect;
import log.EffectLog;

/**
 * The one current editor and its player, and the status they are in: NONE until the video core is
 * initialized, INIT once an editor is started, PREVIEW while it plays and SAVE while it saves.
 */
public class EditorManager implements EditorModuleHost {
    private static final String TAG = "MTEditorManager";
    private static volatile EditorManager instance;

    private MTMVCoreApplication application;
    private SimpleAldaTro editor;
    private WeakReference<SimpleAldaTro> editorRef;
    private volatile MTMediaStatus status = MTMediaStatus.NONE;
    private final List<EditorModule> edits = new CopyOnWriteArrayList<>();

    public static EditorManager getInstance() {
        if (instance == null) {
            synchronized (EditorManager.class) {
                if (instance == null) {
                    instance = new EditorManager();
                }
            }
        }
        return instance;
    }

    public MTMVCoreApplication getApplication() {
        return application;
    }

    public WeakReference<SimpleAldaTro> getEditorRef() {
        return editorRef;
    }

    public SimpleAldaTro getEditor() {
        return editor;
    }

    public SimpleAldaTro getCurrentEditor() {
        return editor;
    }

    public MTMediaStatus getStatus() {
        return status;
    }

    public void setStatus(MTMediaStatus status) {
        EffectLog.info(TAG, "status " + this.status + " -> " + status);
        this.status = status;
    }

    /** True when the status is one of the given ones; logs the mismatch when asked. */
    public boolean isInStatus(boolean log, MTMediaStatus... statuses) {
        for (MTMediaStatus s : statuses) {
            if (s == status) {
                return true;
            }
        }
        if (log) {
            EffectLog.warn(TAG, "status is " + status);
        }
        return false;
    }

    public boolean checkStatus(boolean log, MTMediaStatus... statuses) {
        return isInStatus(log, statuses);
    }

    /**
     * Starts the video core; editors can be started once this has run. The status stays as it is
     * (INIT, PREVIEW and SAVE belong to an editor: MediaKitHelper.initEditor refuses to start one then).
     */
    public void initialize(Context context) {
        application = MTMVCoreApplication.getInstance();
        application.attemptInitAllResource(context.getApplicationContext());
    }

    /**
     * Makes a new current editor from the config: its output model, timeline factory, player and
     * listeners, and the player view when the config has one. The status becomes PREVIEW.
     */
    public void startEditor(EditorConfig config) {
        if (application == null) {
            initialize(config.context);
        }
        SimpleAldaTro newEditor = new SimpleAldaTro();
        newEditor.initEditors(config.context.getApplicationContext());
        newEditor.setModel(config.editOptions);
        newEditor.setMtmvCore(application);
        newEditor.setTimeLineFactory(config.timeLineFactory);
        editor = newEditor;
        editorRef = new WeakReference<>(newEditor);

        PlayerController player = new PlayerController();
        player.init(application.getWeakRefPlayer(), this);
        newEditor.setPlayer(player);
        player.notifyResourceList(config.editListeners, config.frameListeners, config.clipListeners, config.effectListeners);
        player.applyModel(config.editOptions);
        if (config.playerConfig != null) {
            player.initView(config.context, config.playerConfig, config.component);
        }
        newEditor.setEditCallbacks(this, config);
        setStatus(MTMediaStatus.PREVIEW);
    }

    public void addEdit(EditorModule edit) {
        edits.add(edit);
        edit.attach(this);
    }

    /** Ends the current editor: its modules, player and clips; the video core stays. */
    public void shutdown() {
        for (EditorModule edit : edits) {
            edit.onDestroy();
        }
        edits.clear();
        if (editor != null) {
            editor.releaseResources();
        }
        setStatus(MTMediaStatus.NONE);
    }

    /** Releases the editor's core and the video core; initialize must run again before use. */
    public void release() {
        if (editor != null) {
            editor.releaseCore();
            editor = null;
            editorRef = null;
        }
        if (application != null) {
            application.destroyAllResource();
            application = null;
        }
        setStatus(MTMediaStatus.NONE);
    }

    public void updateClip(int clipId, MTSingleMediaClip clip) {
        if (editor != null) {
            editor.updateClip(clipId, clip);
        }
    }

    public void refresh() {
        if (editor != null) {
            editor.refreshTimeline();
        }
    }

    /** Keyframes come back from the player; none of the modules edits them here. */
    public boolean applyKeyframe(String configPath, int clipId, Long startTimeUs, Long endTimeUs,
                                 MTITrack.MTTrackKeyframeInfo info, TrackEffect<?, ?> effect, int timeCut) {
        EffectLog.debug(TAG, "keyframe of " + configPath + ", clip " + clipId);
        return false;
    }

    /** Saves the whole timeline: the section is its full length. */
    public void bindSaveSection(MTMVTimeLine timeLine) {
        if (timeLine != null) {
            timeLine.setSaveSection(0, timeLine.getDuration());
        }
    }

    public void onProgressStart() {
        if (editor != null) {
            editor.notifyEditStart();
        }
    }

    public void onProgressStop() {
        if (editor != null) {
            editor.notifyEditEnd();
        }
    }

    public void onViewSizeChanged(int width, int height) {
        for (EditorModule edit : edits) {
            edit.onSizeChanged(width, height);
        }
    }

    public void onTrackEvent(MTITrack track, int depth, int eventType, int rangeStart) {
        if (editor != null) {
            editor.notifyTrackChanged(track, depth, -1, eventType);
        }
    }
}
