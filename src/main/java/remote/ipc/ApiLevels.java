package remote.ipc;

import android.os.Build;

/**
 * Platform levels the IPC helpers check.
 */
final class ApiLevels {
    private ApiLevels() {
    }

    /** Whether registerReceiver takes the exported / not-exported flags (API 33+). */
    static boolean supportsReceiverFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
