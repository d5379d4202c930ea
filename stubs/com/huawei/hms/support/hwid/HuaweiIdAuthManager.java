// Stand-in for Huawei ID sign-in (com.huawei.hms:hwid), which Maven Central does not serve.
// Huawei Mobile Services are not available here: every sign-in result is a failure.
package com.huawei.hms.support.hwid;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public final class HuaweiIdAuthManager {

    /** HMS's status for "Huawei Mobile Services are not available". */
    public static final int SERVICE_MISSING = 907135000;

    private HuaweiIdAuthManager() {
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        return Task.failed(new ApiException(SERVICE_MISSING, "Huawei Mobile Services are not available"));
    }
}
