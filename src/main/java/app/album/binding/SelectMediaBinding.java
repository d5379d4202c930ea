/*
 * Binds the media selection panel, exposing a completion button, a blur background view, a
 * RecyclerView of media and a tips text. inflate builds the tree and passes it to bind. bind
 * checks four ids in a fixed order and reuses the root itself as container. The private
 * constructor runs only when all four are found. The first missing id ends bind with a
 * NullPointerException naming it.
 */
package app.album.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talralor.genme.album.R;
import com.talralor.genme.widget.realtimeblur.RealtimeBlurView;
import com.talralor.genme.widget.round.RoundButton;

public final class SelectMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundButton completeButton;

  /**
   * Same instance as the root; it has no id lookup of its own.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RealtimeBlurView blurBackground;

  @NonNull
  public final RecyclerView mediaList;

  @NonNull
  public final AppCompatTextView tipsText;

  private SelectMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundButton completeButton, @NonNull ConstraintLayout container,
      @NonNull RealtimeBlurView blurBackground, @NonNull RecyclerView mediaList,
      @NonNull AppCompatTextView tipsText) {
    this.rootView = rootView;
    this.completeButton = completeButton;
    this.container = container;
    this.blurBackground = blurBackground;
    this.mediaList = mediaList;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectMediaBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out with id still naming that view, which the error
    // path after the block turns into its resource name.
    missingId: {
      id = R.id.btn_select_media_complete;
      RoundButton completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      // This cast sits between the lookups. A non-ConstraintLayout root throws ClassCastException
      // only if the complete button was found; a missing button is reported first.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.iv_blur_bg;
      RealtimeBlurView blurBackground = ViewBindings.findChildViewById(rootView, id);
      if (blurBackground == null) {
        break missingId;
      }

      id = R.id.rv_select_media;
      RecyclerView mediaList = ViewBindings.findChildViewById(rootView, id);
      if (mediaList == null) {
        break missingId;
      }

      id = R.id.tv_select_media_tips;
      AppCompatTextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      // rootView and container are passed as the same object, so getRoot() and container refer to
      // one view.
      return new SelectMediaBinding((ConstraintLayout) rootView, completeButton, container,
          blurBackground, mediaList, tipsText);
    }
    // Only the first failed lookup reaches here; for example, if both the list and the tips text
    // are absent, rv_select_media is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
