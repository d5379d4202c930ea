package binding;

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

/** View binding for the mtsub_fragment_my_recharge layout (recharge list dialog, leaf style). */
public final class FragmentMyRechargeBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View mainContainer;
  @NonNull public final View headBackground;
  @NonNull public final ImageView itemLogo;
  @NonNull public final ImageView closeButton;
  @NonNull public final TextView titleText;
  @NonNull public final LinearLayout totalCostLayout;
  @NonNull public final TextView totalCostText;
  @NonNull public final LinearLayout costLayout;
  @NonNull public final TextView costText;
  @NonNull public final RecyclerView productRecycler;
  @NonNull public final LinearLayout checkBoxLayout;
  @NonNull public final TextView protocolText;
  @NonNull public final LinearLayout submitButton;
  @NonNull public final TextView mainExplainText;
  @NonNull public final TextView extraExplainText;

  private FragmentMyRechargeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    mainContainer = rootView.findViewById(R.id.mtsub_md_scart_main_container_rl);
    headBackground = rootView.findViewById(R.id.mtsub_md_scart_main_head_bg);
    itemLogo = rootView.findViewById(R.id.mtsub_md_scart_item_logo);
    closeButton = rootView.findViewById(R.id.mtsub_vip__iv_vip_sub_close);
    titleText = rootView.findViewById(R.id.mtsub_md_recharge_title);
    totalCostLayout = rootView.findViewById(R.id.mtsub_my_scart_total_cost_ll);
    totalCostText = rootView.findViewById(R.id.mtsub_my_scart_total_cost);
    costLayout = rootView.findViewById(R.id.mtsub_my_scart_cost_ll);
    costText = rootView.findViewById(R.id.mtsub_my_scart_cost);
    productRecycler = rootView.findViewById(R.id.mtsub_md_scat_material_rv);
    checkBoxLayout = rootView.findViewById(R.id.mtsub_vip__iv_vip_protocol_ll);
    protocolText = rootView.findViewById(R.id.mtsub_vip__tv_vip_protocol_agreement);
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
  public static FragmentMyRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyRechargeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mtsub_fragment_my_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentMyRechargeBinding((LinearLayout) root);
  }
}
