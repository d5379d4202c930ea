/*
 * Listens for DownloadManager completion broadcasts and finishes downloads started by
 * DownloadHelper: image files are added to the gallery, and other files get a toast with their
 * saved path. register adds one instance on the application context, guarded by a static flag.
 * Both registration and onReceive are packaged as a MethodInfo and run through a MethodInvocation
 * subclass. In each subclass, proceed performs the plain call and redirect passes the invocation
 * to an aspect method. The receiver shares state with DownloadHelper by removing entries from its
 * id maps.
 */
package com.renvozo.webview.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import app.aspect.ContextAspect;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.webview.R;
import com.renvozo.webview.utils.WebViewUtils;
import com.talralor.genme.aspect.BroadcastReceiverAspect;

public class DownloadCompletedReceiver extends BroadcastReceiver {

    /**
     * Set only after the registration call returns without an exception, so a failed attempt is
     * retried on the next register call.
     */
    private static boolean registered = false;

    /**
     * Registers on the application context rather than the given one, and only once per process
     * while the flag stays true.
     */
    public static void register(Context context) {
        try {
            if (registered) {
                return;
            }
            try {
                // registerReceiver is dispatched through MethodInvocation so that ContextAspect can redirect it
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From API 33 the flags overload is used with RECEIVER_EXPORTED. The args
                    // array order (receiver, filter, flags) must match what
                    // RegisterReceiverWithFlagsCall.proceed reads by index.
                    Context applicationContext = context.getApplicationContext();
                    DownloadCompletedReceiver receiver = new DownloadCompletedReceiver();
                    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    MethodInfo methodInfo = new MethodInfo(new Object[]{receiver, filter, Context.RECEIVER_EXPORTED},
                            "registerReceiver", new Class[]{BroadcastReceiver.class, IntentFilter.class, int.class},
                            Intent.class, false, false, false);
                    methodInfo.setThat(applicationContext);
                    methodInfo.setSourceClassName("com.renvozo.webview.download.DownloadCompletedReceiver");
                    methodInfo.setSourcePackageName("com.renvozo.webview.download");
                    methodInfo.setMethodName("registerReceiver");
                    // The descriptor and parameter classes describe the three-argument
                    // Context.registerReceiver that proceed calls.
                    methodInfo.setMethodDescriptor("(Landroid/content/BroadcastReceiver;Landroid/content/IntentFilter;I)Landroid/content/Intent;");
                    methodInfo.setTargetClassName("android.content.Context");
                    new RegisterReceiverWithFlagsCall(methodInfo).invoke();
                } else {
                    Context applicationContext = context.getApplicationContext();
                    DownloadCompletedReceiver receiver = new DownloadCompletedReceiver();
                    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    MethodInfo methodInfo = new MethodInfo(new Object[]{receiver, filter},
                            "registerReceiver", new Class[]{BroadcastReceiver.class, IntentFilter.class},
                            Intent.class, false, false, false);
                    methodInfo.setThat(applicationContext);
                    methodInfo.setSourceClassName("com.renvozo.webview.download.DownloadCompletedReceiver");
                    methodInfo.setSourcePackageName("com.renvozo.webview.download");
                    methodInfo.setMethodName("registerReceiver");
                    methodInfo.setMethodDescriptor("(Landroid/content/BroadcastReceiver;Landroid/content/IntentFilter;)Landroid/content/Intent;");
                    methodInfo.setTargetClassName("android.content.Context");
                    new RegisterReceiverCall(methodInfo).invoke();
                }
                registered = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable thrown) {
            // Errors and other Throwables that escape the inner catch are rethrown unchanged
            // through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // onReceive does no work itself: OnReceiveCall.proceed calls handleDownloadComplete
            // with the same context and intent.
            MethodInfo methodInfo = new MethodInfo(new Object[]{context, intent}, "onReceive",
                    new Class[]{Context.class, Intent.class}, void.class, false, false, false);
            methodInfo.setThat(this);
            methodInfo.setSourceClassName("com.renvozo.webview.download.DownloadCompletedReceiver");
            methodInfo.setSourcePackageName("com.renvozo.webview.download");
            methodInfo.setMethodName("onReceive");
            methodInfo.setMethodDescriptor("(Landroid/content/Context;Landroid/content/Intent;)V");
            methodInfo.setTargetClassName("com.renvozo.webview.download.DownloadCompletedReceiver");
            methodInfo.setCaller(this);
            new OnReceiveCall(methodInfo).invoke();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void handleDownloadComplete(Context context, Intent intent) {

        // Broadcasts with any other action are ignored.
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()))
            return;

        // A missing id extra gives -1, which no map holds, so nothing further happens.
        final long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        // Removing the id here also removes it from the maps that DownloadHelper's APK poll
        // checks. Whichever of the two removes it first handles the download.
        DownloadHelper.downloadUrlsById.remove(id);
        String path = DownloadHelper.downloadPathsById.remove(id);

        // Ids not enqueued by DownloadHelper, such as those from DownloadApkHelper, have no path
        // here and are ignored.
        if (path != null) {
            boolean isImage = WebViewUtils.isImageFile(path);
            if (isImage) {
                try {
                    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    // The image is inserted with both its path and DownloadManager's content URI
                    // for the finished download. Failures are only printed.
                    Uri uri = downloadManager.getUriForDownloadedFile(id);
                    WebViewUtils.insertImageToGallery(path, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // For files other than APKs, the path is the relative form DownloadHelper stored,
                // such as Download/120/report.pdf, not an absolute path.
                WebViewUtils.showToast(context.getString(R.string.meitu_webview_pic_save_at) + " " + path);
            }
        }
    }

    // rethrows a checked Throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so any Throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...); the method
        // never returns normally.
        throw (T) thrown;
    }

    /**
     * Wraps the two-argument registerReceiver used below API 33. proceed reads the receiver and
     * filter from the args array by position and calls registerReceiver on the context stored as
     * that.
     */
    public static class RegisterReceiverCall extends MethodInvocation {
        public RegisterReceiverCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = getArgs();
            BroadcastReceiver receiver = (BroadcastReceiver) args[0];
            IntentFilter filter = (IntentFilter) args[1];
            return ((Context) getThat()).registerReceiver(receiver, filter);
        }

        @Override
        public Object redirect() throws Throwable {
            return ContextAspect.registerReceiverCompat(this);
        }
    }

    public static class RegisterReceiverWithFlagsCall extends MethodInvocation {
        public RegisterReceiverWithFlagsCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = getArgs();
            BroadcastReceiver receiver = (BroadcastReceiver) args[0];
            IntentFilter filter = (IntentFilter) args[1];
            // The flags travel boxed in the Object array and are unboxed here for the int
            // overload.
            Integer flags = (Integer) args[2];
            return ((Context) getThat()).registerReceiver(receiver, filter, flags.intValue());
        }

        @Override
        public Object redirect() throws Throwable {
            return ContextAspect.registerReceiverWithFlags(this);
        }
    }

    /**
     * Bridges onReceive to handleDownloadComplete. proceed casts that back to the receiver and
     * returns null for the void method, and redirect hands the invocation to
     * BroadcastReceiverAspect.
     */
    public static class OnReceiveCall extends MethodInvocation {
        public OnReceiveCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = getArgs();
            Context context = (Context) args[0];
            Intent intent = (Intent) args[1];
            ((DownloadCompletedReceiver) getThat()).handleDownloadComplete(context, intent);
            return null;
        }

        @Override
        public Object redirect() throws Throwable {
            return BroadcastReceiverAspect.aroundOnReceive(this);
        }
    }
}
