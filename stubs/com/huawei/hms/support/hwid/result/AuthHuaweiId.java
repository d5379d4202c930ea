// Stand-in for Huawei ID sign-in (com.huawei.hms:hwid), which Maven Central does not serve: a
// signed-in Huawei account. HMS is not on this device, so none is ever handed out.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {

    public String getIdToken() {
        return null;
    }

    public String getUnionId() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    public String getAvatarUriString() {
        return null;
    }
}
