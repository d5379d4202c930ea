/*
 * Single-method callback taking a non-null AnyLayer through onRefreshInit; it can be a lambda.
 */
package refresh;

import androidx.annotation.NonNull;

import refreshlayout.AnyLayer;

public interface RefreshInitListener {
    void onRefreshInit(@NonNull AnyLayer parent);
}
