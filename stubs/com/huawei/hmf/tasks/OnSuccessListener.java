// Stand-in for Huawei HMS tasks (com.huawei.hmf.tasks), which Maven Central does not serve:
// the listener of a successful task.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
