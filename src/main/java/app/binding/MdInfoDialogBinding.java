/*
 * Binds a dialog layout containing eight required child views to public fields so that callers can
 * use them directly. The one-argument inflate delegates to the three-argument one, which inflates
 * the layout and then calls bind on its root. bind checks each id in turn and stops at the first
 * view it cannot find, reporting that id in a NullPointerException. If every lookup succeeds, it
 * builds an immutable holder whose fields are guaranteed non-null. getRoot then exposes the
 * RelativeLayout root for display.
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

/** View binding for the mtsub_vip__dialog_vip_sub_md_info_dialog_alert layout. */
public final class MdInfoDialogBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, typed as RelativeLayout because bind casts the given view to it;
   * getRoot returns it.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final AppCompatTextView btnPositive;

  @NonNull public final MtSubGradientBackgroundLayout llVipSubProductSubmit;

  @NonNull public final TextView mtsubVipRightsInfoItemTv1;

  @NonNull public final TextView mtsubVipRightsInfoItemTv2;

  @NonNull public final ImageView mtsubVipRightsInfoIv;

  @NonNull public final RecyclerView rightsInfoDialogRv;

  @NonNull public final TextView tvDialogMessage;

  @NonNull public final TextView tvDialogTitle;

  /**
   * Only reachable through bind, which supplies the eight children after confirming each one
   * exists, so no field can hold null.
   */
  private MdInfoDialogBinding(
      @NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView btnPositive,
      @NonNull MtSubGradientBackgroundLayout llVipSubProductSubmit,
      @NonNull TextView mtsubVipRightsInfoItemTv1,
      @NonNull TextView mtsubVipRightsInfoItemTv2,
      @NonNull ImageView mtsubVipRightsInfoIv,
      @NonNull RecyclerView rightsInfoDialogRv,
      @NonNull TextView tvDialogMessage,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.llVipSubProductSubmit = llVipSubProductSubmit;
    this.mtsubVipRightsInfoItemTv1 = mtsubVipRightsInfoItemTv1;
    this.mtsubVipRightsInfoItemTv2 = mtsubVipRightsInfoItemTv2;
    this.mtsubVipRightsInfoIv = mtsubVipRightsInfoIv;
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
  public static MdInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the root is left unattached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MdInfoDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root instead of the
    // parent, while a given parent still provides layout params for that root.
    View root = inflater.inflate(R.layout.mtsub_vip__dialog_vip_sub_md_info_dialog_alert, parent, false);
    if (attachToParent) {
      // The root is added to the parent only after inflation, so the reference passed to bind
      // stays the inflated root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MdInfoDialogBinding bind(@NonNull View rootView) {
    // Tracks which id is being looked up; when the block is left early it still names the view
    // that failed.
    int id;
    // Every break exits straight to the code after this block, skipping the constructor, so
    // returning normally requires all eight views to be present.
    missingId: {
      id = R.id.btn_positive;
      // findChildViewById looks among rootView's children and returns null when no match is found.
      // Checks run in field order, so the first missing id wins: if tv_dialog_title is the only
      // view missing, seven lookups pass before the break.
      AppCompatTextView btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.mtsub_vip__ll_vip_sub_product_submit;
      MtSubGradientBackgroundLayout llVipSubProductSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llVipSubProductSubmit == null) {
        break missingId;
      }

      id = R.id.mtsub_vip__rights_info_item_tv1;
      TextView mtsubVipRightsInfoItemTv1 = ViewBindings.findChildViewById(rootView, id);
      if (mtsubVipRightsInfoItemTv1 == null) {
        break missingId;
      }

      id = R.id.mtsub_vip__rights_info_item_tv2;
      TextView mtsubVipRightsInfoItemTv2 = ViewBindings.findChildViewById(rootView, id);
      if (mtsubVipRightsInfoItemTv2 == null) {
        break missingId;
      }

      id = R.id.mtsub_vip__rights_info_iv;
      ImageView mtsubVipRightsInfoIv = ViewBindings.findChildViewById(rootView, id);
      if (mtsubVipRightsInfoIv == null) {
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

      // Casting the root throws ClassCastException when the view passed to bind is not a
      // RelativeLayout, even if every child was found.
      return new MdInfoDialogBinding((RelativeLayout) rootView, btnPositive, llVipSubProductSubmit,
          mtsubVipRightsInfoItemTv1, mtsubVipRightsInfoItemTv2, mtsubVipRightsInfoIv,
          rightsInfoDialogRv, tvDialogMessage, tvDialogTitle);
    }
    // Resolves the integer id into its full package:type/entry name so that the exception text
    // identifies the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
