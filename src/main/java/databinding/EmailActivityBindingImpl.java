package databinding;

import account.databinding.LoginEmailBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountSdkClearEditText;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSloganView;

/** Binds layout accountsdk_login_email_activity: its views with ids; it has no variables. */
public class EmailActivityBindingImpl extends LoginEmailBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.account_slogan_view, 1);
        sViewsWithIds.put(R.id.accountsdk_login_top_bar, 2);
        sViewsWithIds.put(R.id.btn_login_email, 3);
        sViewsWithIds.put(R.id.cb_show_password, 4);
        sViewsWithIds.put(R.id.et_login_email, 5);
        sViewsWithIds.put(R.id.et_login_email_password, 6);
        sViewsWithIds.put(R.id.iv_slogan_bg, 7);
    }

    private long mDirtyFlags = -1L;

    public EmailActivityBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    /** For a layout inflated as a list of root views; the first one is its root. */
    public EmailActivityBindingImpl(DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots[0]);
    }

    private EmailActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AccountSloganView) bindings[1]
            , (AccountSdkNewTopBar) bindings[2]
            , (AccountCustomButton) bindings[3]
            , (CheckBox) bindings[4]
            , (AccountSdkClearEditText) bindings[5]
            , (AccountSdkClearEditText) bindings[6]
            , (ImageView) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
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
    }
}
