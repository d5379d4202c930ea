/*
 * Abstract data-binding class for one layout that holds final references to sixteen views: seven
 * FrameLayouts, three ConstraintLayouts, three plain Views, two AppCompatTextViews and one
 * RoundTextView. The static inflate overloads build a new view tree from a LayoutInflater, and the
 * bind overloads wrap a view that is already inflated. All of them go through ViewDataBinding with
 * the same layout resource id. The non-deprecated overloads fill in DataBindingUtil's default
 * component. A subclass resolves the views and passes them to the protected constructor, which
 * only stores them, so each field is set once and never reassigned.
 */
package com.talralor.genme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talralor.genme.widget.round.RoundTextView;

public abstract class HomeActivityBinding extends ViewDataBinding {
  @NonNull
  public final View calleRixBar;

  @NonNull
  public final FrameLayout calleRixHomeContainer;

  @NonNull
  public final FrameLayout calleRixHomeTab;

  @NonNull
  public final FrameLayout calleRixOperateContainer;

  @NonNull
  public final FrameLayout calleRixPreviewContainer;

  @NonNull
  public final FrameLayout calleRixProductPayContainer;

  @NonNull
  public final FrameLayout calleRixThemeDetailsContainer;

  @NonNull
  public final FrameLayout calleRixToolsContainer;

  @NonNull
  public final ConstraintLayout flHomeTab;

  @NonNull
  public final ConstraintLayout homeLayout;

  @NonNull
  public final View homeVpTabHomeIndicator;

  @NonNull
  public final AppCompatTextView homeVpTabHomeTitle;

  @NonNull
  public final View homeVpTabToolsIndicator;

  @NonNull
  public final AppCompatTextView homeVpTabToolsTitle;

  @NonNull
  public final RoundTextView redPoint;

  @NonNull
  public final ConstraintLayout toolsLayout;

  /**
   * Arguments are positional, so a subclass must pass each view in exactly this order;
   * _localFieldCount goes straight to ViewDataBinding and is the number of observable fields the
   * subclass tracks.
   */
  protected HomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View calleRixBar, FrameLayout calleRixHomeContainer, FrameLayout calleRixHomeTab,
      FrameLayout calleRixOperateContainer, FrameLayout calleRixPreviewContainer,
      FrameLayout calleRixProductPayContainer, FrameLayout calleRixThemeDetailsContainer,
      FrameLayout calleRixToolsContainer, ConstraintLayout flHomeTab, ConstraintLayout homeLayout,
      View homeVpTabHomeIndicator, AppCompatTextView homeVpTabHomeTitle,
      View homeVpTabToolsIndicator, AppCompatTextView homeVpTabToolsTitle,
      RoundTextView redPoint, ConstraintLayout toolsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calleRixBar = calleRixBar;
    this.calleRixHomeContainer = calleRixHomeContainer;
    this.calleRixHomeTab = calleRixHomeTab;
    this.calleRixOperateContainer = calleRixOperateContainer;
    this.calleRixPreviewContainer = calleRixPreviewContainer;
    this.calleRixProductPayContainer = calleRixProductPayContainer;
    this.calleRixThemeDetailsContainer = calleRixThemeDetailsContainer;
    this.calleRixToolsContainer = calleRixToolsContainer;
    this.flHomeTab = flHomeTab;
    this.homeLayout = homeLayout;
    this.homeVpTabHomeIndicator = homeVpTabHomeIndicator;
    this.homeVpTabHomeTitle = homeVpTabHomeTitle;
    this.homeVpTabToolsIndicator = homeVpTabToolsIndicator;
    this.homeVpTabToolsTitle = homeVpTabToolsTitle;
    this.redPoint = redPoint;
    this.toolsLayout = toolsLayout;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the deprecated two-argument overload with
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      Object _bindingComponent) {
    // Passes a null parent and attachToRoot false, so the returned root view is not in any
    // ViewGroup and the caller must add it.
    return ViewDataBinding.<HomeActivityBinding>inflateInternal(inflater, 2131558686, null, false, _bindingComponent);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component, keeping root and
    // attachToRoot as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object _bindingComponent) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<HomeActivityBinding>inflateInternal(inflater, 2131558686, root, attachToRoot, _bindingComponent);
  }

  public static HomeActivityBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeActivityBinding bind(@NonNull View view, Object _bindingComponent) {
    // The view is expected to be the root inflated from this same layout id; the result is cast to
    // this type.
    return (HomeActivityBinding)ViewDataBinding.bind(_bindingComponent, view, 2131558686);
  }
}
