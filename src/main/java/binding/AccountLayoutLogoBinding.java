package binding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.renvozo.library.account.widget.AutoSizeTextView;

/** Binding of account_layout_logo: the app logo and slogan. */
public abstract class AccountLayoutLogoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final AutoSizeTextView tvSlogan;

    protected AccountLayoutLogoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivLogo, AutoSizeTextView tvSlogan) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLogo = ivLogo;
        this.tvSlogan = tvSlogan;
    }
}
