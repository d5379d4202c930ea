package account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of accountsdk_half_screen_titile_bar, the half-screen title: left and right icons, title and subtitle. */
public abstract class HalfScreenTitleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivLeft;
    @NonNull
    public final ImageView ivRight;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView tvTitle;

    protected HalfScreenTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivLeft, ImageView ivRight, TextView subtitleView, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.subtitleView = subtitleView;
        this.tvTitle = tvTitle;
    }
}
