// Stand-in for Huawei ID sign-in (com.huawei.hms:hwid), which Maven Central does not serve: the
// options of a Huawei sign-in.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
}
