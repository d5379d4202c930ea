/*
 * Binds a dialog layout with six required child views, including two buttons and a list, to public
 * fields. inflate creates the layout and passes its root to bind. bind looks up each child by id
 * in order and aborts with a NullPointerException naming the first one it cannot find. On success
 * it returns an immutable holder whose root, returned by getRoot, is a RelativeLayout and whose
 * fields are all non-null.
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
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout;

/** View binding for the mtsub_vip__dialog_vip_sub_retain_dialog_alert layout. */
public final class RetainDialogBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; returned unchanged by getRoot.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final AppCompatTextView btnNegative;

  @NonNull public final AppCompatTextView btnPositive;

  @NonNull public final MtSubGradientBackgroundLayout llVipSubProductSubmit;

  @NonNull public final RecyclerView retainDialogRv;

  @NonNull public final TextView tvDialogMessage;

  @NonNull public final TextView tvDialogTitle;

  /**
   * Private, so only bind constructs instances, and it does so only after all six children were
   * found.
   */
  private RetainDialogBinding(
      @NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView btnNegative,
      @NonNull AppCompatTextView btnPositive,
      @NonNull MtSubGradientBackgroundLayout llVipSubProductSubmit,
      @NonNull RecyclerView retainDialogRv,
      @NonNull TextView tvDialogMessage,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.llVipSubProductSubmit = llVipSubProductSubmit;
    this.retainDialogRv = retainDialogRv;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RetainDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params until
    // the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RetainDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout root, which bind needs, not
    // the parent.
    View root = inflater.inflate(R.layout.mtsub_vip__dialog_vip_sub_retain_dialog_alert, parent, false);
    if (attachToParent) {
      // Manual attachment keeps root as the inflated view while still placing it under the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RetainDialogBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a failed lookup it is the id reported in the
    // exception.
    int id;
    // A break anywhere jumps past the return to the exception code below, so the constructor runs
    // only when all six views exist.
    missingId: {
      id = R.id.btn_negative;
      // Lookups search rootView's children and return null on no match. Order matters for
      // reporting: if both buttons are missing, btn_negative is named because it is checked first.
      AppCompatTextView btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      AppCompatTextView btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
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

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new RetainDialogBinding((RelativeLayout) rootView, btnNegative, btnPositive,
          llVipSubProductSubmit, retainDialogRv, tvDialogMessage, tvDialogTitle);
    }
    // Turns the numeric id into its package:type/entry name so that the message identifies which
    // view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
