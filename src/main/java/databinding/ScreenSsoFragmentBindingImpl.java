package databinding;

import account.databinding.SsoLoginBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

/** Binds layout accountsdk_login_screen_sso_fragment: its views with ids; it has no variables. */
public class ScreenSsoFragmentBindingImpl extends SsoLoginBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.avatar_view, 1);
        sViewsWithIds.put(R.id.login_button, 2);
        sViewsWithIds.put(R.id.switch_text, 3);
        sViewsWithIds.put(R.id.title_view, 4);
        sViewsWithIds.put(R.id.tv_login_name, 5);
        sViewsWithIds.put(R.id.tv_sso_title, 6);
    }

    private long mDirtyFlags = -1L;

    public ScreenSsoFragmentBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    /** For a layout inflated as a list of root views; the first one is its root. */
    public ScreenSsoFragmentBindingImpl(DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots[0]);
    }

    private ScreenSsoFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (AccountCustomButton) bindings[2]
            , (TextView) bindings[3]
            , (AccountHalfScreenTitleView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]);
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
