/*
 * Holds the state every effect shares: a unique id, an effect type, an enabled flag, a config
 * path, a tag, and weak references to the current editor and its player. The constructor draws a
 * fresh id from TrackEffectUtils, takes the editor from the EditorManager singleton, and then
 * takes the player from that editor. Both are held weakly, so the effect never keeps them alive,
 * and the getters can return null once they are gone. Subclasses supply the track id and the
 * validity check, and they can override refresh, release and loadFromModel; by default
 * loadFromModel only takes the model's id.
 */
package app.effect;

import app.editor.EditorManager;
import app.editor.SimpleAldaTro;

import log.EffectLog;
import app.media.util.TrackEffectUtils;

import com.renvozo.library.mtmediakit.constants.MTMediaEffectType;
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel;
import com.renvozo.library.mtmediakit.player.PlayerController;

import java.lang.ref.WeakReference;

/**
 * 特效基类
 */
public abstract class EffectBase {

    /**
     * Weak so the effect does not keep the editor alive; left null when the constructor returns
     * early.
     */
    protected WeakReference<SimpleAldaTro> editorRef;
    protected WeakReference<PlayerController> playerRef;

    /**
     * Stays AR_EFFECT until a subclass calls setEffectType, as FilterEffect.initTrack does.
     */
    private MTMediaEffectType effectType = MTMediaEffectType.AR_EFFECT;
    private boolean enabled = true;
    private String configPath;
    private String specialId = "";

    public String tag = "";

    public EffectBase() {
        // Assigned before the editor checks, so the effect has an id even when the constructor
        // returns early.
        setSpecialId(TrackEffectUtils.newEffectName());
        WeakReference<SimpleAldaTro> engineWeakReference = EditorManager.getInstance().getEditorRef();
        // Either early return leaves editorRef and playerRef null, so getEditor returns null and
        // TrackEffect.isValid reports false.
        if (engineWeakReference == null || engineWeakReference.get() == null) {
            EffectLog.warn("MTEffect", "cannot create effect, editor is release, mediakit is release");
            return;
        }
        WeakReference<PlayerController> playerWeakReference = engineWeakReference.get().getPlayerRef();
        if (playerWeakReference == null) {
            EffectLog.warn("MTEffect", "cannot create effect, player is null, mediakit is release");
            return;
        }

        setEditor(engineWeakReference);
        setPlayer(playerWeakReference);
    }

    public String getConfigPath() {
        return configPath;
    }

    public SimpleAldaTro getEditor() {
        // Null covers both an unset reference and an editor that has already been collected, so
        // callers must check before use.
        return (null == editorRef || null == editorRef.get()) ?
                null :
                editorRef.get();
    }

    public PlayerController getPlayer() {
        return (null == playerRef || null == playerRef.get()) ?
                null :
                playerRef.get();
    }

    /**
     * 特效唯一ID
     *
     * @return 特效唯一ID
     */
    public String getSpecialId() {
        return specialId;
    }

    /**
     * 获取tag信息
     * <p>使用者可以修改此变量来匹配上层需求
     */
    public String getTag() {
        return tag;
    }

    public MTMediaEffectType getEffectType() {
        return effectType;
    }

    public abstract int getTrackId();

    /**
     * 推送参数给native
     */
    public void refresh() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean release() {
        return true;
    }

    public abstract boolean isValid();

    /**
     * A null model returns false and leaves the id unchanged; otherwise the model's id replaces
     * the generated one.
     */
    public boolean loadFromModel(MTBaseEffectModel model) {
        if (model == null)
            return false;

        setSpecialId(model.getSpecialId());
        return true;
    }

    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    public void setEditor(WeakReference<SimpleAldaTro> engineWeakReference) {
        this.editorRef = engineWeakReference;
    }

    public void setPlayer(WeakReference<PlayerController> playerWeakReference) {
        this.playerRef = playerWeakReference;
    }

    protected void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public void setEffectType(MTMediaEffectType effectType) {
        this.effectType = effectType;
    }
}
