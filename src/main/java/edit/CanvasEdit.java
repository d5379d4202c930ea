package edit;

import com.renvozo.library.mtmediakit.model.MediaOutputConfig;
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.media.mtmvcore.MTITrack;

import app.editor.AldaTro;

/** The canvas the clips are laid on: a reset centers every clip's track on the output. */
public class CanvasEdit extends EditModule {
    public CanvasEdit(AldaTro editor) {
        super(editor);
    }

    public void resetCanvas() {
        MediaOutputConfig model = editor.getModel();
        if (clips == null || model == null || !model.hasOutputSize()) {
            return;
        }
        for (MTMediaClip mediaClip : clips) {
            for (MTSingleMediaClip clip : mediaClip.getClips()) {
                MTITrack track = track(clip.getClipId());
                if (track != null) {
                    track.setScale(1f, 1f);
                    track.setRotateAngle(0f);
                    track.setCenter(model.getOutputWidth() / 2f, model.getOutputHeight() / 2f);
                }
            }
        }
    }
}
