package network;

import android.content.Context;

import com.renvozo.library.account.util.DeviceInfoUtil;

/** Keeps the account SDK's note of the network type; started once the network callback is set. */
public final class NetworkMonitor {

    private NetworkMonitor() {
    }

    public static void init(Context context) {
        DeviceInfoUtil.refreshNetworkType(context.getApplicationContext());
    }
}
