/*
 * Binds a dialog layout with eight required child views, among them an image, two text lines, a
 * list and a submit layout, to typed public fields. Either inflate overload inflates the layout
 * and passes the root to bind. bind resolves each child by id in order and stops at the first
 * absent one, throwing a NullPointerException that names its resource. When every lookup succeeds,
 * bind returns an immutable holder. In that holder getRoot yields the RelativeLayout root and no
 * field is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout;

/** View binding for the mtsub_vip__dialog_vip_sub_rights_info_dialog_alert layout. */
public final class RightsInfoDialogBinding implements ViewBinding {
  /**
   * Root view, kept as the RelativeLayout that bind cast it to, and exposed through getRoot.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final AppCompatTextView btnPositive;

  @NonNull public final MtSubGradientBackgroundLayout llVipSubProductSubmit;

  @NonNull public final ImageView mtsubVipRightsInfoIv;

  @NonNull public final TextView mtsubVipRightsInfoTv1;

  @NonNull public final TextView mtsubVipRightsInfoTv2;

  @NonNull public final RecyclerView rightsInfoDialogRv;

  @NonNull public final TextView tvDialogMessage;

  @NonNull public final TextView tvDialogTitle;

  /**
   * Callable only from bind, which passes in views it has already checked for null, so every field
   * is guaranteed set.
   */
  private RightsInfoDialogBinding(
      @NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView btnPositive,
      @NonNull MtSubGradientBackgroundLayout llVipSubProductSubmit,
      @NonNull ImageView mtsubVipRightsInfoIv,
      @NonNull TextView mtsubVipRightsInfoTv1,
      @NonNull TextView mtsubVipRightsInfoTv2,
      @NonNull RecyclerView rightsInfoDialogRv,
      @NonNull TextView tvDialogMessage,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.llVipSubProductSubmit = llVipSubProductSubmit;
    this.mtsubVipRightsInfoIv = mtsubVipRightsInfoIv;
    this.mtsubVipRightsInfoTv1 = mtsubVipRightsInfoTv1;
    this.mtsubVipRightsInfoTv2 = mtsubVipRightsInfoTv2;
    this.rightsInfoDialogRv = rightsInfoDialogRv;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RightsInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent: the inflated root is neither attached nor given
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RightsInfoDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that the inflater returns the layout root itself; a non-null
    // parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.mtsub_vip__dialog_vip_sub_rights_info_dialog_alert, parent, false);
    if (attachToParent) {
      // Added to the parent after inflation so that root, which bind receives, remains the
      // inflated view rather than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RightsInfoDialogBinding bind(@NonNull View rootView) {
    // Records the id of the lookup in progress, so a break leaves it pointing at the missing view
    // for the error message.
    int id;
    // Labeled block acting as a forward jump: any break skips the constructor and falls through to
    // the throw, so success requires all eight views.
    missingId: {
      id = R.id.btn_positive;
      // findChildViewById searches rootView's children, not rootView itself, and returns null when
      // absent. Because checks run top to bottom, a layout lacking both rights_info_tv2 and
      // tv_dialog_message reports rights_info_tv2.
      AppCompatTextView btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.mtsub_vip__ll_vip_sub_product_submit;
      MtSubGradientBackgroundLayout llVipSubProductSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llVipSubProductSubmit == null) {
        break missingId;
      }

      id = R.id.mtsub_vip__rights_info_iv;
      ImageView mtsubVipRightsInfoIv = ViewBindings.findChildViewById(rootView, id);
      if (mtsubVipRightsInfoIv == null) {
        break missingId;
      }

      id = R.id.mtsub_vip__rights_info_tv1;
      TextView mtsubVipRightsInfoTv1 = ViewBindings.findChildViewById(rootView, id);
      if (mtsubVipRightsInfoTv1 == null) {
        break missingId;
      }

      id = R.id.mtsub_vip__rights_info_tv2;
      TextView mtsubVipRightsInfoTv2 = ViewBindings.findChildViewById(rootView, id);
      if (mtsubVipRightsInfoTv2 == null) {
        break missingId;
      }

      id = R.id.rights_info_dialog_rv;
      RecyclerView rightsInfoDialogRv = ViewBindings.findChildViewById(rootView, id);
      if (rightsInfoDialogRv == null) {
        break missingId;
      }

      id = R.id.tv_dialog_message;
      TextView tvDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessage == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The cast raises ClassCastException if the supplied root is not a RelativeLayout, even when
      // all children were found.
      return new RightsInfoDialogBinding((RelativeLayout) rootView, btnPositive,
          llVipSubProductSubmit, mtsubVipRightsInfoIv, mtsubVipRightsInfoTv1, mtsubVipRightsInfoTv2,
          rightsInfoDialogRv, tvDialogMessage, tvDialogTitle);
    }
    // Maps the integer id to its full package:type/entry resource name so that the exception
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
