package entitygroupfilter;

import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.ChainItem;
import com.renvozo.mtimagekit.filters.MTIKFilter;

import java.util.ArrayList;

/**
 * The saved state of an entity group filter: the children it held.
 */
public class EntityGroupChainItem extends ChainItem {
    public ArrayList<MTIKFilter> childFilters;

    @Override
    public void apply(MTIKManager manager) {
    }
}
