package callback;

import java.util.List;

import billing2.PurchaseInfo;

/** Answer of a query of the purchases the Google account owns. */
public interface PurchasesCallback {
    void onSuccess(List<PurchaseInfo> purchases);

    void onError(int code, String msg);
}
