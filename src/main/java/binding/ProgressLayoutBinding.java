/*
 * Binds the views of a progress screen's layout to typed fields, following the AndroidX
 * view-binding pattern. bind is the only way to build an instance. It casts the given root to
 * ConstraintLayout, looks up eight child views by resource ID in a fixed order, and passes them to
 * the private constructor. The first lookup that finds nothing stops the chain, and that ID's
 * resource name goes into a NullPointerException. Every field is final and non-null, so code
 * holding a binding can use any view without null checks.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talralor.genme.framework.R;
import com.talralor.genme.ttf.IconFontView;
import com.talralor.genme.widget.round.RoundTextView;

public final class ProgressLayoutBinding implements ViewBinding {
    /**
     * This is the same object as contentLayout: both are the view passed to bind, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final FrameLayout aigcVideoContainer;

    @NonNull
    public final RoundTextView checkLaterButton;

    /**
     * Filled from the view whose ID is pannel_height, not from an ID named after this field.
     */
    @NonNull
    public final FrameLayout pannelContainer;

    @NonNull
    public final LinearLayout progressContentLayout;

    @NonNull
    public final IconFontView tvCancel;

    @NonNull
    public final AppCompatTextView tvProgressTips;

    @NonNull
    public final AppCompatTextView tvTipBottom;

    @NonNull
    public final AppCompatImageView videoContainerHolder;

    /**
     * Private, so instances come only from bind, which has already checked that every argument was
     * found.
     */
    private ProgressLayoutBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ConstraintLayout contentLayout,
                                  @NonNull FrameLayout aigcVideoContainer,
                                  @NonNull RoundTextView checkLaterButton,
                                  @NonNull FrameLayout pannelContainer,
                                  @NonNull LinearLayout progressContentLayout,
                                  @NonNull IconFontView tvCancel,
                                  @NonNull AppCompatTextView tvProgressTips,
                                  @NonNull AppCompatTextView tvTipBottom,
                                  @NonNull AppCompatImageView videoContainerHolder) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.aigcVideoContainer = aigcVideoContainer;
        this.checkLaterButton = checkLaterButton;
        this.pannelContainer = pannelContainer;
        this.progressContentLayout = progressContentLayout;
        this.tvCancel = tvCancel;
        this.tvProgressTips = tvProgressTips;
        this.tvTipBottom = tvTipBottom;
        this.videoContainerHolder = videoContainerHolder;
    }

    /**
     * Returns the root view that was passed to bind, as ViewBinding requires.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a ConstraintLayout, or the first cast throws ClassCastException before any
     * lookup runs. Each lookup is typed by the variable it is assigned to. A view with the right
     * ID but the wrong class therefore fails with ClassCastException, not with the missing-view
     * error.
     */
    @NonNull
    public static ProgressLayoutBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up. After a break it is the ID that was not found, which the
        // error message needs.
        int id;
        missingId: {
            // The root itself serves as contentLayout; it is not looked up by ID.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = R.id.aigc_video_container;
            FrameLayout aigcVideoContainer = ViewBindings.findChildViewById(rootView, id);
            if (aigcVideoContainer == null) {
                break missingId;
            }

            id = R.id.check_later;
            RoundTextView checkLaterButton = ViewBindings.findChildViewById(rootView, id);
            if (checkLaterButton == null) {
                break missingId;
            }

            id = R.id.pannel_height;
            FrameLayout pannelHeight = ViewBindings.findChildViewById(rootView, id);
            if (pannelHeight == null) {
                break missingId;
            }

            id = R.id.progress_content_layout;
            LinearLayout progressContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressContentLayout == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            IconFontView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_progress_tips;
            AppCompatTextView tvProgressTips = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressTips == null) {
                break missingId;
            }

            id = R.id.tv_tip_bottom;
            AppCompatTextView tvTipBottom = ViewBindings.findChildViewById(rootView, id);
            if (tvTipBottom == null) {
                break missingId;
            }

            id = R.id.video_container_holder;
            AppCompatImageView videoContainerHolder = ViewBindings.findChildViewById(rootView, id);
            if (videoContainerHolder == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null.
            return new ProgressLayoutBinding((ConstraintLayout) rootView, contentLayout,
                    aigcVideoContainer, checkLaterButton, pannelHeight, progressContentLayout,
                    tvCancel, tvProgressTips, tvTipBottom, videoContainerHolder);
        }
        // Example: if every view up to progress_content_layout is found but tv_cancel is not, id
        // still holds R.id.tv_cancel here. The message then ends with its full resource name, in
        // the form package:id/tv_cancel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
