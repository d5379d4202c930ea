package app.editor;

/** What an editor module is attached to. */
public interface EditorModuleHost {
}
