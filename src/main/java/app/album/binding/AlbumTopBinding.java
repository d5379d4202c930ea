/*
 * Holds typed references to the album top bar: a close icon, a title arrow icon, two title texts
 * and two text buttons. inflate creates the tree against the optional parent and delegates to
 * bind. bind performs six id lookups in order and builds the binding only if all of them succeed.
 * The root itself doubles as contentLayout, so getRoot() and contentLayout are the same
 * ConstraintLayout. A missing child raises a NullPointerException with that child's resource name.
 */
package app.album.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talralor.genme.album.R;
import com.talralor.genme.ttf.IconFontView;

public final class AlbumTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root view; it is set from a cast in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final IconFontView closeButton;

  @NonNull
  public final IconFontView titleArrow;

  @NonNull
  public final AppCompatTextView detailTitle;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView allAlbumButton;

  @NonNull
  public final AppCompatTextView importButton;

  private AlbumTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull IconFontView closeButton,
      @NonNull IconFontView titleArrow, @NonNull AppCompatTextView detailTitle,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView allAlbumButton,
      @NonNull AppCompatTextView importButton) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.closeButton = closeButton;
    this.titleArrow = titleArrow;
    this.detailTitle = detailTitle;
    this.title = title;
    this.allAlbumButton = allAlbumButton;
    this.importButton = importButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_album_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumTopBinding bind(@NonNull View rootView) {
    // Because this cast comes first, a root that is not a ConstraintLayout fails with
    // ClassCastException before any child is checked.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    int id;
    // The lookups run in the listed order, so if several children are absent, only the first one,
    // starting from iv_album_close, is reported.
    missingId: {
      id = R.id.iv_album_close;
      IconFontView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iv_album_title_arrow;
      IconFontView titleArrow = ViewBindings.findChildViewById(rootView, id);
      if (titleArrow == null) {
        break missingId;
      }

      id = R.id.tv_album_detail_title;
      AppCompatTextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.tv_album_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_all_album;
      AppCompatTextView allAlbumButton = ViewBindings.findChildViewById(rootView, id);
      if (allAlbumButton == null) {
        break missingId;
      }

      id = R.id.tv_import;
      AppCompatTextView importButton = ViewBindings.findChildViewById(rootView, id);
      if (importButton == null) {
        break missingId;
      }

      // rootView is cast again here, so the first two arguments are the same instance.
      return new AlbumTopBinding((ConstraintLayout) rootView, contentLayout, closeButton,
          titleArrow, detailTitle, title, allAlbumButton, importButton);
    }
    // Reached only through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
