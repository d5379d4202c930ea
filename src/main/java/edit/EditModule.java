package edit;

import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.library.mtmediakit.player.PlayerController;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVGroup;

import java.util.List;

import app.editor.AldaTro;

/**
 * One part of an editor's work. The editor tells each module of its clips, groups, player and
 * lifecycle; a module keeps what it needs of them.
 */
public abstract class EditModule {
    protected final AldaTro editor;
    protected List<MTMediaClip> clips;
    protected List<MTMVGroup> groups;
    protected PlayerController player;

    protected EditModule(AldaTro editor) {
        this.editor = editor;
    }

    /** The single clip with this id, or null. */
    protected MTSingleMediaClip clip(int clipId) {
        return editor.getTimelineHolder() == null ? null : editor.getTimelineHolder().findSingleClip(clips, clipId);
    }

    /** The track made for the clip with this id, or null. */
    protected MTITrack track(int clipId) {
        return editor.getTimelineHolder() == null ? null : editor.getTimelineHolder().findTrack(groups, clipId);
    }

    public void onClipsChanged(List<MTMediaClip> clips) {
        this.clips = clips;
    }

    public void onGroupsChanged(List<MTMVGroup> groups) {
        this.groups = groups;
    }

    public void onPlayerChanged(PlayerController player) {
        this.player = player;
    }

    public void onTrackChanged(MTITrack track, int clipIdx, int trackIdx, int action) {
    }

    public void onEditStart() {
    }

    public void onEditEnd() {
    }

    public void onReleaseTimeline() {
    }

    public void onRelease() {
    }

    public void onShutDown() {
        player = null;
    }
}
