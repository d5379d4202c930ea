package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvozo.library.mtsubxml.R;

/** View binding for the mtsub_vip__activity_vip_sub_member layout (VIP page for members). */
public final class ActivityVipSubMemberBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;
  @NonNull public final ImageView vipCenterBackground;
  @NonNull public final ImageView mtsubVipIvVipSubMerberTop;
  @NonNull public final RecyclerView mtsubActivityTopBannerRv;
  @NonNull public final ImageView mtsubVipIvVipSubClose;
  @NonNull public final ScrollView scrollView;
  @NonNull public final TextView vipPeriodText;
  @NonNull public final TextView contractPeriodText;
  @NonNull public final LinearLayout mtsubActivityUsLl;
  @NonNull public final LinearLayout mtsubActivityPpLl;
  @NonNull public final LinearLayout mtsubActivityArmLl;
  @NonNull public final LinearLayout armContent;
  @NonNull public final TextView mtsubActivityArmOk;
  @NonNull public final LinearLayout mtsubVipLlVipSubProductSubmit;

  private ActivityVipSubMemberBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    vipCenterBackground = rootView.findViewById(R.id.mtsub_vip__iv_vip_sub_merber_top_bg);
    mtsubVipIvVipSubMerberTop = rootView.findViewById(R.id.mtsub_vip__iv_vip_sub_merber_top);
    mtsubActivityTopBannerRv = rootView.findViewById(R.id.mtsub_activity_top_banner_rv);
    mtsubVipIvVipSubClose = rootView.findViewById(R.id.mtsub_vip__iv_vip_sub_close);
    scrollView = rootView.findViewById(R.id.mtsub_activity_sv);
    vipPeriodText = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_vip_info);
    contractPeriodText = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_renewal_management);
    mtsubActivityUsLl = rootView.findViewById(R.id.mtsub_activity_us_ll);
    mtsubActivityPpLl = rootView.findViewById(R.id.mtsub_activity_pp_ll);
    mtsubActivityArmLl = rootView.findViewById(R.id.mtsub_activity_arm_ll);
    armContent = rootView.findViewById(R.id.mtsub_vip__explain_bottom1);
    mtsubActivityArmOk = rootView.findViewById(R.id.mtsub_activity_arm_ok);
    mtsubVipLlVipSubProductSubmit = rootView.findViewById(R.id.mtsub_vip__ll_vip_sub_product_submit);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipSubMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipSubMemberBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mtsub_vip__activity_vip_sub_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActivityVipSubMemberBinding((RelativeLayout) root);
  }
}
