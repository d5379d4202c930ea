package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

/** Binds layout accountsdk_login_sso_activity: its views with ids; it has no variables. */
public class SsoActivityBindingImpl extends AccountsdkLoginSsoActivityBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.accountsdk_login_top_bar, 1);
        sViewsWithIds.put(R.id.btn_login_sso, 2);
        sViewsWithIds.put(R.id.iv_login_avatar, 3);
        sViewsWithIds.put(R.id.iv_slogan_bg, 4);
        sViewsWithIds.put(R.id.tv_login_name, 5);
        sViewsWithIds.put(R.id.tv_login_switch, 6);
        sViewsWithIds.put(R.id.tv_sub_title, 7);
    }

    private long mDirtyFlags = -1L;

    public SsoActivityBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    /** For a layout inflated as a list of root views; the first one is its root. */
    public SsoActivityBindingImpl(DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots[0]);
    }

    private SsoActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AccountSdkNewTopBar) bindings[1]
            , (AccountCustomButton) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]);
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
