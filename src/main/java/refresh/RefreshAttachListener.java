/*
 * Single-method callback taking a non-null AnyLayer through onRefreshAttach; it can be a lambda.
 */
package refresh;

import androidx.annotation.NonNull;

import refreshlayout.AnyLayer;

public interface RefreshAttachListener {
    void onRefreshAttach(@NonNull AnyLayer parent);
}
