package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.renvozo.library.account.R;
import account.databinding.ExpandablePlatformsBinding;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSloganView;
import account.databinding.PlatformLoginBinding;

/** Binds layout accountsdk_platform_login_activity: its views with ids, and its included layouts; it has no variables. */
public class PlatformLoginActivityBindingImpl extends PlatformLoginBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sIncludes.setIncludes(0, new String[]{"account_platform_expandable_fragment"}, new int[]{5}, new int[]{R.layout.account_platform_expandable_fragment});
        sViewsWithIds.put(R.id.accountsdk_login_top_bar, 1);
        sViewsWithIds.put(R.id.iv_slogan_bg, 2);
        sViewsWithIds.put(R.id.account_slogan_view, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }

    private long mDirtyFlags = -1L;

    public PlatformLoginActivityBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PlatformLoginActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AccountSdkNewTopBar) bindings[1]
            , (ImageView) bindings[2]
            , (AccountSloganView) bindings[3]
            , (RecyclerView) bindings[4]
            , (ExpandablePlatformsBinding) bindings[5]);
        setContainedBinding(this.clyOtherPlatform);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        if (clyOtherPlatform != null) clyOtherPlatform.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (clyOtherPlatform != null && clyOtherPlatform.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        if (clyOtherPlatform != null) executeBindingsOn(clyOtherPlatform);
    }
}
