package model;

import com.renvozo.hubble.HImpl;

import app.netinfo.NetUtils;

/** A fault of the network monitor itself (e.g. its OkHttp hook missing), reported once APM is up. */
public class ErrorDetail {
    public int errorCode;
    public String exceptionName;
    public String exceptionDetail;
    public String stacktrace;

    /** A null throwable stands for a failed check without an exception (code -1). */
    public static void report(Throwable throwable) {
        ErrorDetail detail = new ErrorDetail();
        detail.errorCode = throwable instanceof Exception ? NetUtils.errorCodeOf((Exception) throwable) : -1;
        if (throwable != null) {
            detail.exceptionName = throwable.getClass().getName();
            detail.exceptionDetail = throwable.getMessage();
            detail.stacktrace = NetUtils.stackTraceToString(throwable);
        }
        HImpl.notifyPluginInfo(detail);
    }
}
