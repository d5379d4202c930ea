/*
 * Binds the album thumbnail layout. inflate builds the tree under the optional parent and passes
 * it to bind. bind requires a fast-scroll RecyclerView and a placeholder view among the root's
 * descendants. The lookups run in a fixed order, and the first absent one aborts with a
 * NullPointerException naming its id. Otherwise the root is cast to ConstraintLayout and wrapped
 * together with both children.
 */
package app.album.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talralor.genme.album.R;
import com.talralor.genme.widget.recyclerView.fastscroll.FastScrollRecyclerView;

public final class AlbumThumbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FastScrollRecyclerView rvAlbumThumbs;

  /**
   * Held as a plain View, so the layout may use any widget type for this id without breaking the
   * binding.
   */
  @NonNull
  public final View placeholderView;

  private AlbumThumbBinding(@NonNull ConstraintLayout rootView,
      @NonNull FastScrollRecyclerView rvAlbumThumbs, @NonNull View placeholderView) {
    this.rootView = rootView;
    this.rvAlbumThumbs = rvAlbumThumbs;
    this.placeholderView = placeholderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_album_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumThumbBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before each lookup, the error path after the block reports the
    // lookup that failed, never an earlier one.
    missingId: {
      id = R.id.rv_album_thumbs;
      FastScrollRecyclerView rvAlbumThumbs = ViewBindings.findChildViewById(rootView, id);
      if (rvAlbumThumbs == null) {
        break missingId;
      }

      id = R.id.view_placeholder;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      return new AlbumThumbBinding((ConstraintLayout) rootView, rvAlbumThumbs, placeholderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
