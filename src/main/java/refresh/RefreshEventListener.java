/*
 * Combines the init, attach and state listeners and adds header and footer callbacks for
 * finishing, moving, release and state change. Header callbacks take an AssetCopier and footer
 * callbacks take an AigcTaskMetadata. Unlike RefreshStateListener, header and footer states here
 * are plain ints. None of the eleven methods has a default, so an implementation must supply all
 * of them.
 */
package refresh;

import refreshlayout.AssetCopier;
import refreshlayout.AigcTaskMetadata;

public interface RefreshEventListener extends RefreshInitListener, RefreshAttachListener, RefreshStateListener {
    void onHeaderFinished(AssetCopier assetCopier, boolean success);

    void onFooterFinished(AigcTaskMetadata aigcTaskMetadata, boolean success);

    void onHeaderMoved(AssetCopier assetCopier, int offset, int height);

    void onHeaderReleased(AssetCopier assetCopier, boolean dragging, float percent, int offset, int height, int maxHeight);

    void onFooterMoved(AigcTaskMetadata aigcTaskMetadata, int offset, int height);

    void onFooterReleased(AigcTaskMetadata aigcTaskMetadata, boolean dragging, float percent, int offset, int height, int maxHeight);

    void onFooterStateChanged(AigcTaskMetadata aigcTaskMetadata, int oldState, int newState);

    void onHeaderStateChanged(AssetCopier assetCopier, int oldState, int newState);
}
