package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

/** Binds layout account_sdk_quick_login_dialog: its views with ids, and its included layouts; it has no variables. */
public class QuickLoginDialogBindingImpl extends QuickLoginBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sIncludes.setIncludes(0, new String[]{"account_layout_quick_login"}, new int[]{2}, new int[]{R.layout.account_layout_quick_login});
        sViewsWithIds.put(R.id.title_view, 1);
    }

    private long mDirtyFlags = -1L;

    public QuickLoginDialogBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private QuickLoginDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AccountHalfScreenTitleView) bindings[1]
            , (account.databinding.QuickLoginBinding) bindings[2]);
        setContainedBinding(this.loginLayout);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        if (loginLayout != null) loginLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (loginLayout != null && loginLayout.hasPendingBindings()) {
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
        if (loginLayout != null) executeBindingsOn(loginLayout);
    }
}
