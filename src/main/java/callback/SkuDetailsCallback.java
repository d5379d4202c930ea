package callback;

import java.util.List;

import billing2.SkuBean;

/** Answer of a Google Play product details query. */
public interface SkuDetailsCallback {
    void onSuccess(List<SkuBean> skus);

    void onError(int code, String msg);
}
