package edit;

import app.editor.AldaTro;

/** The editor's temporary timeline; it keeps nothing beyond what every module is told. */
public class TmpTimeLineEdit extends EditModule {
    public TmpTimeLineEdit(AldaTro editor) {
        super(editor);
    }
}
