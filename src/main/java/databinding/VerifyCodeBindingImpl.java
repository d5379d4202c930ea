package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import binding.AccountViewVerifyCodeBinding;
import com.renvozo.library.account.R;

/** Binds layout account_view_verify_code: its views with ids; it has no variables. */
public class VerifyCodeBindingImpl extends AccountViewVerifyCodeBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cursor_line, 1);
        sViewsWithIds.put(R.id.et_input_code, 2);
        sViewsWithIds.put(R.id.tv_verify_code_1, 3);
        sViewsWithIds.put(R.id.tv_verify_code_2, 4);
        sViewsWithIds.put(R.id.tv_verify_code_3, 5);
        sViewsWithIds.put(R.id.tv_verify_code_4, 6);
        sViewsWithIds.put(R.id.view_divide_1, 7);
        sViewsWithIds.put(R.id.view_divide_2, 8);
        sViewsWithIds.put(R.id.view_divide_3, 9);
        sViewsWithIds.put(R.id.view_divide_4, 10);
    }

    private long mDirtyFlags = -1L;

    public VerifyCodeBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    /** For a layout inflated as a list of root views; the first one is its root. */
    public VerifyCodeBindingImpl(DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots[0]);
    }

    private VerifyCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (EditText) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (View) bindings[7]
            , (View) bindings[8]
            , (View) bindings[9]
            , (View) bindings[10]);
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
