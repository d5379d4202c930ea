package toaststyle;

import com.talralor.genme.framework.R;

public class DefaultToastStyle implements ToastStyle {
    @Override
    public int getLayoutId() {
        return R.layout.toast_style_default;
    }

    @Override
    public int getTextViewId() {
        return R.id.tv_toast_text;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
