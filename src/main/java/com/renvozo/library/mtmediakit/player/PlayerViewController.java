package com.renvozo.library.mtmediakit.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvozo.library.mtmediakit.model.EditorViewConfig;

/**
 * Puts the player's GL view into the screen's container: the view sits centred in its own
 * container (glViewContainer), which the compare and crop overlays resize.
 */
public class PlayerViewController {
    private FrameLayout glViewContainer;
    private View glView;

    public void attach(Context context, View glView, EditorViewConfig config) {
        release();
        ViewGroup parent = config.getParentView();
        glViewContainer = new FrameLayout(context);
        this.glView = glView;
        if (glView != null) {
            glViewContainer.addView(glView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        parent.addView(glViewContainer, params);
    }

    public View getGlViewContainer() {
        return glViewContainer;
    }

    /** True once the GL view is in a container on screen. */
    public boolean isReady() {
        return glViewContainer != null && glView != null && glViewContainer.getParent() != null;
    }

    /** A captured frame needs nothing from the view: the GL view keeps showing the player. */
    public void onBitmapCaptured(Bitmap bitmap) {
    }

    /** Puts the container back to the parent's full size. */
    public void reset() {
        if (glViewContainer != null) {
            ViewGroup.LayoutParams params = glViewContainer.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            glViewContainer.requestLayout();
        }
    }

    public void release() {
        if (glViewContainer != null && glViewContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) glViewContainer.getParent()).removeView(glViewContainer);
        }
        glViewContainer = null;
        glView = null;
    }
}
