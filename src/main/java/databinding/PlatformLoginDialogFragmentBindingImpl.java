package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.renvozo.library.account.R;
import account.databinding.ExpandablePlatformsBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

/** Binds layout accountsdk_platform_login_dialog_fragment: its views with ids, and its included layouts; it has no variables. */
public class PlatformLoginDialogFragmentBindingImpl extends AccountsdkPlatformLoginDialogFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sIncludes.setIncludes(0, new String[]{"account_platform_expandable_fragment"}, new int[]{3}, new int[]{R.layout.account_platform_expandable_fragment});
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    private long mDirtyFlags = -1L;

    public PlatformLoginDialogFragmentBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PlatformLoginDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AccountHalfScreenTitleView) bindings[1]
            , (RecyclerView) bindings[2]
            , (ExpandablePlatformsBinding) bindings[3]);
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
