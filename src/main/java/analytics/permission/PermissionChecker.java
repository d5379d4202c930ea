/*
 * Decides whether an analytics refresh may run, and answers runtime permission checks for the
 * app's own process. refreshIfMainProcess first checks for the main process and then calls
 * refreshIfNetworkAvailable, which checks the NETWORK switch and live connectivity. Whenever
 * either method declines, it logs the reason under the caller's tag. hasPermission and
 * checkPermission both go through one static cache of granted permission names that every caller
 * shares.
 */
package analytics.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.analytics.base.content.Switcher;

import analytics3.AnalyticsControl;

import java.util.HashSet;
import java.util.Set;

import logging.SdkLog;

import app.device.AppInfo;
import app.device.NetworkChecker;

/**
 * <p>
 * 权限检测器
 * <p>
 */
public class PermissionChecker {

    /**
     * 已授权权限缓存
     */
    private static Set<String> grantedPermissions = new HashSet<>(4);

    /**
     * 刷新当前是主进程
     *
     * @param mtControl 分析统计控制器
     * @param tag       日志标签
     * @return true为可刷新。
     */
    public static boolean refreshIfMainProcess(AnalyticsControl mtControl, String tag) {
        // The privacy-control flag is passed into the main-process check, so how the process is
        // detected depends on whether C_RUNNING_APP_PROCESS is enabled; outside the main process
        // the network is not checked at all.
        if (!AppInfo.isMainProcessWithFlag(mtControl.getContext(), mtControl.isPrivacyControlEnabled(PrivacyControl.C_RUNNING_APP_PROCESS))) {
            SdkLog.log(tag, "Cancel refresh current isn't main process.");
            return false;
        }
        return refreshIfNetworkAvailable(mtControl, tag);
    }

    /**
     * 刷新存在网络
     *
     * @param mtControl 分析统计控制器
     * @param tag       日志标签
     * @return true为可刷新。
     */
    public static boolean refreshIfNetworkAvailable(AnalyticsControl mtControl, String tag) {
        // The switch is checked before connectivity, so with NETWORK off no network query is made.
        if (!mtControl.isSwitchEnabled(Switcher.NETWORK)) {
            SdkLog.log(tag, "Cancel refresh current NETWORK switcher Off.");
            return false;
        }
        if (!NetworkChecker.isNetworkAvailable(mtControl.getContext())) {
            SdkLog.log(tag, "Cancel refresh current miss network.");
            return false;
        }
        return true;
    }

    /**
     * Only grants are cached and nothing removes them, so a denied permission is queried again on
     * every call while a granted one is answered from the set from then on; a null or empty name
     * throws.
     */
    private static int checkPermissionCached(Context ctx, String permissionId) {
        if (TextUtils.isEmpty(permissionId)) {
            throw new IllegalArgumentException("permission is null");
        }

        if (grantedPermissions.contains(permissionId)) {
            return PackageManager.PERMISSION_GRANTED;
        }

        // The check is made against this process's own pid and uid.
        int result = ctx.checkPermission(permissionId, Process.myPid(), Process.myUid());
        if (result == PackageManager.PERMISSION_GRANTED) {
            grantedPermissions.add(permissionId);
        }

        return result;
    }

    /**
     * 检查权限
     *
     * @param ctx          上下文
     * @param permissionId 权限
     * @return 包管理权限授予或拒绝(结果)
     */
    public static int checkPermission(Context ctx, String permissionId) {
        return checkPermissionCached(ctx, permissionId);
    }


    /**
     * 是否有权限
     *
     * @param ctx          上下文
     * @param permissionId 权限
     * @return true为是否有权限
     */
    public static boolean hasPermission(Context ctx, String permissionId) {
        return checkPermission(ctx, permissionId) == PackageManager.PERMISSION_GRANTED;
    }
}
