package topbar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for the top bar that the editor's layouts include.
 */
public final class IncludedTopBarBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private IncludedTopBarBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedTopBarBinding bind(@NonNull View rootView) {
        return new IncludedTopBarBinding(rootView);
    }
}
