package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.ui.banner.BannerIndicator;
import com.renvozo.library.mtsubxml.widget.FlexBoxLayout;
import com.renvozo.library.mtsubxml.widget.MarqueeTextView;

/** View binding for the mtsub_vip__activity_vip_sub_nonmember layout (half-screen VIP window for non-members). */
public final class VipSubNonmemberBinding implements ViewBinding {
  @NonNull private final LinearLayoutCompat rootView;
  /** The view the delayed close is posted on: the root. */
  @NonNull public final View dismissTrigger;
  @NonNull public final ImageView ivClose;
  @NonNull public final RecyclerView topBannerRv;
  @NonNull public final BannerIndicator bannerIndicator;
  @NonNull public final RecyclerView rvProducts;
  @NonNull public final LinearLayout llProtocolLayout;
  @NonNull public final TextView tipTextView;
  @NonNull public final TextView tvProtocolAgreement;
  @NonNull public final LinearLayout llProductSubmit;
  @NonNull public final TextView tvButtonMainExplain;
  @NonNull public final MarqueeTextView tvSubtitle;
  @NonNull public final FlexBoxLayout footerLayout;
  @NonNull public final TextView tvFooterResumeBuy;

  private VipSubNonmemberBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
    dismissTrigger = rootView;
    ivClose = rootView.findViewById(R.id.mtsub_vip__iv_vip_sub_close);
    topBannerRv = rootView.findViewById(R.id.mtsub_activity_top_banner_rv);
    bannerIndicator = rootView.findViewById(R.id.mtsub_activity_top_banner_index);
    rvProducts = rootView.findViewById(R.id.mtsub_activity_nonmerber_rv);
    llProtocolLayout = rootView.findViewById(R.id.mtsub_vip__iv_vip_protocol_ll);
    tipTextView = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_protocol_agreement_tips_text);
    tvProtocolAgreement = rootView.findViewById(R.id.mtsub_vip__tv_vip_protocol_agreement);
    llProductSubmit = rootView.findViewById(R.id.mtsub_vip__ll_vip_sub_product_submit);
    tvButtonMainExplain = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_submit_title);
    tvSubtitle = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_submit_subtitle);
    footerLayout = rootView.findViewById(R.id.flex_box_layout);
    tvFooterResumeBuy = rootView.findViewById(R.id.mtsub_vip__tv_footer_resume_buy);
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static VipSubNonmemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipSubNonmemberBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mtsub_vip__activity_vip_sub_nonmember, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new VipSubNonmemberBinding((LinearLayoutCompat) root);
  }
}
