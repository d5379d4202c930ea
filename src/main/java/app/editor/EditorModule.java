package app.editor;

/** A piece of editing that the editor manager keeps, told of size changes and its end. */
public interface EditorModule {
    void attach(EditorModuleHost editorManager);

    void onSizeChanged(int width, int height);

    void onDestroy();
}
