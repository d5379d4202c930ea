package com.renvozo.library.account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of account_item_third_party: a third-party login row, its icon and name. */
public abstract class ItemThirdPartyBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView tvName;

    protected ItemThirdPartyBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView tvName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.tvName = tvName;
    }
}
