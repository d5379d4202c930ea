/*
 * Bundles image-view layers under string tags and acts as the view's gesture listener. It relays
 * view attachment, key, touch and gesture events, size and bounds changes, and new bitmaps,
 * drawables and matrices to every stored layer, with pass-through touches as the one exception.
 * Layers are visited in the order their tags were first added, which fixes both draw order and the
 * order in which layers see events. Every boolean callback except onTouchPassThrough ORs the
 * answers of all layers without short-circuiting, so the group reports an event consumed if at
 * least one layer did. A layer added after onViewAttached has run does not get that call from this
 * group.
 */
package com.renvozo.widget.layeredimageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import layer.BaseLayer;

public class LayerGroup implements LayeredImageView.GestureListener {
    /**
     * Keyed by tag, and LinkedHashMap keeps iteration in the order each tag was first inserted.
     * The draw, size, rect, bitmap, drawable and matrix relays skip null values, while the event
     * relays call each value directly.
     */
    private LinkedHashMap<String, BaseLayer> layers = new LinkedHashMap<>();

    public LayerGroup() {
    }

    /**
     * 根据tag添加图层
     * @param tag 图层名
     * @param baseLayer 图层
     */
    public void addLayer(String tag, BaseLayer baseLayer) {
        // Reusing a tag replaces the old layer but keeps the tag's original place in the order,
        // and the replaced layer gets no further calls from this group.
        layers.put(tag, baseLayer);
    }

    @Override
    public void onViewAttached(LayeredImageView attachedView) {
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            entry.getValue().onViewAttached(attachedView);
        }
    }

    public boolean onKeyDown(int keyCode) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            // The |= operator, unlike ||, still calls later layers after an earlier one has
            // consumed the key. For example, if layer A answers true and layer B answers false,
            // both are called and the result is true.
            consumed |= entry.getValue().onKeyDown(keyCode);
        }
        return consumed;
    }

    public boolean onKeyUp(int keyCode) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            consumed |= entry.getValue().onKeyUp(keyCode);
        }
        return consumed;
    }

    public void draw(Canvas canvas) {
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            BaseLayer layer = entry.getValue();
            // Layers paint in insertion order, so a later-added layer draws over the earlier ones.
            if(layer != null) layer.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouch(LayeredImageView currentView) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            consumed |= entry.getValue().onInterceptTouch(currentView);
        }
        return consumed;
    }

    @Override
    public boolean onTouchPassThrough(MotionEvent motionEvent) {
        // Answers false without consulting any layer, so pass-through touches never reach the
        // layers through this group.
        return false;
    }

    public void onSizeChanged(int viewWidth, int viewHeight) {
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            BaseLayer layer = entry.getValue();
            if(layer != null) layer.onSizeChanged(viewWidth, viewHeight);
        }
    }

    @Override
    public boolean onTransform(LayeredImageView currentView) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            consumed |= entry.getValue().onTransform(currentView);
        }
        return consumed;
    }

    /**
     * 设置图层rect
     * @param left Left position
     * @param top Top position
     * @param right Right position
     * @param bottom Bottom position
     */
    public void setViewRect(int left, int top, int right, int bottom) {
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            BaseLayer layer = entry.getValue();
            // Every layer gets the same bounds, and the group keeps no bounds of its own.
            if(layer != null) layer.setViewRect(left, top, right, bottom);
        }
    }

    /**
     * 设置图层的bitmap
     * @param bitmap bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            BaseLayer layer = entry.getValue();
            // The same Bitmap reference goes to each layer's onSetImageBitmap, and the group
            // stores no copy itself.
            if(layer != null) layer.onSetImageBitmap(bitmap);
        }
    }

    /**
     * 设置图层的drawable
     * @param drawable drawable
     */
    public void setDrawable(Drawable drawable) {
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            BaseLayer layer = entry.getValue();
            if(layer != null) layer.setDrawable(drawable);
        }
    }

    /**
     * 设置图层的矩阵
     * @param matrix matrix
     */
    public void setMatrix(Matrix matrix){
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            BaseLayer layer = entry.getValue();
            // Every layer is handed the same Matrix reference, and the group keeps none itself.
            if(layer != null) layer.setMatrix(matrix);
        }
    }

    @Override
    public void onCancel(PointF hotspot, MotionEvent event) {
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            // Cancel returns nothing, so it reaches every layer whatever earlier events they
            // consumed.
            entry.getValue().onCancel(hotspot, event);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e1, MotionEvent e2, MotionEvent e3) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            // The three events pass through untouched, and the group only merges the layers'
            // answers.
            consumed |= entry.getValue().onDoubleTap(e1, e2, e3);
        }
        return consumed;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            consumed |= entry.getValue().onDown(event);
        }
        return consumed;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            // The generic fling and the four directional fling callbacks below are relayed
            // separately, and this group does not derive one from another.
            consumed |= entry.getValue().onFling(e1, e2, velocityX, velocityY);
        }
        return consumed;
    }

    @Override
    public boolean onFlingFromBottomToTop(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            consumed |= entry.getValue().onFlingFromBottomToTop(e1, e2, velocityX, velocityY);
        }
        return consumed;
    }

    @Override
    public boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            consumed |= entry.getValue().onFlingFromLeftToRight(e1, e2, velocityX, velocityY);
        }
        return consumed;
    }

    @Override
    public boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            consumed |= entry.getValue().onFlingFromRightToLeft(e1, e2, velocityX, velocityY);
        }
        return consumed;
    }

    @Override
    public boolean onFlingFromTopToBottom(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            consumed |= entry.getValue().onFlingFromTopToBottom(e1, e2, velocityX, velocityY);
        }
        return consumed;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            // Long press has no return value, so it cannot be consumed at this level, while
            // onLongPressUp below does report consumption.
            entry.getValue().onLongPress(event);
        }
    }

    @Override
    public boolean onLongPressUp(MotionEvent event) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            consumed |= entry.getValue().onLongPressUp(event);
        }
        return consumed;
    }

    @Override
    public boolean onMajorFingerDown(MotionEvent event) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            // Major- and minor-finger callbacks are relayed separately, each merged with the same
            // non-short-circuit OR.
            consumed |= entry.getValue().onMajorFingerDown(event);
        }
        return consumed;
    }

    @Override
    public boolean onMajorFingerUp(MotionEvent event) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            consumed |= entry.getValue().onMajorFingerUp(event);
        }
        return consumed;
    }

    @Override
    public boolean onMajorScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            consumed |= entry.getValue().onMajorScroll(e1, e2, distanceX, distanceY);
        }
        return consumed;
    }

    @Override
    public boolean onMinorFingerDown(MotionEvent event) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            consumed |= entry.getValue().onMinorFingerDown(event);
        }
        return consumed;
    }

    @Override
    public boolean onMinorFingerUp(MotionEvent event) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            consumed |= entry.getValue().onMinorFingerUp(event);
        }
        return consumed;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            consumed |= entry.getValue().onScroll(e1, e2, distanceX, distanceY);
        }
        return consumed;
    }

    @Override
    public void onShowPress(MotionEvent event) {
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            entry.getValue().onShowPress(event);
        }
    }

    @Override
    public void onSingleTap(MotionEvent e1, MotionEvent e2) {
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            // Like onShowPress, single tap returns nothing, while onTap below returns the merged
            // consumption.
            entry.getValue().onSingleTap(e1, e2);
        }
    }

    @Override
    public boolean onTap(MotionEvent e1, MotionEvent e2) {
        boolean consumed = false;
        for(Map.Entry<String, BaseLayer> entry : layers.entrySet()) {
            // With no layers stored the loop never runs, so the result is false.
            consumed |= entry.getValue().onTap(e1, e2);
        }
        return consumed;
    }
}
