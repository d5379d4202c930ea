/*
 * Binds one inflated dialog layout to typed fields so that callers can reach its child views
 * without their own id lookups. Both inflate overloads inflate the layout and pass the resulting
 * root to bind. bind looks up seven required child views by id in a fixed order. It either builds
 * an instance whose public fields are all non-null or throws a NullPointerException that names the
 * first id it could not find. After construction nothing changes: getRoot returns the root
 * RelativeLayout and each field holds one child view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.widget.FontIconView;
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout;
import com.renvozo.library.mtsubxml.widget.RoundedImageView;

/** View binding for the mtsub_vip__fragment_vip_sub_retain layout. */
public final class FragmentRetainBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, kept as the RelativeLayout it was cast to and handed
   * out by getRoot.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final RoundedImageView mtsubRetainDialogBgIv;

  @NonNull public final AppCompatTextView mtsubRetainDialogBtnPositive;

  @NonNull public final TextView mtsubRetainDialogMessage;

  @NonNull public final TextView mtsubRetainDialogTitle;

  @NonNull public final FontIconView mtsubVipIvVipSubClose;

  @NonNull public final MtSubGradientBackgroundLayout llVipSubProductSubmit;

  @NonNull public final RecyclerView retainDialogRv;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself only stores references.
   */
  private FragmentRetainBinding(
      @NonNull RelativeLayout rootView,
      @NonNull RoundedImageView mtsubRetainDialogBgIv,
      @NonNull AppCompatTextView mtsubRetainDialogBtnPositive,
      @NonNull TextView mtsubRetainDialogMessage,
      @NonNull TextView mtsubRetainDialogTitle,
      @NonNull FontIconView mtsubVipIvVipSubClose,
      @NonNull MtSubGradientBackgroundLayout llVipSubProductSubmit,
      @NonNull RecyclerView retainDialogRv) {
    this.rootView = rootView;
    this.mtsubRetainDialogBgIv = mtsubRetainDialogBgIv;
    this.mtsubRetainDialogBtnPositive = mtsubRetainDialogBtnPositive;
    this.mtsubRetainDialogMessage = mtsubRetainDialogMessage;
    this.mtsubRetainDialogTitle = mtsubRetainDialogTitle;
    this.mtsubVipIvVipSubClose = mtsubVipIvVipSubClose;
    this.llVipSubProductSubmit = llVipSubProductSubmit;
    this.retainDialogRv = retainDialogRv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRetainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRetainBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach so that the call returns the layout's own root rather than
    // the parent, which is what bind needs; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.mtsub_vip__fragment_vip_sub_retain, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation puts the view into the parent while root keeps pointing
      // at the inflated view itself.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRetainBinding bind(@NonNull View rootView) {
    // Keeps the id of the most recent lookup, so after a break it still holds the id of the view
    // that was missing.
    int id;
    // Labeled block used as a forward jump: any break skips the constructor and lands on the
    // exception code, so a normal return needs all seven lookups to succeed.
    missingId: {
      id = R.id.mtsub_retain_dialog_bg_iv;
      // findChildViewById searches the children of rootView, not rootView itself, and yields null
      // when nothing matches. Lookup order decides which id gets reported: if both the title and
      // the list are absent, the title id is named because it is checked first.
      RoundedImageView mtsubRetainDialogBgIv = ViewBindings.findChildViewById(rootView, id);
      if (mtsubRetainDialogBgIv == null) {
        break missingId;
      }

      id = R.id.mtsub_retain_dialog_btn_positive;
      AppCompatTextView mtsubRetainDialogBtnPositive = ViewBindings.findChildViewById(rootView, id);
      if (mtsubRetainDialogBtnPositive == null) {
        break missingId;
      }

      id = R.id.mtsub_retain_dialog_message;
      TextView mtsubRetainDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (mtsubRetainDialogMessage == null) {
        break missingId;
      }

      id = R.id.mtsub_retain_dialog_title;
      TextView mtsubRetainDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (mtsubRetainDialogTitle == null) {
        break missingId;
      }

      id = R.id.mtsub_vip__iv_vip_sub_close;
      FontIconView mtsubVipIvVipSubClose = ViewBindings.findChildViewById(rootView, id);
      if (mtsubVipIvVipSubClose == null) {
        break missingId;
      }

      id = R.id.mtsub_vip__ll_vip_sub_product_submit;
      MtSubGradientBackgroundLayout llVipSubProductSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llVipSubProductSubmit == null) {
        break missingId;
      }

      id = R.id.retain_dialog_rv;
      RecyclerView retainDialogRv = ViewBindings.findChildViewById(rootView, id);
      if (retainDialogRv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // every id above was found.
      return new FragmentRetainBinding((RelativeLayout) rootView, mtsubRetainDialogBgIv,
          mtsubRetainDialogBtnPositive, mtsubRetainDialogMessage, mtsubRetainDialogTitle,
          mtsubVipIvVipSubClose, llVipSubProductSubmit, retainDialogRv);
    }
    // Converts the numeric id into its full package:type/entry resource name, so the message names
    // the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
