/*
 * Reacts to download-complete broadcasts and, for ids recorded in DownloadTaskHolder, passes the
 * stored uri to DownloadFileHandler. onReceive does not call the handler directly. It packs its
 * arguments into a MethodInfo and invokes OnReceiveJoinPoint, whose redirect hands the stub to
 * BroadcastReceiverAspect.aroundOnReceive. The stub's proceed calls handleDownloadComplete on the
 * receiver stored as "that".
 */
package com.renvozo.scheme.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import schemeutils.DownloadFileHandler;

import com.renvozo.library.mtajx.runtime.CallStub;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.talralor.genme.aspect.BroadcastReceiverAspect;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadCompletedReceiver extends BroadcastReceiver {
    public void handleDownloadComplete(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
            // A missing extra yields -1, which matches nothing unless -1 was registered, so the
            // broadcast is dropped.
            long downloadId = intent.getLongExtra("extra_download_id", -1L);

            ConcurrentHashMap<Long, String> pendingIds = DownloadTaskHolder.pendingIds;
            if (pendingIds != null && pendingIds.containsKey(downloadId)) {
                // The id is removed before the uri is looked up, so a repeated broadcast for the
                // same id does nothing.
                DownloadTaskHolder.pendingIds.remove(downloadId);

                ConcurrentHashMap<Long, String> pendingUris = DownloadTaskHolder.pendingUris;
                if (pendingUris != null) {
                    String uri = pendingUris.get(downloadId);
                    // The uri entry is dropped even when it is null or cannot be handled, so a
                    // failed download is never retried from here.
                    DownloadTaskHolder.pendingUris.remove(downloadId);

                    if (uri != null) {
                        // Only uris that DownloadFileHandler accepts are dispatched; all others
                        // are discarded silently.
                        if (DownloadFileHandler.canHandle(uri)) {
                            DownloadFileHandler.handle(context, uri);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The argument and type arrays must stay in the same order as onReceive's parameters,
            // because proceed reads them back by index.
            MethodInfo methodInfo = new MethodInfo(new Object[]{context, intent}, "onReceive", new Class[]{Context.class, Intent.class}, void.class, false, false, false);
            methodInfo.setThat(this);
            methodInfo.setCallerClassName("com.renvozo.scheme.download.DownloadCompletedReceiver");
            methodInfo.setCallerPackageName("com.renvozo.scheme.download");
            methodInfo.setMethodName("onReceive");
            methodInfo.setMethodDescriptor("(Landroid/content/Context;Landroid/content/Intent;)V");
            methodInfo.setTargetClassName("com.renvozo.scheme.download.DownloadCompletedReceiver");
            methodInfo.setCaller(this);
            new OnReceiveJoinPoint(methodInfo).invoke();
        } catch (Throwable throwable) {
            // Whatever the join point throws, checked or not, leaves onReceive unchanged via
            // sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the compiler accepts rethrowing a checked throwable. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }

    public static class OnReceiveJoinPoint extends CallStub {
        public OnReceiveJoinPoint(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = this.getArgs();
            // Index 0 is the context and index 1 is the intent, matching the array built in
            // onReceive.
            Context context = (Context) args[0];
            Intent intent = (Intent) args[1];
            ((DownloadCompletedReceiver) this.getThat()).handleDownloadComplete(context, intent);
            return null;
        }

        @Override
        public Object redirect() throws Throwable {
            // Control passes to the aspect, which receives this stub.
            return BroadcastReceiverAspect.aroundOnReceive(this);
        }
    }
}
