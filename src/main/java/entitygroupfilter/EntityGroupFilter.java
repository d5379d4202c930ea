package entitygroupfilter;

import app.filter.EditableFilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

import java.util.ArrayList;

/**
 * A group of filters that act as one entity (an image and its effects). Its children and
 * selection live in its native filter.
 */
public class EntityGroupFilter extends EditableFilter {
    private boolean childrenUnused;

    public EntityGroupFilter() {
        super();
    }

    public EntityGroupFilter(long nativeInstance) {
        super(nativeInstance);
    }

    public ArrayList<MTIKFilter> getEntityFilters() {
        return getChildFilters();
    }

    public MTIKFilter getSelectedFilter() {
        return null;
    }

    public MTIKFilter selectedFilter() {
        return getSelectedFilter();
    }

    public void setChildrenUnused(boolean unused) {
        childrenUnused = unused;
    }
}
