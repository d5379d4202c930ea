package containerfilter;

import app.filter.EditableFilter;

/**
 * A filter of the image kit that holds other filters; its work is done by its native filter.
 */
public class ContainerFilter extends EditableFilter {
    public ContainerFilter() {
        super();
    }

    public ContainerFilter(long nativeInstance) {
        super(nativeInstance);
    }
}
