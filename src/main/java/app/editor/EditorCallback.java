/*
 * Callbacks for editor listeners covering edit lifecycle, timeline, player, clip, keyframe and
 * track changes; only onKeyframeChanged returns a value.
 */
package app.editor;

import app.effect.TrackEffect;

import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVTimeLine;

public interface EditorCallback {

    void onEditStart();

    void onTimelineChanged(MTMVTimeLine timeLine);

    void onPlayerChanged(com.renvozo.library.mtmediakit.player.PlayerController player);

    void onClipChanged(int clipId, MTSingleMediaClip clip);

    /**
     * Start time and duration are boxed Long values, unlike the int indexes.
     */
    boolean onKeyframeChanged(String spriteId, int trackIndex, Long startTime, Long duration, MTITrack.MTTrackKeyframeInfo info, TrackEffect<?, ?> effect, int action);

    void onEditStop();

    void onEditPause();

    void onEditReset();

    void onTrackChanged(MTITrack track, int group, int trackIndex, int action);

    void onEditRelease();
}
