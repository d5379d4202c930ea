package toaststyle;

import com.talralor.genme.framework.R;

public class ErrorToastStyle implements ToastStyle {
    @Override
    public int getLayoutId() {
        return R.layout.toast_style_error;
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
