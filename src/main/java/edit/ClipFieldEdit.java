package edit;

import com.renvozo.library.mtmediakit.constants.MTMediaClipScaleType;
import com.renvozo.library.mtmediakit.model.MTClipWrap;
import com.renvozo.library.mtmediakit.model.MediaOutputConfig;
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.media.mtmvcore.MTITrack;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.editor.AldaTro;

/** Carries each clip's fields (range, canvas, rotation, flags) onto its track. */
public class ClipFieldEdit extends EditModule {
    private final Set<Integer> snapshotsOff = new HashSet<>();

    public ClipFieldEdit(AldaTro editor) {
        super(editor);
    }

    /** Fills the list with the tracks that play at pts (ms on the timeline). */
    public void applyTracks(List<MTITrack> list, long pts, boolean getOnPlayPTS) {
        list.clear();
        if (clips == null) {
            return;
        }
        for (MTMediaClip mediaClip : clips) {
            for (MTSingleMediaClip clip : mediaClip.getClips()) {
                MTITrack track = track(clip.getClipId());
                if (track != null && pts >= track.getStartPos() && pts < track.getStartPos() + track.getDuration()) {
                    list.add(track);
                }
            }
        }
    }

    public void toggleSnapshot(int clipId, boolean on) {
        if (on) {
            snapshotsOff.remove(clipId);
        } else {
            snapshotsOff.add(clipId);
        }
    }

    public boolean isSnapshotOn(int clipId) {
        return !snapshotsOff.contains(clipId);
    }

    /** The old clip takes the new one's model values; a null new clip leaves it as it is. */
    public void updateClipProperties(MTSingleMediaClip oldClip, MTSingleMediaClip newClip) {
        if (newClip != null && newClip != oldClip) {
            oldClip.refreshClipModelByModel(newClip);
        }
    }

    public void updateClipTransform(MTSingleMediaClip oldClip, MTSingleMediaClip newClip) {
        refreshFrame(oldClip.getClipId());
        refreshCanvas(oldClip.getClipId());
    }

    public void updateClipAppearance(MTSingleMediaClip oldClip, MTSingleMediaClip newClip) {
        refreshFlip(oldClip.getClipId());
    }

    /** Clips carry no audio fields of their own; their track's sound follows its file. */
    public void updateClipAudio(MTSingleMediaClip oldClip, MTSingleMediaClip newClip) {
    }

    public void updateClipExtras(MTSingleMediaClip oldClip, MTSingleMediaClip newClip) {
        refreshMask(oldClip.getClipId());
    }

    /** A clip is valid when it exists, has a track and its range isn't reversed. */
    public boolean checkClip(int clipId) {
        MTSingleMediaClip clip = clip(clipId);
        return clip != null && track(clipId) != null && clip.getEndTime() >= clip.getStartTime();
    }

    public void refreshCanvas(int clipId) {
        MTITrack track = track(clipId);
        MediaOutputConfig model = editor.getModel();
        if (track != null && model != null && model.hasOutputSize()) {
            track.setCenter(model.getOutputWidth() / 2f, model.getOutputHeight() / 2f);
        }
    }

    public void refreshFrame(int clipId) {
        MTSingleMediaClip clip = clip(clipId);
        MTITrack track = track(clipId);
        if (clip != null && track != null) {
            track.setFileStartTime(clip.getStartTime());
            track.setDuration(clip.getDuration());
            // the clip's group plays as long as its clip, so a trimmed range is what plays and saves
            MTClipWrap wrap = editor.getTimelineHolder().findClipWrapById(clips, clipId);
            if (wrap != null) {
                editor.getTimelineHolder().updateClipInfo(wrap.getMediaClipIndex(), wrap.getSingleClipIndex(), clips, groups, editor.getModel());
            }
        }
    }

    /** Fits the clip inside the output. */
    public void refreshCrop(int clipId) {
        MTSingleMediaClip clip = clip(clipId);
        MediaOutputConfig model = editor.getModel();
        if (clip != null && model != null && model.hasOutputSize()) {
            editor.getTimelineHolder().applyScaleType(MTMediaClipScaleType.CENTER_INSIDE,
                    new int[]{model.getOutputWidth(), model.getOutputHeight()}, clip);
        }
    }

    public void refreshFlip(int clipId) {
        MTSingleMediaClip clip = clip(clipId);
        MTITrack track = track(clipId);
        if (clip != null && track != null) {
            track.setRotateAngle(clip.getMVRotation());
        }
    }

    /** Clips carry no colour fields of their own: a hidden snapshot hides its track. */
    public void refreshColor(int clipId) {
        MTITrack track = track(clipId);
        if (track != null) {
            track.setVisible(isSnapshotOn(clipId));
        }
    }

    public void refreshMask(int clipId) {
        MTSingleMediaClip clip = clip(clipId);
        MTITrack track = track(clipId);
        if (clip != null && track != null) {
            track.setTouchEventFlag(clip.getTouchEventFlag());
            track.setTrackAdsorbFlags(clip.getTrackAdsorbFlags());
        }
    }
}
