/*
 * Binds the album bucket layout to a typed holder. inflate builds the view tree, attaches it to
 * the parent only on request, and hands it to bind. bind looks up the single required RecyclerView
 * by id and casts the root to ConstraintLayout. If the child is absent, bind throws, and the
 * message names the id's resource name.
 */
package app.album.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talralor.genme.album.R;

public final class AlbumBucketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bucketList;

  private AlbumBucketBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bucketList) {
    this.rootView = rootView;
    this.bucketList = bucketList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumBucketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the root gets layout params fitted to it, but attaching is
    // left to the explicit addView below. The parent is only touched when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_album_bucket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumBucketBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of the labeled block while id still holds the id being sought, so
    // the code after the block reports exactly that view.
    missingId: {
      id = R.id.rv_album_buckets;
      RecyclerView bucketList = ViewBindings.findChildViewById(rootView, id);
      if (bucketList == null) {
        break missingId;
      }

      return new AlbumBucketBinding((ConstraintLayout) rootView, bucketList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
