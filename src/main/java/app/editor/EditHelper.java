package app.editor;

/**
 * Holds an editor's timeline while it is built and edited (see BaseEditor#getTimelineHolder).
 */
public class EditHelper {
}
