package callback;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

/** Answer of a Google Play purchase history query. */
public interface PurchaseHistoryCallback {
    void onSuccess(List<PurchaseHistoryRecord> records);

    void onError(int code, String msg);
}
