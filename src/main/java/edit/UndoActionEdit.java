package edit;

import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import app.editor.AldaTro;

/** The clips each edit replaced, newest last: an undo is possible while there is one. */
public class UndoActionEdit extends EditModule {
    private final Deque<List<MTMediaClip>> history = new ArrayDeque<>();

    public UndoActionEdit(AldaTro editor) {
        super(editor);
    }

    @Override
    public void onClipsChanged(List<MTMediaClip> clips) {
        if (this.clips != null && clips != null && this.clips != clips) {
            history.push(new ArrayList<>(this.clips));
        }
        super.onClipsChanged(clips);
    }

    public boolean canUndo() {
        return !history.isEmpty();
    }

    @Override
    public void onShutDown() {
        history.clear();
        super.onShutDown();
    }
}
