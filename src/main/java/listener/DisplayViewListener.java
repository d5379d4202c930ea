package listener;

import com.renvozo.mtimagekit.inOut.MTIKDisplayView;

/**
 * Only onDisplayViewUpdated must be implemented; create, destroy and swap to screen default to
 * no-ops.
 */
public interface DisplayViewListener {
    default void onDisplayViewCreated(MTIKDisplayView view) {
    }

    void onDisplayViewUpdated(MTIKDisplayView view);

    default void onDisplayViewDestroyed(MTIKDisplayView view) {
    }

    default void onDisplayViewSwapToScreen(MTIKDisplayView view) {
    }
}
