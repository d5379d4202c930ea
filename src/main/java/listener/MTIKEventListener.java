/*
 * Callback interface for events from the image-editing engine, such as touches, filter selection
 * and visibility, undo state, masks, stickers and video saving. Every method has a default, so an
 * implementation overrides only what it needs. The void defaults do nothing, and the three text
 * getters return an empty string. shouldReplaceFilter, canHandleKey and onShouldApplyFilter return
 * true, so by default every replacement, key and filter is accepted.
 */
package listener;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextFilter;
import com.renvozo.mtimagekit.param.MTIKControlEventEnum;
import com.renvozo.mtimagekit.param.MTIKError;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKPuzzleText;
import com.renvozo.mtimagekit.param.MTIKUndoRedoCacheInfo;
import com.renvozo.mtimagekit.param.AlignLineInfo;
import com.renvozo.mtimagekit.param.FilterLayerInfo;

import java.util.ArrayList;

public interface MTIKEventListener {
    default void onEventDispatched(MTIKEventType.MTIK_EVENT_TYPE eventType, ArrayList<MTIKFilter> filterList, MTIKFilter focusedFilter, @Deprecated ArrayList<FilterLayerInfo> layerInfoList, ArrayList<AlignLineInfo> alignLineInfoList, boolean needAddAnimation) {
    }

    default void onProcessingChanged(boolean isProcessing) {
    }

    default void onLoadingChanged(boolean isLoading) {
    }

    default void onPreviewChanged(boolean isPrevew) {
    }

    default void onEditStart() {
    }

    default void onUndoStateChanged(boolean canUndo) {
    }

    default void onFilterChecked(MTIKFilter filter, boolean finishEdit) {
    }

    default void onFilterSelected(MTIKFilter filter) {
    }

    default void onFilterVisibilityChanged(MTIKFilter filter, boolean visibility) {
    }

    default void onEditEnd() {
    }

    default void onCancel() {
    }

    /**
     * Unlike the other filter callbacks, the filter arrives as a raw long value rather than an
     * MTIKFilter.
     */
    default void onPointEvent(long MTIKFilterPtr, Point point) {
    }

    default void onTimeRangeChanged(long start, long duration, boolean isFullTime) {
    }

    default void onControlEvent(int index, MTIKControlEventEnum eventEnum, int level, float ratioX, float ratioY) {
    }

    default void onMaskSmear(MTIKFilter filter, MTIKEventType.MTIK_MASK_SMEAR_EVENT event) {
    }

    default void onMarkEvent(MTIKFilter filter, MTIKEventType.MTIK_MARK_EVENT event) {
    }

    default void onIndexChanged(int index) {
    }

    default void onEnhanceEvent(int index, PointF originalTouchPoint, MTIKEventType.MTIK_ENHANCE_EVENT event) {
    }

    default void onEliminateEvent(MTIKEventType.MTIK_ELIMINATE_EVENT event) {
    }

    default void onMagicPenEvent(MTIKEventType.MTIK_MAGIC_PEN_EVENT event) {
    }

    default void onLiquifyEvent(MTIKEventType.MTIK_LIQUIFY_EVENT event) {
    }

    default void onStickerCutoutEvent(MTIKEventType.MTIK_STICKER_CUTOUT_EVENT event) {
    }

    default void onPointsChanged(ArrayList<Float> points) {
    }

    default void onTouchEnabledChanged(boolean isEnabled) {
    }

    default void onFilterListChanged(ArrayList<MTIKFilter> filterList) {
    }

    default void onTextSmear(MTIKTextFilter filter, MTIKEventType.MTIK_TEXT_SMEAR_EVENT event) {
    }

    /**
     * Returns an empty string by default, so an implementation that does not override it supplies
     * no display text for any displayType.
     */
    default String getDisplayText(String text, int displayType) {
        return "";
    }

    default String getPuzzleTextLabel(MTIKPuzzleText puzzleText) {
        return "";
    }

    default String getLocalizedText(String text) {
        return "";
    }

    default void onError(MTIKError error) {
    }

    default void onScaleChanged(float scale, int filterSize) {
    }

    default void onViewCallback(MTIKEventType.MTIK_View_Callback callback) {
    }

    /**
     * Defaults to true. Override it and return false to decline replacing oldFilter with
     * newFilter.
     */
    default boolean shouldReplaceFilter(MTIKFilter oldFilter, MTIKFilter newFilter){return true;}

    /**
     * Defaults to true for every key.
     */
    default boolean canHandleKey(String key){return true;}
    default void listenFilterDidRemoved(MTIKFilter filter){
    };
    default void listenFilterLevelChanged(MTIKFilter filter, int level) {
    }
    default void onOutTouch(ArrayList<MTIKFilter> filters, MTIKFilter fromFilter, MTIKFilter destFilter, MTIKOutTouchType type){}

    default void onStickerEvent(MTIKEventType.MTIK_STICKER_EVENT event){}

    /**
     * Defaults to true, accepting every filter unless overridden.
     */
    default boolean onShouldApplyFilter(MTIKFilter filter){
        return true;
    }

    default void onRenderOnceAfterFilter(){};

    default void onRegionChanged(RectF region) {
    }

    default void onReset() {
    }

    default void onVideoSaveResult(boolean success) {
    }

    default void onUndoRedoInfo(MTIKUndoRedoCacheInfo undoRedoInfo) {
    }
}
