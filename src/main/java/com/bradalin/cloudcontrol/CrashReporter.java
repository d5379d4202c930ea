/*
 * Acts as an uncaught-exception handler that reports the crash to a content provider and then
 * hands the exception on to the handler that was previously the default. The report renders the
 * exception's message and full stack trace into strings. It attaches them, with the process id as
 * "key", as query parameters on a crash URI and issues a ContentResolver delete on that URI. The
 * delete is described by a MethodInfo and run through DeleteCall. DeleteCall's proceed performs
 * the real delete, and its redirect delegates to ContentResolverAspect.
 */
package com.bradalin.cloudcontrol;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Process;

import com.renvozo.library.analytics.core.provider.ProviderUris;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.talralor.genme.aspect.ContentResolverAspect;
import teemo.TeemoCore;
import teemo.report.AbLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
* 描述: 崩溃数据上报 UncaughtExceptionHandler 实现
 *
*/
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    /**
     * Read when this instance is constructed, before it can be installed. It holds whatever
     * handler was the default at that moment, possibly null.
     */
    private Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    public static void reportCrash(TeemoCore core, Throwable ex) {
        String pid = String.valueOf(Process.myPid());
        String uriSegment;

        String summary = null;
        String details = null;
        // Base crash URI from ProviderUris; the process id is appended to it as the "key"
        // parameter below.
        uriSegment = ProviderUris.buildUri(core.getContext(), "crash");
        if (ex != null) {
            ByteArrayOutputStream detailsStream = null;
            try {
                summary = ex.getMessage();
                detailsStream = new ByteArrayOutputStream();
                // Autoflush is on, and the trace is written into memory so it can travel as a URI
                // query parameter. The PrintWriter and new String(byte[]) both use the platform
                // default charset, so the text round-trips.
                PrintWriter detailsWriter = new PrintWriter(detailsStream, true);
                ex.printStackTrace(detailsWriter);
                detailsWriter.flush();
                details = new String(detailsStream.toByteArray());
                detailsWriter.close();
            } catch (Exception iOException) {
                AbLog.log("ue", "" + iOException);
            } finally {
                try {
                    detailsStream.close();
                } catch (IOException e) {
                }
            }
        }
        Uri.Builder uriBuilder;
        Uri uri;
        uriBuilder = Uri.parse(uriSegment).buildUpon()
                .appendQueryParameter("key", pid);
        // Summary and detail are sent only together. An exception whose getMessage() is null, such
        // as a bare NullPointerException, sends only the key, even though its stack trace was
        // captured.
        if (summary != null && details != null) {
            uriBuilder.appendQueryParameter("summary", summary)
                    .appendQueryParameter("detail", details);
        }

        uri = uriBuilder.build();
        try {
            ContentResolver contentResolver = core.getContext().getContentResolver();
            if (contentResolver != null) {
                // Describes ContentResolver.delete(uri, null, null). The argument array must stay
                // in the order of the parameter types, because DeleteCall.proceed casts args[0..2]
                // positionally.
                MethodInfo methodInfo = new MethodInfo(new Object[]{uri, null, null}, "delete",
                        new Class[]{Uri.class, String.class, String[].class}, int.class, false, false, true);
                methodInfo.setThat(contentResolver);
                methodInfo.setCallerClass("com.bradalin.tm.q");
                methodInfo.setCallerPackage("com.bradalin.tm");
                methodInfo.setMethodName("delete");
                methodInfo.setMethodDesc("(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
                methodInfo.setTargetClass("android.content.ContentResolver");
                ((Integer) new DeleteCall(methodInfo).invoke()).intValue();
            } else {
                AbLog.log("UncaughtExceptionHandler", "contentResolver is null, abort");
            }
        } catch (Throwable ex2) {
            AbLog.log("ue", "" + ex2);
        }

    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // Without a core instance nothing is reported, but the previous handler is still called.
        TeemoCore core = TeemoCore.getInstance();
        if(core != null){
            reportCrash(core, ex);
        }
        Thread.UncaughtExceptionHandler previousHandler = this.previousHandler;
        if (previousHandler != null) {
            try {
                previousHandler.uncaughtException(t, ex);
            } catch (Exception iex) {
                iex.printStackTrace();
            }
        }
    }

    /**
     * Wraps the delete call: proceed unpacks uri, where and selectionArgs from the argument array
     * and calls the real ContentResolver.delete on getThat(). redirect hands the invocation to
     * ContentResolverAspect.beforeDelete.
     */
    public static class DeleteCall extends MethodInvocation {
        public DeleteCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = getArgs();
            Uri url = (Uri) args[0];
            String where = (String) args[1];
            String[] selectionArgs = (String[]) args[2];
            int delete = ((ContentResolver)getThat()).delete(url, where, selectionArgs);
			// The int row count is boxed because proceed returns Object; the caller unboxes it
			// again.
			return new Integer(delete);
        }

        @Override
        public Object redirect() throws Throwable {
            return ContentResolverAspect.beforeDelete(this);
        }
    }
}
