package groupfilter;

import app.filter.EditableFilter;

/**
 * A filter that groups other filters. Its children live in its native filter.
 */
public class GroupFilter extends EditableFilter {
    public GroupFilter() {
        this(true);
    }

    /**
     * A subclass that creates its own native filter passes false.
     */
    public GroupFilter(boolean createNative) {
        super();
    }

    public GroupFilter(long nativeInstance) {
        super(nativeInstance);
    }
}
