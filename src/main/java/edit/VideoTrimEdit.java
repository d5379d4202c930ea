package edit;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;

import app.editor.AldaTro;

/** Which clips can be trimmed or split, and which ranges of their files are valid. */
public class VideoTrimEdit extends EditModule {
    /** The shortest piece a split may leave, in ms. */
    private static final long MIN_SPLIT_DURATION = 100;

    public VideoTrimEdit(AldaTro editor) {
        super(editor);
    }

    public boolean isTrimmable(int clipId) {
        MTSingleMediaClip clip = clip(clipId);
        return clip != null && clip.getType() == MTMediaClipType.TYPE_VIDEO && clip.getFileDuration() > 0;
    }

    public boolean isSplittable(int clipId) {
        MTSingleMediaClip clip = clip(clipId);
        return isTrimmable(clipId) && clip.getDuration() >= 2 * MIN_SPLIT_DURATION;
    }

    /** A range from start to end (ms of the file) inside the clip's file, not empty. */
    public boolean isRangeValid(int clipId, long start, long end) {
        MTSingleMediaClip clip = clip(clipId);
        return clip != null && start >= 0 && end > start && end <= clip.getFileDuration();
    }
}
