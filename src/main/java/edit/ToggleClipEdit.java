package edit;

import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;

import app.editor.AldaTro;

/** Whether a clip can be swapped for another: both exist and are of one type. */
public class ToggleClipEdit extends EditModule {
    public ToggleClipEdit(AldaTro editor) {
        super(editor);
    }

    public boolean canToggle(int clipId, MTSingleMediaClip other) {
        MTSingleMediaClip clip = clip(clipId);
        return clip != null && other != null && clip.getType() == other.getType();
    }
}
