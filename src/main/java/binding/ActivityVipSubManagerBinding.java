package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvozo.library.mtsubxml.R;

/** View binding for the mtsub_vip__activity_vip_sub_manager layout (subscription manage screen). */
public final class ActivityVipSubManagerBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backButton;
  @NonNull public final ImageView managerBackground;
  @NonNull public final LinearLayout contentLayout;
  @NonNull public final TextView productNameView;
  @NonNull public final TextView vipStatusView;
  @NonNull public final TextView nextPaymentDateView;
  @NonNull public final TextView nextPaymentAmountView;
  @NonNull public final TextView nextPaymentDescView;
  @NonNull public final TextView turnOffButton;

  private ActivityVipSubManagerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.mtsub_vip__iv_vip_sub_mamanger_title_go_back);
    managerBackground = rootView.findViewById(R.id.mtsub_vip__iv_vip_sub_manager_background);
    contentLayout = rootView.findViewById(R.id.mtsub_vip__ll_vip_sub_manager_content);
    productNameView = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_manager);
    vipStatusView = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_manager_try);
    nextPaymentDateView = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_manager_next_payment_date);
    nextPaymentAmountView = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_manager_next_payment_amount);
    nextPaymentDescView = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_manager_payment_desc);
    turnOffButton = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_manager_turnoff_automatic);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipSubManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipSubManagerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mtsub_vip__activity_vip_sub_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActivityVipSubManagerBinding((LinearLayout) root);
  }
}
