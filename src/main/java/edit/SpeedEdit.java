package edit;

import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.media.mtmvcore.MTITrack;

import app.editor.AldaTro;

/** Keeps a clip's track as long as the clip plays at its speed. */
public class SpeedEdit extends EditModule {
    public SpeedEdit(AldaTro editor) {
        super(editor);
    }

    public void refreshSpeed(int clipId) {
        MTSingleMediaClip clip = clip(clipId);
        MTITrack track = track(clipId);
        if (clip != null && track != null) {
            track.setDuration(clip.getPlayDuration());
        }
    }
}
