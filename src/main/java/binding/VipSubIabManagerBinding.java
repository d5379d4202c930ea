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
import androidx.viewbinding.ViewBindings;

import com.renvozo.library.mtsubxml.R;

/** View binding for the mtsub_vip__activity_vip_sub_iab_manager layout (Google Play subscription manage screen). */
public final class VipSubIabManagerBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView mtsubVipIvVipSubMamangerTitleGoBack;

  @NonNull public final TextView googlePlayLink;

  private VipSubIabManagerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mtsubVipIvVipSubMamangerTitleGoBack, @NonNull TextView googlePlayLink) {
    this.rootView = rootView;
    this.mtsubVipIvVipSubMamangerTitleGoBack = mtsubVipIvVipSubMamangerTitleGoBack;
    this.googlePlayLink = googlePlayLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipSubIabManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipSubIabManagerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mtsub_vip__activity_vip_sub_iab_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipSubIabManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mtsub_vip__iv_vip_sub_mamanger_title_go_back;
      ImageView goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }
      id = R.id.mtsub_vip__tv_vip_sub_google_play_link;
      TextView googlePlayLink = ViewBindings.findChildViewById(rootView, id);
      if (googlePlayLink == null) {
        break missingId;
      }
      return new VipSubIabManagerBinding((LinearLayout) rootView, goBack, googlePlayLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
