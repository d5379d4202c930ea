/*
 * Gives typed access to the eight named children of the album main screen, whose layout root is a
 * FrameLayout. The one-argument inflate delegates with no parent. The three-argument form inflates
 * the tree, attaches it only on request, and passes the root to bind. bind looks each child up in
 * a fixed order and stops at the first absent one, so the private constructor only ever receives a
 * complete set of views. A missing id surfaces as a NullPointerException carrying its resource
 * name.
 */
package app.album.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.talralor.genme.album.R;
import com.talralor.genme.widget.tab.MTTabLayout;

public final class AlbumMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout albumBottom;

  @NonNull
  public final FrameLayout bucketContainer;

  @NonNull
  public final FrameLayout detailContainer;

  @NonNull
  public final FrameLayout selectedContainer;

  @NonNull
  public final ConstraintLayout tabVpContainer;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final MTTabLayout albumTab;

  @NonNull
  public final ViewPager2 albumPager;

  private AlbumMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout albumBottom,
      @NonNull FrameLayout bucketContainer, @NonNull FrameLayout detailContainer,
      @NonNull FrameLayout selectedContainer, @NonNull ConstraintLayout tabVpContainer,
      @NonNull FrameLayout topContainer, @NonNull MTTabLayout albumTab,
      @NonNull ViewPager2 albumPager) {
    this.rootView = rootView;
    this.albumBottom = albumBottom;
    this.bucketContainer = bucketContainer;
    this.detailContainer = detailContainer;
    this.selectedContainer = selectedContainer;
    this.tabVpContainer = tabVpContainer;
    this.topContainer = topContainer;
    this.albumTab = albumTab;
    this.albumPager = albumPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout parameters from XML are not generated and nothing
    // is attached, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching happens
    // through the explicit addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_album_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumMainBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when several children are absent, only the first in
    // this order is reported.
    missingId: {
      id = R.id.fl_album_bottom;
      FrameLayout albumBottom = ViewBindings.findChildViewById(rootView, id);
      if (albumBottom == null) {
        break missingId;
      }

      id = R.id.fl_bucket_fragment_container;
      FrameLayout bucketContainer = ViewBindings.findChildViewById(rootView, id);
      if (bucketContainer == null) {
        break missingId;
      }

      id = R.id.fl_detail_fragment_container;
      FrameLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.fl_selected_fragment_container;
      FrameLayout selectedContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedContainer == null) {
        break missingId;
      }

      id = R.id.fl_tab_vp_container;
      ConstraintLayout tabVpContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabVpContainer == null) {
        break missingId;
      }

      id = R.id.fl_top_fragment_container;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tab_album_main;
      MTTabLayout albumTab = ViewBindings.findChildViewById(rootView, id);
      if (albumTab == null) {
        break missingId;
      }

      id = R.id.vp_album_main;
      ViewPager2 albumPager = ViewBindings.findChildViewById(rootView, id);
      if (albumPager == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed. A root of another type would throw
      // ClassCastException here rather than the missing-view error.
      return new AlbumMainBinding((FrameLayout) rootView, albumBottom, bucketContainer,
          detailContainer, selectedContainer, tabVpContainer, topContainer, albumTab, albumPager);
    }
    // getResourceName turns the numeric id into a package:type/name string. For example, when only
    // vp_album_main is absent, the message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
