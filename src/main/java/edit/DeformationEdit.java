package edit;

import android.graphics.PointF;

import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;

import java.util.HashMap;
import java.util.Map;

import app.editor.AldaTro;

/** The four corner points each clip is drawn to, from its own size until it is deformed. */
public class DeformationEdit extends EditModule {
    private final Map<Integer, PointF[]> points = new HashMap<>();

    public DeformationEdit(AldaTro editor) {
        super(editor);
    }

    public PointF[] getDeformationPoints(int clipId) {
        return points.get(clipId);
    }

    /** Sets the clip's corners to its own rectangle; with keep, corners already set stay. */
    public void setDeformation(int clipId, boolean keep) {
        MTSingleMediaClip clip = clip(clipId);
        if (clip == null || (keep && points.containsKey(clipId))) {
            return;
        }
        float w = clip.getWidth();
        float h = clip.getHeight();
        points.put(clipId, new PointF[]{new PointF(0, 0), new PointF(w, 0), new PointF(w, h), new PointF(0, h)});
    }

    public void refreshDeformation(int clipId) {
        setDeformation(clipId, true);
    }

    @Override
    public void onReleaseTimeline() {
        points.clear();
    }
}
