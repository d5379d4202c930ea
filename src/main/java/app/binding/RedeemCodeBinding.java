package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvozo.library.mtsubxml.R;

/** View binding for the mtsub_vip__activity_vip_sub_redeem_code layout (the redeem-code screen). */
public final class RedeemCodeBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView backButton;

  @NonNull public final EditText redeemCodeInput;

  @NonNull public final LinearLayout shortInputView;

  @NonNull public final LinearLayout longInputView;

  @NonNull public final TextView redeemButton;

  private RedeemCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull EditText redeemCodeInput, @NonNull LinearLayout shortInputView,
      @NonNull LinearLayout longInputView, @NonNull TextView redeemButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.redeemCodeInput = redeemCodeInput;
    this.shortInputView = shortInputView;
    this.longInputView = longInputView;
    this.redeemButton = redeemButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedeemCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RedeemCodeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mtsub_vip__activity_vip_sub_redeem_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedeemCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mtsub_vip__iv_vip_sub_mamanger_title_go_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.mtsub_vip__tv_vip_sub_redeem_code_et;
      EditText redeemCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (redeemCodeInput == null) {
        break missingId;
      }
      id = R.id.mtsub_vip__tv_vip_sub_redeem_code_layout1;
      LinearLayout shortInputView = ViewBindings.findChildViewById(rootView, id);
      if (shortInputView == null) {
        break missingId;
      }
      id = R.id.mtsub_vip__tv_vip_sub_redeem_code_layout2;
      LinearLayout longInputView = ViewBindings.findChildViewById(rootView, id);
      if (longInputView == null) {
        break missingId;
      }
      id = R.id.mtsub_vip__tv_vip_sub_redeem_code_bt;
      TextView redeemButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemButton == null) {
        break missingId;
      }
      return new RedeemCodeBinding((LinearLayout) rootView, backButton, redeemCodeInput,
          shortInputView, longInputView, redeemButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
