/*
 * Single-method callback that reports an AnyLayer with its old and new RefreshStateEnum values;
 * all three arguments are marked non-null.
 */
package refresh;

import androidx.annotation.NonNull;

import com.talralor.genme.widget.refreshLayout.constant.RefreshStateEnum;

import refreshlayout.AnyLayer;

public interface RefreshStateListener {
    void onStateChanged(@NonNull AnyLayer parent,
                        @NonNull RefreshStateEnum oldState,
                        @NonNull RefreshStateEnum newState);
}
