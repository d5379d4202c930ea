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
  @NonNull public final View l;
  @NonNull public final View h;
  @NonNull public final ImageView j;
  @NonNull public final ImageView k;
  @NonNull public final TextView g;
  @NonNull public final LinearLayout d;
  @NonNull public final TextView b;
  @NonNull public final LinearLayout e;
  @NonNull public final TextView c;
  @NonNull public final RecyclerView f;
  @NonNull public final LinearLayout m;
  @NonNull public final TextView n;
  @NonNull public final LinearLayout i;
  @NonNull public final TextView p;
  @NonNull public final TextView o;

  private FragmentMyRechargeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    l = rootView.findViewById(R.id.mtsub_md_scart_main_container_rl);
    h = rootView.findViewById(R.id.mtsub_md_scart_main_head_bg);
    j = rootView.findViewById(R.id.mtsub_md_scart_item_logo);
    k = rootView.findViewById(R.id.mtsub_vip__iv_vip_sub_close);
    g = rootView.findViewById(R.id.mtsub_md_recharge_title);
    d = rootView.findViewById(R.id.mtsub_my_scart_total_cost_ll);
    b = rootView.findViewById(R.id.mtsub_my_scart_total_cost);
    e = rootView.findViewById(R.id.mtsub_my_scart_cost_ll);
    c = rootView.findViewById(R.id.mtsub_my_scart_cost);
    f = rootView.findViewById(R.id.mtsub_md_scat_material_rv);
    m = rootView.findViewById(R.id.mtsub_vip__iv_vip_protocol_ll);
    n = rootView.findViewById(R.id.mtsub_vip__tv_vip_protocol_agreement);
    i = rootView.findViewById(R.id.mtsub_vip__ll_vip_sub_product_submit);
    p = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_submit_title);
    o = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_submit_subtitle);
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
