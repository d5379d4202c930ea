package app.editor;

/** The state of an edit session that AldaTro keeps from initEditors on; it holds nothing of its own yet. */
public class EditState {
}
