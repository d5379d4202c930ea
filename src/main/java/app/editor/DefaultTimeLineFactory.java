/*
 * Builds a timeline from media clips by turning each media clip into one group that holds a track
 * per single clip, with preparation, group and track creation done through the editor's
 * EditHelper. Media clips whose group cannot be created are left out with a warning.
 */
package app.editor;

import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVGroup;
import com.renvozo.media.mtmvcore.MTMVTimeLine;

import java.util.List;

import log.EffectLog;

public class DefaultTimeLineFactory extends TimelineBuilder {
    /**
     * 为MediaClip创建MVGroup，并把其中每个SingleClip的Track加入Group
     */
    @Override
    public MTMVGroup createClipGroup(MTMediaClip clip, BaseEditor editor) {
        EditHelper helper = editor.getTimelineHolder();
        editor.getModel();
        List<MTSingleMediaClip> clips = clip.getClips();
        for (MTSingleMediaClip singleClip : clips) {
            EditHelper.prepareClip(editor.getContext(), singleClip);
        }
        // Group duration comes from the first single clip only, so each media clip needs at least
        // one; for example start 1000 and end 4000 give 3000.
        MTSingleMediaClip clip0 = clips.get(0);
        long durationMs = clip0.getEndTime() - clip0.getStartTime();
        MTMVGroup group = helper.createGroup(clip0, durationMs);
        if (group != null) {
            for (MTSingleMediaClip c : clips) {
                MTITrack track = createTrack(c, editor);
                // Null tracks are skipped; each added track is also registered with the helper.
                if (track != null) {
                    group.addTrack(track);
                    helper.registerTrack(track);
                }
            }
            // The group id is written back as the media id, only when a group was made.
            clip.setMediaId(group.getGroupID());
        }
        return group;
    }

    public MTITrack createTrack(MTSingleMediaClip singleClip, BaseEditor editor) {
        return editor.getTimelineHolder().createTrack(singleClip, editor.getModel());
    }

    /**
     * 根据Clips创建对应的MTMVTimeLine，创建失败的Group会被跳过
     */
    @Override
    public MTMVTimeLine createTimeline(List<MTMediaClip> clips, BaseEditor editor) {
        MTMVTimeLine timeLine = new MTMVTimeLine();
        MTMVGroup group;
        for (MTMediaClip clip : clips) {
            group = createClipGroup(clip, editor);
            if (group == null) {
                EffectLog.warn("MTDefaultTimeLineFactory", "create group fail");
                continue;
            }
            timeLine.pushBackGroup(group);
            // Each pushed group is released here right after it is added.
            group.release();
        }
        return timeLine;
    }
}
