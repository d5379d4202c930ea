package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvozo.library.mtsubxml.R;

/** View binding for the mtsub_md_recharge_dialog layout (recharge half-screen dialog). */
public final class MdRechargeBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backButton;
  @NonNull public final LinearLayout secondaryButton;
  @NonNull public final ImageView meidouIcon;
  @NonNull public final TextView totalPriceText;
  @NonNull public final RecyclerView productRecycler;
  @NonNull public final LinearLayout extraLayout;
  @NonNull public final LinearLayout checkBoxLayout;
  @NonNull public final TextView protocolText;
  @NonNull public final LinearLayout bottomExplainLayout;
  @NonNull public final ImageView giftImage;
  @NonNull public final TextView bottomExplainText;
  @NonNull public final LinearLayout submitButton;
  @NonNull public final TextView mainExplainText;
  @NonNull public final TextView extraExplainText;

  private MdRechargeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.mtsub_md_recharge_back);
    secondaryButton = rootView.findViewById(R.id.mtsub_md_recharge_ll);
    meidouIcon = rootView.findViewById(R.id.mtsub_meidou_icon);
    totalPriceText = rootView.findViewById(R.id.mtsub_md_recharge_my_count);
    productRecycler = rootView.findViewById(R.id.mtsub_md_recharge_rv);
    extraLayout = rootView.findViewById(R.id.mtsub_vip__iv_vip_protocol_lll);
    checkBoxLayout = rootView.findViewById(R.id.mtsub_vip__iv_vip_protocol_ll);
    protocolText = rootView.findViewById(R.id.mtsub_vip__tv_vip_protocol_agreement);
    bottomExplainLayout = rootView.findViewById(R.id.mtsub_vip__ll_vip_sub_protocol_agreement_tips);
    giftImage = rootView.findViewById(R.id.mtsub_vip__iv_vip_protocol_image);
    bottomExplainText = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_protocol_agreement_tips_text);
    submitButton = rootView.findViewById(R.id.mtsub_vip__ll_vip_sub_product_submit);
    mainExplainText = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_submit_title);
    extraExplainText = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_submit_subtitle);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MdRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MdRechargeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mtsub_md_recharge_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new MdRechargeBinding((LinearLayout) root);
  }
}
