package com.talralor.library.permissions

/** The answer to a permission request. */
interface PermissionCallback {
    /** [allGranted] is false when only some of the asked permissions were granted. */
    fun onGranted(granted: List<String>, allGranted: Boolean) {
        if (allGranted) onPermissionResult(null, false)
    }

    /** [isWithoutShowRationale]: at least one was denied for good ("don't ask again"). */
    fun onDenied(denied: List<String>, isWithoutShowRationale: Boolean) {
        onPermissionResult(denied, isWithoutShowRationale)
    }

    /** One answer for the whole request: what was denied (null when all were granted). */
    fun onPermissionResult(denied: List<String>?, isPermanent: Boolean) {}
}
