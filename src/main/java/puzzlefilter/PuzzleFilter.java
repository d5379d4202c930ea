package puzzlefilter;

import app.filter.EditableFilter;

/**
 * A filter of the image kit that holds other filters; its work is done by its native filter.
 */
public class PuzzleFilter extends EditableFilter {
    public PuzzleFilter() {
        super();
    }

    public PuzzleFilter(long nativeInstance) {
        super(nativeInstance);
    }
}
