/*
 * Before consent, running-process queries get a one-entry list describing only the current
 * process; after consent the original call runs unchanged and uncached.
 */
package app.aspect;

import android.app.ActivityManager;
import android.os.Process;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.renvozo.pug.core.PugLog;
import com.talralor.genme.privacy.PrivacyInfoHelper;
import com.talralor.genme.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 未同意隐私协议时，获取正在运行的进程只返回当前进程的数据。
 */
public class RunningProcessAspect {

    public static Object getRunningAppProcesses(JoinPoint joinPoint) throws Throwable {
        PugLog.debug("AmsAspect", "aroundGetRunnMTAsyncDetectoringProcess => "
                + joinPoint.getThat() + "." + joinPoint.getMethodName()
                + " -> from " + joinPoint.getCallerClass() + "." + joinPoint.getCallerMethod());

        // Exceptions from the original call propagate, since nothing catches them here.
        if (PrivacyInfoHelper.INSTANCE.hasConsentSafely()) {
            return joinPoint.proceed();
        }

        return buildFakeRunningProcessList();
    }

    /**
     * The entry carries this process's pid, uid and the name from AppUtils.getProcessName; other
     * RunningAppProcessInfo fields keep their constructor defaults. A new list is built on every
     * call.
     */
    private static List<ActivityManager.RunningAppProcessInfo> buildFakeRunningProcessList() {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.processName = AppUtils.getProcessName(BaseApplication.getApplication());
        info.uid = Process.myUid();
        list.add(info);
        return list;
    }

}
