// Stand-in for Huawei ID sign-in (com.huawei.hms:hwid), which Maven Central does not serve.
// Huawei Mobile Services are not available here, so signing out fails.
package com.huawei.hms.support.hwid.service;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

public class HuaweiIdAuthService {

    public Task<Void> signOut() {
        return Task.failed(new ApiException(HuaweiIdAuthManager.SERVICE_MISSING, "Huawei Mobile Services are not available"));
    }
}
