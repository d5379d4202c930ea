/*
 * Declares the typed view holder for the eraser fragment layout: the constructor stores each view
 * it is given in a public final field, and the static bind methods attach a holder to a view that
 * is already inflated. A subclass supplies the concrete views, so callers reach the root layout,
 * preview images, size seek bars, undo, redo and compare buttons, tool rows and video container
 * through these fields instead of looking them up by id. The two-argument bind passes
 * R.layout.fragment_eraser along with the view, so the view must come from that layout for the
 * cast to hold.
 */
package eraser.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talralor.genme.edit.R;
import com.talralor.genme.ttf.IconFontView;
import com.talralor.genme.widget.round.RoundConstraintLayout;
import com.talralor.genme.widget.round.RoundFrameLayout;
import com.talralor.genme.widget.seekbar.TwoDirSeekBar;
import com.talralor.genme.widget.video.VideoContainerLayout;
import com.talralor.genme.widget.video.VideoFrameLayerView;

/**
 * Abstract so that the concrete subclass decides how the views are located. Every field is final
 * and set once in the constructor, so the holder never swaps a view after construction.
 */
public abstract class FragmentEraserBinding extends ViewDataBinding {
  @NonNull
  public final RoundConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView eraserImgOrigin;

  @NonNull
  public final AppCompatImageView eraserPreviewImg;

  @NonNull
  public final AppCompatTextView eraserSize;

  @NonNull
  public final ConstraintLayout firstFunciontContainer;

  @NonNull
  public final FrameLayout flPlayerContainer;

  @NonNull
  public final IconFontView ifvBrush;

  @NonNull
  public final IconFontView ifvFrame;

  @NonNull
  public final IconFontView ifvRecover;

  @NonNull
  public final IconFontView ifvSuperStartRemove;

  @NonNull
  public final VideoFrameLayerView layerView;

  @NonNull
  public final LinearLayout llBrush;

  @NonNull
  public final LinearLayout llFrame;

  @NonNull
  public final LinearLayout llRecover;

  @NonNull
  public final LinearLayout llSuperStartRemove;

  @NonNull
  public final RoundFrameLayout rlCompare;

  @NonNull
  public final RoundFrameLayout rlRedo;

  @NonNull
  public final RoundFrameLayout rlUndo;

  @NonNull
  public final ConstraintLayout rootSuperRemove;

  @NonNull
  public final ConstraintLayout superContainer;

  @NonNull
  public final TwoDirSeekBar sbEraserSize;

  @NonNull
  public final TwoDirSeekBar sbSuper;

  @NonNull
  public final View shield;

  @NonNull
  public final AppCompatTextView superEraserSize;

  @NonNull
  public final AppCompatTextView superStartRemove;

  @NonNull
  public final AppCompatTextView tvBrush;

  @NonNull
  public final AppCompatTextView tvFrame;

  @NonNull
  public final AppCompatTextView tvRecover;

  @NonNull
  public final VideoContainerLayout videoContainer;

  /**
   * The first three arguments go to ViewDataBinding and the remaining 29 views are stored field by
   * field. Views are passed by position, so swapping two parameters of the same type, such as
   * rlRedo and rlUndo, would still compile but would bind the wrong button.
   */
  protected FragmentEraserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundConstraintLayout rootLayout, AppCompatImageView eraserImgOrigin,
      AppCompatImageView eraserPreviewImg, AppCompatTextView eraserSize,
      ConstraintLayout firstFunciontContainer, FrameLayout flPlayerContainer, IconFontView ifvBrush,
      IconFontView ifvFrame, IconFontView ifvRecover, IconFontView ifvSuperStartRemove,
      VideoFrameLayerView layerView, LinearLayout llBrush, LinearLayout llFrame,
      LinearLayout llRecover, LinearLayout llSuperStartRemove, RoundFrameLayout rlCompare,
      RoundFrameLayout rlRedo, RoundFrameLayout rlUndo, ConstraintLayout rootSuperRemove,
      ConstraintLayout superContainer, TwoDirSeekBar sbEraserSize, TwoDirSeekBar sbSuper, View shield,
      AppCompatTextView superEraserSize, AppCompatTextView superStartRemove, AppCompatTextView tvBrush,
      AppCompatTextView tvFrame, AppCompatTextView tvRecover, VideoContainerLayout videoContainer) {
    // Must come before the assignments, because Java requires the superclass constructor to run
    // first; ViewDataBinding records the binding component and root here.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.eraserImgOrigin = eraserImgOrigin;
    this.eraserPreviewImg = eraserPreviewImg;
    this.eraserSize = eraserSize;
    this.firstFunciontContainer = firstFunciontContainer;
    this.flPlayerContainer = flPlayerContainer;
    this.ifvBrush = ifvBrush;
    this.ifvFrame = ifvFrame;
    this.ifvRecover = ifvRecover;
    this.ifvSuperStartRemove = ifvSuperStartRemove;
    this.layerView = layerView;
    this.llBrush = llBrush;
    this.llFrame = llFrame;
    this.llRecover = llRecover;
    this.llSuperStartRemove = llSuperStartRemove;
    this.rlCompare = rlCompare;
    this.rlRedo = rlRedo;
    this.rlUndo = rlUndo;
    this.rootSuperRemove = rootSuperRemove;
    this.superContainer = superContainer;
    this.sbEraserSize = sbEraserSize;
    this.sbSuper = sbSuper;
    this.shield = shield;
    this.superEraserSize = superEraserSize;
    this.superStartRemove = superStartRemove;
    this.tvBrush = tvBrush;
    this.tvFrame = tvFrame;
    this.tvRecover = tvRecover;
    this.videoContainer = videoContainer;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil, so whatever component is set there
   * is the one the views get.
   */
  public static FragmentEraserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEraserBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which layout the view belongs to, and the result is cast
    // to this type, so a view from another layout cannot produce this holder.
    return (FragmentEraserBinding)ViewDataBinding.bind(component, view, R.layout.fragment_eraser);
  }
}
