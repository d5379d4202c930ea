package app.editor;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.renvozo.library.mtmediakit.constants.MTMediaClipScaleType;
import com.renvozo.library.mtmediakit.constants.MTMediaEffectType;
import com.renvozo.library.mtmediakit.model.MTBeforeAfterSnapshotClipWrap;
import com.renvozo.library.mtmediakit.model.MTClipWrap;
import com.renvozo.library.mtmediakit.model.MTRatioSize;
import com.renvozo.library.mtmediakit.model.MediaOutputConfig;
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVGroup;
import com.renvozo.media.mtmvcore.MTMVTimeLine;
import com.renvozo.media.mtmvcore.MTMVTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.effect.EffectBase;
import app.effect.TrackEffect;
import zc.DefaultCanvas;

/**
 * Holds an editor's timeline while it is built and edited (see BaseEditor#getTimelineHolder): the
 * clips bound to its groups, the track made for each single clip, and the lookups over them.
 */
public class EditHelper {
    private final Map<Integer, MTITrack> tracksByClip = new HashMap<>();
    private final List<MTITrack> tracks = new ArrayList<>();
    private List<MTMediaClip> boundClips = new ArrayList<>();

    /** Reads the size of an image clip from its file when it is unset, and plays a clip to its file's end when no end is set. */
    public static void prepareClip(Context context, MTSingleMediaClip clip) {
        if ((clip.getWidth() <= 0 || clip.getHeight() <= 0) && clip.getPath() != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(clip.getPath(), options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                clip.setWidth(options.outWidth);
                clip.setHeight(options.outHeight);
            }
        }
        if (clip.getEndTime() <= clip.getStartTime() && clip.getFileDuration() > 0) {
            clip.setEndTime(clip.getFileDuration());
        }
    }

    public static void prepareClips(Context context, List<MTMediaClip> clips) {
        for (MTMediaClip clip : clips) {
            for (MTSingleMediaClip single : clip.getClips()) {
                prepareClip(context, single);
            }
        }
    }

    public boolean isTimelineValid(MTMVTimeLine timeline) {
        return timeline != null && !timeline.isNativeReleased();
    }

    public void checkTimeline(MTMVTimeLine timeline) {
        if (!isTimelineValid(timeline)) {
            throw new RuntimeException("timeline is not valid: " + timeline);
        }
    }

    public MTMVGroup createGroup(MTSingleMediaClip clip, long duration) {
        MTMVGroup group = new MTMVGroup();
        group.setDuration(duration);
        return group;
    }

    /** A track for the clip's file over its played range, at the clip's size, or null when the clip has no file or the core makes none. */
    public MTITrack createTrack(MTSingleMediaClip clip, MediaOutputConfig model) {
        if (clip.getPath() == null || clip.getPath().isEmpty()) {
            return null;
        }
        MTITrack track = MTMVTrack.CreateVideoTrack(clip.getPath(), clip.getStartTime(), clip.getEndTime(), 0);
        if (track == null) {
            return null;
        }
        track.setDuration(clip.getDuration());
        track.setWidthAndHeight(clip.getWidth(), clip.getHeight());
        if (model != null && model.hasOutputSize()) {
            track.setCenter(model.getOutputWidth() / 2f, model.getOutputHeight() / 2f);
        }
        tracksByClip.put(clip.getClipId(), track);
        return track;
    }

    public void registerTrack(MTITrack track) {
        tracks.add(track);
    }

    /** Binds each media clip to the group made for it: the group's id becomes the clip's media id. */
    public void bindGroups(List<MTMediaClip> clips, List<MTMVGroup> groups) {
        boundClips = clips;
        for (int i = 0; i < Math.min(clips.size(), groups.size()); i++) {
            clips.get(i).setMediaId(groups.get(i).getGroupID());
        }
    }

    /** Releases the groups and the tracks made for them; false when there was none. */
    public boolean releaseGroups(List<MTMVGroup> groups) {
        if (groups == null || groups.isEmpty()) {
            return false;
        }
        for (MTMVGroup group : groups) {
            group.release();
        }
        groups.clear();
        for (MTITrack track : tracks) {
            track.release();
        }
        tracks.clear();
        tracksByClip.clear();
        return true;
    }

    public MTSingleMediaClip getMainClip(MTMediaClip clip) {
        return clip.getDefClip();
    }

    public List<MTSingleMediaClip> getSingleClips(MTMediaClip clip) {
        return clip.getClips();
    }

    /**
     * The output size for a clip: its own size scaled down to fit the model's largest size (a side
     * given as DefaultCanvas.SPECIAL_OUTPUT_SIZE takes the clip's), made even.
     */
    public int[] computeMvSize(MTRatioSize ratio, MTSingleMediaClip clip, MediaOutputConfig model) {
        int w = ratio.width > 0 ? ratio.width : DefaultCanvas.width;
        int h = ratio.height > 0 ? ratio.height : DefaultCanvas.height;
        int maxW = model.getMaxWidth() == DefaultCanvas.SPECIAL_OUTPUT_SIZE ? w : model.getMaxWidth();
        int maxH = model.getMaxHeight() == DefaultCanvas.SPECIAL_OUTPUT_SIZE ? h : model.getMaxHeight();
        float scale = Math.min(1f, Math.min(maxW / (float) w, maxH / (float) h));
        return new int[]{Math.max(2, Math.round(w * scale) / 2 * 2), Math.max(2, Math.round(h * scale) / 2 * 2)};
    }

    /** Scales and centers the clip's track on a canvas of size[0] x size[1]: filled (crop) or fitted (inside). */
    public void applyScaleType(MTMediaClipScaleType type, int[] size, MTSingleMediaClip clip) {
        MTITrack track = tracksByClip.get(clip.getClipId());
        if (track == null || clip.getWidth() <= 0 || clip.getHeight() <= 0) {
            return;
        }
        float sx = size[0] / (float) clip.getWidth();
        float sy = size[1] / (float) clip.getHeight();
        float scale = type == MTMediaClipScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        track.setScale(scale, scale);
        track.setCenter(size[0] / 2f, size[1] / 2f);
    }

    public MTITrack findTrack(List<MTMVGroup> groups, int clipId) {
        return tracksByClip.get(clipId);
    }

    public MTSingleMediaClip findSingleClip(List<MTMediaClip> clips, int clipId) {
        MTClipWrap wrap = findClipWrapById(clips, clipId);
        return wrap == null ? null : wrap.getMediaClip().getClip(wrap.getSingleClipIndex());
    }

    public MTSingleMediaClip getClip(List<MTMediaClip> clips, int clipId, List<MTMVGroup> groups, MediaOutputConfig model) {
        return findSingleClip(clips, clipId);
    }

    public boolean containsClip(List<MTMediaClip> clips, int clipId) {
        return findSingleClip(clips, clipId) != null;
    }

    public MTClipWrap findClipWrapById(List<MTMediaClip> clips, int clipId) {
        for (int i = 0; clips != null && i < clips.size(); i++) {
            List<MTSingleMediaClip> singles = clips.get(i).getClips();
            for (int j = 0; j < singles.size(); j++) {
                if (singles.get(j).getClipId() == clipId) {
                    return new MTClipWrap(clips.get(i), i, j);
                }
            }
        }
        return null;
    }

    public MTClipWrap findClipWrapBySpecialId(List<MTMediaClip> clips, String specialId) {
        for (int i = 0; clips != null && i < clips.size(); i++) {
            List<MTSingleMediaClip> singles = clips.get(i).getClips();
            for (int j = 0; j < singles.size(); j++) {
                if (specialId != null && specialId.equals(singles.get(j).getSpecialId())) {
                    return new MTClipWrap(clips.get(i), i, j);
                }
            }
        }
        return null;
    }

    public MTSingleMediaClip getClipBySpecialId(List<MTMediaClip> clips, String specialId, List<MTMVGroup> groups, MediaOutputConfig model) {
        MTClipWrap wrap = findClipWrapBySpecialId(clips, specialId);
        return wrap == null ? null : wrap.getMediaClip().getClip(wrap.getSingleClipIndex());
    }

    /** Brings a media clip's group length up to the clip's current length. */
    public void updateClipInfo(int mediaClipIndex, int singleClipIndex, List<MTMediaClip> clips, List<MTMVGroup> groups, MediaOutputConfig model) {
        if (groups != null && mediaClipIndex < groups.size()) {
            groups.get(mediaClipIndex).setDuration(clips.get(mediaClipIndex).getDuration());
        }
    }

    /** The special ids of the bound clips with these ids; null for an id not found. */
    public String[] getSpecialIds(int[] clipIds) {
        String[] ids = new String[clipIds.length];
        for (int i = 0; i < clipIds.length; i++) {
            MTSingleMediaClip clip = findSingleClip(boundClips, clipIds[i]);
            ids[i] = clip == null ? null : clip.getSpecialId();
        }
        return ids;
    }

    /** The ids of the bound clips with these special ids; -1 for one not found. */
    public int[] getClipIds(String[] specialIds) {
        int[] ids = new int[specialIds.length];
        for (int i = 0; i < specialIds.length; i++) {
            MTClipWrap wrap = findClipWrapBySpecialId(boundClips, specialIds[i]);
            ids[i] = wrap == null ? -1 : wrap.getMediaClip().getClip(wrap.getSingleClipIndex()).getClipId();
        }
        return ids;
    }

    /** The first id's clip as the before and the second's as the after; null unless both are found. */
    public MTBeforeAfterSnapshotClipWrap getBeforeAfterSnapshot(List<MTMediaClip> clips, int[] clipIds) {
        if (clipIds == null || clipIds.length < 2) {
            return null;
        }
        MTClipWrap before = findClipWrapById(clips, clipIds[0]);
        MTClipWrap after = findClipWrapById(clips, clipIds[1]);
        return before == null || after == null ? null : new MTBeforeAfterSnapshotClipWrap(before, after);
    }

    /** The media clips whose main clip is of this class tag (e.g. MTPhotoClip.TAG). */
    public List<MTMediaClip> findClipsByTag(List<MTMediaClip> clips, String tag) {
        List<MTMediaClip> found = new ArrayList<>();
        for (MTMediaClip clip : clips) {
            if (tag != null && tag.equals(clip.getDefClip().getClassTag())) {
                found.add(clip);
            }
        }
        return found;
    }

    public TrackEffect<?, ?> findTrackEffectByTag(List<EffectBase> effects, String configPath, MTMediaEffectType type) {
        EffectBase effect = findEffectByTag(effects, type, configPath);
        return effect instanceof TrackEffect ? (TrackEffect<?, ?>) effect : null;
    }

    public EffectBase findEffectByTag(List<EffectBase> effects, MTMediaEffectType type, String configPath) {
        for (EffectBase effect : effects) {
            if (effect.getEffectType() == type && configPath != null && configPath.equals(effect.getConfigPath())) {
                return effect;
            }
        }
        return null;
    }

    /** The valid effect of this type whose track has this id. */
    @SuppressWarnings("unchecked")
    public <T extends EffectBase> T findEffectByClip(List<EffectBase> effects, int trackId, MTMediaEffectType type, boolean allowFixedTimeLine) {
        for (EffectBase effect : effects) {
            if (effect.getEffectType() == type && effect.getTrackId() == trackId && effect.isValid()) {
                return (T) effect;
            }
        }
        return null;
    }

    /** The valid effect whose track has this id, of any type. */
    public EffectBase findEffectAt(List<EffectBase> effects, int trackId, boolean allowFixedTimeline) {
        for (EffectBase effect : effects) {
            if (effect.getTrackId() == trackId && effect.isValid()) {
                return effect;
            }
        }
        return null;
    }
}
