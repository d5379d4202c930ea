package edit;

import com.renvozo.media.mtmvcore.MTITrack;

import java.util.HashMap;
import java.util.Map;

import app.editor.AldaTro;
import app.editor.EditorConfig;
import app.editor.EditorManager;

/**
 * The editor's detection: the label its detection service runs under, and the last event the core
 * reported for each track, dropped when the timeline is rebuilt.
 */
public class DetectEdit extends EditModule {
    public String config = "MTDetectEdit";
    private EditorManager manager;
    private final Map<Integer, Integer> trackEvents = new HashMap<>();

    public DetectEdit(AldaTro editor) {
        super(editor);
    }

    public void init(EditorManager manager, EditorConfig editorConfig) {
        this.manager = manager;
        if (editorConfig.cacheKey != null) {
            config = editorConfig.cacheKey;
        }
    }

    public EditorManager getManager() {
        return manager;
    }

    public void refresh() {
        trackEvents.clear();
    }

    public Integer getTrackEvent(int trackId) {
        return trackEvents.get(trackId);
    }

    @Override
    public void onTrackChanged(MTITrack track, int clipIdx, int trackIdx, int action) {
        if (track != null) {
            trackEvents.put(track.getTrackID(), action);
        }
    }
}
