/*
 * Abstract contract for building a timeline from a list of media clips, and a group from one clip,
 * for a given editor.
 */
package app.editor;

import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.media.mtmvcore.MTMVGroup;
import com.renvozo.media.mtmvcore.MTMVTimeLine;

import java.util.List;

/**
 * 专门用于构建时间线
 */
public abstract class TimelineBuilder {

    public abstract MTMVTimeLine createTimeline(List<MTMediaClip> mediaClips, BaseEditor editor);

    public abstract MTMVGroup createClipGroup(MTMediaClip clip, BaseEditor editor);

}
