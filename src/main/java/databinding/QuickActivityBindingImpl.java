package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.renvozo.library.account.R;
import android.widget.ImageView;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSloganView;
import account.databinding.LoginQuickBinding;

/** Binds layout accountsdk_login_quick_activity: its views with ids, and its included layouts; it has no variables. */
public class QuickActivityBindingImpl extends LoginQuickBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sIncludes.setIncludes(0, new String[]{"account_layout_quick_login"}, new int[]{4}, new int[]{R.layout.account_layout_quick_login});
        sViewsWithIds.put(R.id.accountsdk_login_top_bar, 1);
        sViewsWithIds.put(R.id.iv_slogan_bg, 2);
        sViewsWithIds.put(R.id.account_slogan_view, 3);
    }

    private long mDirtyFlags = -1L;

    public QuickActivityBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private QuickActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AccountSdkNewTopBar) bindings[1]
            , (ImageView) bindings[2]
            , (AccountSloganView) bindings[3]
            , (account.databinding.QuickLoginBinding) bindings[4]);
        setContainedBinding(this.loginButtons);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        if (loginButtons != null) loginButtons.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (loginButtons != null && loginButtons.hasPendingBindings()) {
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
        if (loginButtons != null) executeBindingsOn(loginButtons);
    }
}
