/*
 * Gives typed, non-null access to seven views of one layout through public final fields. A
 * subclass locates the views and hands them to the protected constructor. That constructor passes
 * the binding component, the root and the observed-field count on to ViewDataBinding, then stores
 * each view.
 */
package account.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

public abstract class AccountFragmentBinding extends ViewDataBinding {
    @NonNull
    public final View spacerView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AccountHalfScreenTitleView titleView;
    @NonNull
    public final TextView leftText;
    @NonNull
    public final TextView rightText;

    /**
     * Each view argument is stored in the field of the same name, so a subclass must pass them in
     * this declared order. Swapping the two TextView arguments would still compile but would bind
     * leftText and rightText the wrong way round.
     */
    protected AccountFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View spacerView, ConstraintLayout contentLayout, FrameLayout fragmentContainer
        , RecyclerView recyclerView, AccountHalfScreenTitleView titleView, TextView leftText
        , TextView rightText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spacerView = spacerView;
        this.contentLayout = contentLayout;
        this.fragmentContainer = fragmentContainer;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.leftText = leftText;
        this.rightText = rightText;
    }
}
