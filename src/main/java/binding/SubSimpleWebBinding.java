package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renvozo.webview.core.CommonWebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvozo.library.mtsubxml.R;

/** View binding for the mtsub_simple_web layout (simple web page of the subscription screens). */
public final class SubSimpleWebBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final CommonWebView webView;
  @NonNull public final RelativeLayout titleBar;
  @NonNull public final ImageView backButton;
  @NonNull public final TextView titleView;
  @NonNull public final ImageView closeButton;

  private SubSimpleWebBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    webView = rootView.findViewById(R.id.mtsub_comm_web_wv);
    titleBar = rootView.findViewById(R.id.mtsub_web_action_bar);
    backButton = rootView.findViewById(R.id.mtsub_web_back_fiv);
    titleView = rootView.findViewById(R.id.mtsub_web_title_tv);
    closeButton = rootView.findViewById(R.id.mtsub_error_web_back_fiv);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubSimpleWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubSimpleWebBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mtsub_simple_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SubSimpleWebBinding((FrameLayout) root);
  }
}
