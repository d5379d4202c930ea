package groupfilter;

import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.ChainItem;
import com.renvozo.mtimagekit.filters.MTIKFilter;

import java.util.ArrayList;

/**
 * The saved state of a group filter: the children it held.
 */
public class GroupChainItem extends ChainItem {
    public ArrayList<MTIKFilter> childFilters;

    @Override
    public void apply(MTIKManager manager) {
    }
}
