/*
 * Exposes an expand button and two linear layouts of one layout as public final fields. The
 * constructor forwards binding setup to ViewDataBinding and stores the views in the order its
 * subclass passes them.
 */
package account.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ExpandablePlatformsBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnExpand;
    @NonNull
    public final LinearLayout llyExpand;
    @NonNull
    public final LinearLayout otherPlatforms;

    protected ExpandablePlatformsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView btnExpand, LinearLayout llyExpand, LinearLayout otherPlatforms
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnExpand = btnExpand;
        this.llyExpand = llyExpand;
        this.otherPlatforms = otherPlatforms;
    }
}
