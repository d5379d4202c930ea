package account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of accountsdk_new_top_layout, the full-screen top bar: back and right buttons, right text and title. */
public abstract class NewTopBarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivLeftBtn;
    @NonNull
    public final ImageView ivRightBtn;
    @NonNull
    public final TextView tvRight;
    @NonNull
    public final TextView tvTitle;

    protected NewTopBarBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivLeftBtn, ImageView ivRightBtn, TextView tvRight, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLeftBtn = ivLeftBtn;
        this.ivRightBtn = ivRightBtn;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }
}
