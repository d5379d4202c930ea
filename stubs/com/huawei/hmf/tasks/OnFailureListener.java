// Stand-in for Huawei HMS tasks (com.huawei.hmf.tasks), which Maven Central does not serve:
// the listener of a failed task.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
