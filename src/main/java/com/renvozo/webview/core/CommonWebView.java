/*
 * Extends the platform WebView with preset settings, a download listener and its own view and
 * chrome clients, all installed by initWebView from each constructor. Process-wide switches such
 * as soft id, channel, basic mode, privacy and logging live in static fields that hosts set before
 * views are built, while per-view fields hold the target URL, extra data and listeners read by the
 * clients and scripts. Pages start through requestUrl or request, which either load at once or
 * start a module download whose unpack status comes back through
 * onWebViewModularUncompressStatusChange and then calls requestImpl. The loadUrl overloads pass
 * through the header-taking form so setCookies runs before each such load. Scripts run either
 * through evaluateJavascript, with unquoting of string results, or through a JavascriptExecutor,
 * and destroy tears down scopes, cached files and accessibility listeners before the base destroy.
 */
package com.renvozo.webview.core;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.JsonReader;
import android.util.JsonToken;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.aspect.NetworkInfoAspect;

import com.renvozo.library.mtajx.runtime.MethodCall;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.webview.R;
import com.renvozo.webview.download.DownloadApkListener;
import com.renvozo.webview.download.DownloadHelper;
import com.renvozo.webview.download.MTWebViewDownloadManager;
import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.listener.CookiesGenerator;
import com.renvozo.webview.listener.MTCommandListener;
import com.renvozo.webview.listener.WeChatMiniProgramListener;
import com.renvozo.webview.listener.WebPageTimeEventListener;
import com.renvozo.webview.listener.WebViewCallbackListener;
import com.renvozo.webview.listener.WebViewUrlListener;
import com.renvozo.webview.mtscript.MTCommandSharePhotoScript;
import com.renvozo.webview.mtscript.SaveImageScript;
import com.renvozo.webview.mtscript.ScriptChecker;
import com.renvozo.webview.mtscript.ScriptRegistry;
import com.renvozo.webview.mtscript.ScriptResult;
import com.renvozo.webview.mtscript.CommandResponses;
import com.renvozo.webview.protocol.ShareEntity;
import com.renvozo.webview.utils.AuthorityUtils;
import com.renvozo.webview.utils.ModuleDownloadUtils;
import com.renvozo.webview.utils.WebViewUtils;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ioutil.IoUtils;
import miniprogram.MiniProgramScheme;
import network.NetworkUtils;
import toast.ToastUtils;

/**
 * 提供webview相关的访问能力，如命令调用
 */
public class CommonWebView extends WebView implements ModuleDownloadUtils.UncompressStatusListener {

    public static final String TAG = "CommonWebView";

    public static final int CHOOSE_IMAGE = 695;

    /**
     * Static and shared by every instance; stays null until setExtraHostWhiteList is called, and
     * the getter hands out the stored list itself.
     */
    private static ArrayList<String> sExtraHostWhiteList = null;
    /**
     * Process-wide default id; getCurrentSoftId falls back to it while this view's own id is
     * negative.
     */
    private static int sSoftId;
    /**
     * When true, initWebSettings skips the connectivity check that would switch the cache mode to
     * prefer cached content while offline.
     */
    private static boolean basicMode = false;
    private static String channel;
    private static boolean sIsForTest = false;
    /**
     * Read by initWebView inside each constructor, so it must be set before a view is created to
     * take effect on that view.
     */
    private static boolean sUseSoftLayer = false;
    /**
     * Default package name list, replaced whole by setSupportAppMarketPackageNames; the getter
     * returns this same array, so changes made through it are seen by every caller.
     */
    private static String[] supportAppMarketPackageName = {"com.xiaomi.market", "com.huawei.appmarket",
            "com.lenovo.leos.appstore", "com.bbk.appstore",
            "com.oppo.market", "com.heytap.market","zte.com.market", "com.meizu.mstore",
            "com.sec.android.app.samsungapps", "com.tencent.android.qqdownloader",
            "com.qihoo.appstore", "com.baidu.appsearch", "com.android.vending",
            "com.wandoujia.phoenix2", "com.dragon.android.pandaspace", "com.hiapk.marketpho",
            "com.yingyonghui.market","com.tencent.qqpimsecure", "com.mappn.gfan", "com.pp.assistant",
            "cn.goapk.market", "com.yulong.android.coolmart", "com.coolapk.market"};

    /**
     * Filled lazily by getWebH5Config, so that getter returns a non-null value even if
     * setWebH5Config was never called or was given null.
     */
    private static ScriptResult sWebH5Config;

    /**
     * 输出更详细的log
     */
    private static boolean sWriteLog = false;
    /**
     * 研发版
     */
    private static boolean sIsForDeveloper = false;
    /**
     * 隐私权限（定位）是否允许
     * 默认不允许
     */
    private static boolean sAllowPrivacy = false;

    /**
     * Negative means unset; getCurrentSoftId then reports sSoftId, e.g. with sSoftId 7 and this at
     * -1 the view reports 7, and after setCurrentSoftId(3) it reports 3.
     */
    private int mCurrentSoftId = -1;

    /**
     * Static cache filled on the first getTargetSdkVersion call; zero or below counts as not yet
     * read, so the application info is queried again.
     */
    private static int targetSdkVersion = -1;

    /**
     * Set true in onPause before the base call and false in onResume after it.
     */
    private boolean mIsPause;
    /**
     * Filled by setActivity or lazily by getActivity; isActivityContext, the module status
     * callback and startActivityForResult all rely on it.
     */
    private Activity mActivity;
    /**
     * Target stored by requestUrl or request and loaded by requestImpl, possibly only later when a
     * module finishes unpacking.
     */
    private String mRedirectUrl;
    private String mExtraData;
    private Map<String, String> mExtraJsInitParams;
    private Object mNewExtraData;
    private Map<String, Object> mNewExtraJsInitParams;
    /**
     * May stay null; requestImpl then passes a fresh empty map instead.
     */
    private Map<String, String> mHeaderParams;
    private WeChatMiniProgramListener mCommandScriptHandler;
    private MTCommandListener mSchemeListener;
    private boolean evaluateJavascriptEnable;
    private CommonWebViewClient mWebViewClient;
    /**
     * False by default, so the download listener drops any request WebViewUtils recognises as an
     * APK until setIsCanDownloadApk(true).
     */
    private boolean mIsCanDownloadApk = false;
    private CommonWebChromeClient mWebChromeClient;
    /**
     * Gates the extra save-image item that showSaveImageMenu adds to the long-press context menu.
     */
    private boolean mIsCanSaveImageOnLongPress = false;

    /**
     * Lets onResume skip the resume script on the first resume and run it on each later one.
     */
    private  boolean mIsFirstOnResume = true;
    private WebViewCallbackListener mWebPageLogEventListener;
    private WebPageTimeEventListener mWebPageTimeEventListener;
    private WebViewUrlListener mWebViewListener;
    private DownloadApkListener mDownloadApkListener;
    /**
     * Created on demand by getViewScope and closed and cleared in destroy.
     */
    private CoroutineScopeHolder viewScope;
    /**
     * Callbacks keyed by request code; each is removed when its result arrives, so it runs at most
     * once, and registering the same code again replaces the earlier callback.
     */
    private final HashMap<Integer, ActivityResultCallback> activityResultCallbackHashMap = new HashMap<>();

    /**
     * Handles scripts that need a result when evaluateJavascript is not selected; cleared in
     * destroy.
     */
    JavascriptExecutor mJavascriptExecutor = new JavascriptExecutor();

    /**
     * Adds the mini-program scheme handler to the static ScriptRegistry; called from
     * initEnvironmentWithSystemCore.
     */
    protected static void initCommandScript() {
        ScriptRegistry.register(new MiniProgramScheme());
    }

    /**
     * When true, goBack calls the NavigationListener instead of moving back through WebView
     * history.
     */
    private boolean navigatorBack;
    /**
     * When true, navigatorClose forwards to NavigationListener.onClose; otherwise that call does
     * nothing.
     */
    private boolean navigatorClose;
    private NavigationListener navigationListener;
    private ShareEntity shareEntity;

    /**
     * Decides each download the page starts: APKs are blocked unless allowed, then the URL
     * listener may claim it, then storage permission is checked before DownloadHelper starts it
     * with the APK listener.
     */
    private void initDownloadListener() {
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // This check comes first, so a WebViewUrlListener never sees a blocked APK request.
            if (!mIsCanDownloadApk && WebViewUtils.isApkDownload(url, contentDisposition, mimetype)) {
                WebViewUtils.warn(TAG, "current can not download apk file!");
                return;
            }

            // A true return means the listener handled the download itself, so nothing else runs.
            if (mWebViewListener != null && mWebViewListener.onDownloadRequest(url, userAgent, contentDisposition, mimetype, contentLength)) {
                return;
            }

            Context activity = getActivity();
            // The permission dialog needs a FragmentActivity; with any other activity or none, the
            // download starts without checking the permission.
            if (activity instanceof FragmentActivity) {
                if (WebViewUtils.hasPermission(activity, WRITE_EXTERNAL_STORAGE)) {
                    DownloadHelper.startDownloadWithCallback(url, contentDisposition, mimetype, mDownloadApkListener);
                } else {
                    // Without a command listener there is no way to ask for the permission, so in
                    // this branch the download does not start.
                    if (mSchemeListener != null) {
                        mSchemeListener.showPermissionDialog(
                                (FragmentActivity) activity,
                                Collections.singletonList(
                                        new WebViewPermissionBean(
                                                WRITE_EXTERNAL_STORAGE,
                                                activity.getString(R.string.web_view_storage_permission_title),
                                                activity.getString(R.string.web_view_storage_permission_desc, WebViewUtils.getAppName(activity))
                                        )
                                ),
                                (permissions, grantResults) -> DownloadHelper.startDownloadWithCallback(url, contentDisposition, mimetype, mDownloadApkListener)
                        );
                    }
                }
            } else {
                // Reached when getActivity returns null or an activity that is not a
                // FragmentActivity.
                DownloadHelper.startDownloadWithCallback(url, contentDisposition, mimetype, mDownloadApkListener);
            }
        });
    }

    /**
     * Goes through the overridden setWebChromeClient, so the type check and the field assignment
     * there also apply.
     */
    private void initWebChromeClient() {
        mWebChromeClient = new CommonWebChromeClient();
        mWebChromeClient.setWebView(this);
        setWebChromeClient(mWebChromeClient);
    }

    /**
     * Goes through the overridden setWebViewClient, which repeats the back-reference and keeps
     * mWebViewClient in step with the base.
     */
    private void initWebViewClient() {
        mWebViewClient = new CommonWebViewClient();
        mWebViewClient.setWebView(this);
        setWebViewClient(mWebViewClient);
    }

    /**
     * Failures are logged, not thrown; if ToastUtils.init throws, initCommandScript is skipped and
     * the scheme handler stays unregistered.
     */
    public static void initEnvironmentWithSystemCore(Context context) {
        WebViewUtils.debug(TAG, "initEnvironmentWithSystemCore");
        try {
            ToastUtils.init(context);
            initCommandScript();
        } catch (Exception e) {
            WebViewUtils.error(TAG, "initEnvironmentWithSystemCore failure", e);
        }
    }

    /**
     * Registration goes to the static registry, so it applies to every CommonWebView in the
     * process.
     */
    public static void registerThirdScript(ScriptRegistry script) {
        ScriptRegistry.register(script);
    }

    /**
     * Read by initWebSettings when each view is built, so it affects only views created afterward.
     */
    public static void setAllowPrivay(boolean allowPrivacy) {
        sAllowPrivacy = allowPrivacy;
    }

    public static void setAppProviderAuthority(String authority) {
        AuthorityUtils.setProviderAuthority(authority);
    }

    public static void setBasicMode(boolean basicMode) {
        CommonWebView.basicMode = basicMode;
    }

    public static void setChannel(String channel) {
        CommonWebView.channel = channel;
    }

    /**
     * Convenience form that hands setCookies a fresh empty header map.
     */
    public static void setCookies(String url) {
        WebViewUtils.debug(TAG, "setCookies() without header.");
        setCookies(url, new HashMap<>());
    }

    public static void setExtraHostWhiteList(ArrayList<String> extraHostWhiteList) {
        sExtraHostWhiteList = extraHostWhiteList;
    }

    public static void setIsForDeveloper(boolean isForDeveloper) {
        CommonWebView.sIsForDeveloper = isForDeveloper;
    }

    public static void setIsForTest(boolean isForTest) {
        CommonWebView.sIsForTest = isForTest;
    }

    public static void setSoftId(int softId) {
        CommonWebView.sSoftId = softId;
    }

    /**
     * The array is stored as given, not copied.
     */
    public static void setSupportAppMarketPackageNames(@NonNull String[] supportAppMarketPackageName) {
        CommonWebView.supportAppMarketPackageName = supportAppMarketPackageName;
    }

    public static void setUseSoftLayer(boolean useSoftLayer) {
        CommonWebView.sUseSoftLayer = useSoftLayer;
    }

    /**
     * Does nothing with the generator it receives.
     */
    @Deprecated
    public static void setCookiesGenerator(CookiesGenerator cookiesGenerator) {
    }

    public static void setWebH5Config(ScriptResult script) {
        sWebH5Config = script;
    }

    public static void setWriteLog(boolean writeLog) {
        CommonWebView.sWriteLog = writeLog;
    }

    public static boolean getIsForDeveloper() {
        return sIsForDeveloper;
    }

    public static boolean isBasicMode() {
        return basicMode;
    }

    public static boolean getIsForTest() {
        return sIsForTest;
    }

    public static ArrayList<String> getExtraHostWhiteList() {
        return sExtraHostWhiteList;
    }

    public static int getSoftId() {
        return sSoftId;
    }

    public static boolean isUseSoftLayer() {
        return sUseSoftLayer;
    }

    /**
     * Returns the stored config, creating and keeping an empty ScriptResult when none is set.
     */
    @NonNull
    public static ScriptResult getWebH5Config() {
        if (sWebH5Config == null) {
            sWebH5Config = new ScriptResult();
        }
        return sWebH5Config;
    }

    public static boolean isWriteLog() {
        return sWriteLog;
    }

    public static String getChannel() {
        return channel;
    }

    public static String[] getSupportAppMarketPackageNames() {
        return supportAppMarketPackageName;
    }

    /**
     * Each constructor ends with initWebView, so settings, clients and listeners are in place
     * before the caller can use the view.
     */
    public CommonWebView(Context context) {
        super(context);
        initWebView();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * Detaches the view from its parent, then, when isSystemCore is true, empties the
     * AccessibilityManager's private listener collection by reflection, whether it is a List or a
     * Map. Any failure, such as the field not existing, is caught and logged, so callers such as
     * destroy always continue.
     */
    protected void releaseSystemCoreLeak() {
        try {
            removeAllViews();
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            // isSystemCore returns true in this class; a subclass returning false keeps the detach
            // step but skips the reflection.
            if (!isSystemCore()) {
                return;
            }
            AccessibilityManager am = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // The whole collection held by the manager is cleared, not only entries tied to this
            // view.
            Field mAccessibilityStateChangeListenersField = am.getClass().getDeclaredField("mAccessibilityStateChangeListeners");
            if (null != mAccessibilityStateChangeListenersField) {
                mAccessibilityStateChangeListenersField.setAccessible(true);
                Object accessibilityStateChangeListeners = mAccessibilityStateChangeListenersField.get(am);
                if (null != accessibilityStateChangeListeners) {
                    if (accessibilityStateChangeListeners instanceof List) {
                        ((List<?>) accessibilityStateChangeListeners).clear();
                    } else if (accessibilityStateChangeListeners instanceof Map) {
                        ((Map<?, ?>) accessibilityStateChangeListeners).clear();
                    }
                }
            }
        } catch (Exception e) {
            WebViewUtils.warn(TAG, "releaseSystemCoreLeak interrupt\n" + e.toString());
        }
    }

    /**
     * 解决webView无法清理的问题导致WebView不释放的问题
     */
    @Override
    public void destroy() {
        // Cleanup runs before super.destroy so each step still works on a live view.
        WebViewUtils.debug(TAG, "destroy");
        MTCommandSharePhotoScript.release();
        releaseSystemCoreLeak();
        mJavascriptExecutor.clear();
        // Nulling the reference lets a later getViewScope create a fresh holder.
        if (viewScope != null) {
            viewScope.close();
            viewScope = null;
        }

        // Removes the files FileCacheManager keeps for this view; the manager was initialised in
        // initWebView.
        FileCacheManager.INSTANCE.clearFile(this);

        super.destroy();
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        WebViewUtils.debug(TAG, "script " + script);
        super.evaluateJavascript(script, resultCallback);
    }

    /**
     * Uses the view's evaluateJavascriptEnable setting and no result callback.
     */
    public void executeJavascript(final String script) {
        executeJavascript(script, null);
    }

    public void executeJavascript(String script, JavascriptResultCallback callback) {
        executeJavascript(script, evaluateJavascriptEnable, callback);
    }

    /**
     * Either flag being true selects evaluateJavascript, so passing false cannot override an
     * enabled view setting. Without a callback and without evaluate the script runs as a
     * javascript: URL; with a callback but no evaluate, JavascriptExecutor performs the round
     * trip.
     */
    public void executeJavascript(String script, boolean isEvaluateJavascript, JavascriptResultCallback callback) {
        WebViewUtils.debug(TAG, "executeJavascript: " + script);

        if (callback == null) {
            if (isEvaluateJavascript || evaluateJavascriptEnable) {
                evaluateJavascript(script, null);
            } else {
                // Goes through the overridden loadUrl, so logging and setCookies run for script
                // URLs too.
                loadUrl("javascript:" + script);
            }
        } else {
            if (isEvaluateJavascript || evaluateJavascriptEnable) {

                String finalScript = script;
                evaluateJavascript(finalScript, value -> {
                    // The result is dropped once the activity is missing, finishing or destroyed,
                    // so the callback is not invoked after the screen is gone.
                    if (!isActivityContext()) {
                        return;
                    }

                    WebViewUtils.debug(TAG, "evaluateJavascript1: " + value + ", " + finalScript);

                    // Empty results produce no callback at all, so callers cannot count on one
                    // arriving.
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }

                    // evaluateJavascript reports a JSON value; a JS string hello arrives as
                    // "hello" with quotes and is delivered as hello after the lenient reader
                    // unescapes it, while a number such as 42 has no quotes and goes through
                    // unchanged below.
                    if (value.startsWith("\"") && value.endsWith("\"")) {
                        JsonReader reader = null;
                        try {
                            reader = new JsonReader(new StringReader(value));
                            reader.setLenient(true);
                            // Non-string and null tokens fall back to the raw text; an IOException
                            // during parsing is logged and no callback is made.
                            if (reader.peek() != JsonToken.NULL) {
                                if (reader.peek() == JsonToken.STRING) {
                                    String msg = reader.nextString();
                                    callback.onResult(msg);
                                } else {
                                    callback.onResult(value);
                                }
                            } else {
                                callback.onResult(value);
                            }
                        } catch (IOException e) {
                            WebViewUtils.warn(TAG, "evaluateJavascript" + e);
                        } finally {
                            // Closing in finally releases the reader on both success and parse
                            // failure.
                            IoUtils.close(reader);
                        }
                    } else {
                        callback.onResult(value);
                    }
                });
            } else {
                mJavascriptExecutor.execute(this, script, callback);
            }
        }
    }

    /**
     * Caches the first activity found. A context that is an Activity is taken directly; otherwise
     * a ContextWrapper's base context is tried, covering a view built with a wrapper around the
     * activity. Only one level is unwrapped, and a null result is not cached, so later calls
     * search again.
     */
    public Activity getActivity() {
        if (mActivity != null) {
            return mActivity;
        }

        Context context = getContext();
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }

        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            if (context instanceof Activity) {
                mActivity = (Activity) context;
            }
        }

        return mActivity;
    }

    public WeChatMiniProgramListener getCommandScriptHandler() {
        return mCommandScriptHandler;
    }

    public String getFileProviderAuthority() {
        return "";
    }

    public WebViewUrlListener getCommonWebViewListener() {
        return mWebViewListener;
    }

    public int getCurrentSoftId() {
        return (mCurrentSoftId < 0) ? sSoftId : mCurrentSoftId;
    }

    public DownloadApkListener getDownloadApkListener() {
        return mDownloadApkListener;
    }

    public String getExtraData() {
        return mExtraData;
    }

    public Map<String, String> getExtraJsInitParams() {
        return mExtraJsInitParams;
    }

    public MTCommandListener getMTCommandScriptListener() {
        return mSchemeListener;
    }

    public NavigationListener getNavigationListener() {
        return navigationListener;
    }

    public Object getNewExtraData() {
        return mNewExtraData;
    }

    public Map<String, Object> getNewExtraJsInitParams() {
        return mNewExtraJsInitParams;
    }

    /**
     * Maps permission names to dialog entries with localized title and description; camera entries
     * pass an extra true argument, storage-type entries do not. Other names are skipped, so
     * unrelated or empty input gives an empty list; order follows the input and duplicates are
     * kept, e.g. {CAMERA, READ_MEDIA_IMAGES} yields two entries in that order.
     */
    public List<WebViewPermissionBean> getPermission(@NonNull String[] permissions) {
        List<WebViewPermissionBean> permissionList = new ArrayList<>(2);
        Context context = getContext();
        for (String p : permissions) {
            if (CAMERA.equals(p)) {
                permissionList.add(new WebViewPermissionBean(
                        CAMERA,
                        context.getString(R.string.web_view_camera_permission_title),
                        context.getString(R.string.web_view_camera_permission_desc, WebViewUtils.getAppName(context)),
                        true
                ));
            } else if (WRITE_EXTERNAL_STORAGE.equals(p)
                    || READ_MEDIA_IMAGES.equals(p)
                    || READ_MEDIA_VIDEO.equals(p)) {
                permissionList.add(new WebViewPermissionBean(
                        p,
                        context.getString(R.string.web_view_storage_permission_title),
                        context.getString(R.string.web_view_storage_permission_desc, WebViewUtils.getAppName(context))
                ));
            }
        }
        return permissionList;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    /**
     * On R and later the context's own display is used; earlier versions, or a null display, fall
     * back to the window manager's default display. getRealMetrics reports the full display size
     * rather than the area left for the app.
     */
    public DisplayMetrics getScreenDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        final Context context = getContext();
        final Display display = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? context.getDisplay() : null;

        if (display != null) {
            display.getRealMetrics(displayMetrics);
        } else {
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        }

        return displayMetrics;
    }

    public ShareEntity getShareEntity() {
        return shareEntity;
    }

    /**
     * 获取当前webview内核
     */
    public String getWebCoreDes() {
        return "SYSTEM";
    }

    @NonNull
    public int getTargetSdkVersion() {
        // The application info is read only while the cache is zero or below, e.g. once a value
        // such as 33 is stored, later calls return it directly.
        if (targetSdkVersion <= 0) {
            targetSdkVersion = getContext().getApplicationInfo().targetSdkVersion;
        }
        return targetSdkVersion;
    }

    /**
     * Lazily created and reused until destroy closes it.
     */
    public CoroutineScopeHolder getViewScope() {
        if (viewScope == null) {
            viewScope = new CoroutineScopeHolder();
        }
        return viewScope;
    }

    public String getWebLanguage() {
        return WebViewUtils.getSystemLanguage();
    }

    public WebViewCallbackListener getWebPageLogEventListener() {
        return mWebPageLogEventListener;
    }

    public WebPageTimeEventListener getWebPageTimeEventListener() {
        return mWebPageTimeEventListener;
    }

    /**
     * With navigatorBack on and no listener set, the call does nothing.
     */
    @Override
    public void goBack() {
        if (navigatorBack) {
            if (navigationListener != null) {
                navigationListener.onBack();
            }
        } else {
            super.goBack();
        }
    }

    /**
     * Appends a space and the WebViewUtils suffix, built from the context and getWebLanguage, to
     * whatever agent string is current, so each call appends again.
     */
    protected void initUserAgent(WebSettings webSet) {
        String userAgent;
        //修改webview userAgent
        userAgent = webSet.getUserAgentString() + " " + WebViewUtils.buildUserAgentSuffix(this.getContext(), getWebLanguage());
        webSet.setUserAgentString(userAgent);
        WebViewUtils.notice(TAG, "current userAgent is:" + userAgent);
    }

    /**
     * Applied once per view from initWebView. Geolocation follows sAllowPrivacy at that moment,
     * and outside basic mode a connectivity check chooses the cache mode. Any Throwable is
     * rethrown unchecked; initWebView catches Exceptions from here and logs them.
     */
    protected void initWebSettings(WebSettings webSet) {
        try {
            // The JavaScript toggle has its own catch so a failure there still lets the remaining
            // settings apply.
            try {
                webSet.setJavaScriptEnabled(true);
            } catch (Exception ignored) {
            }
            webSet.setPluginState(WebSettings.PluginState.ON);
            webSet.setSupportZoom(true);
            webSet.setBuiltInZoomControls(true);
            webSet.setAllowFileAccess(true);
            webSet.setUseWideViewPort(true);
            webSet.setLoadWithOverviewMode(true);
            webSet.setJavaScriptCanOpenWindowsAutomatically(true);

            webSet.setDatabaseEnabled(true);
            webSet.setDomStorageEnabled(true);
            webSet.setGeolocationEnabled(sAllowPrivacy);
            webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webSet.setDisplayZoomControls(false);
            webSet.setTextZoom(100);
            if (!basicMode) {
                //根据联网状态动态设置是否使用本地缓存
                Context applicationContext = getContext().getApplicationContext();
                // CanNetworkingCall supplies two paths: proceed asks NetworkUtils directly and
                // redirect asks NetworkInfoAspect; MethodCall.invoke decides which one runs.
                MethodInfo methodInfo = new MethodInfo(new Object[]{applicationContext},
                        "canNetworking", new Class[]{Context.class}, boolean.class, true, false, false);
                methodInfo.setCallerClass("com.renvozo.webview.core.CommonWebView");
                methodInfo.setCallerPackage("com.renvozo.webview.core");
                methodInfo.setMethodName("canNetworking");
                methodInfo.setMethodDesc("(Landroid/content/Context;)Z");
                methodInfo.setTargetClass("com.renvozo.library.util.net.NetUtils");
                // Only the offline case changes the mode, to prefer cached content; online views
                // keep the WebView default.
                if (!(Boolean) new CanNetworkingCall(methodInfo).invoke()) {
                    webSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
            }
            //https下允许加载http
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isSystemCore()) {
                // Lets an https page load http subresources in compatibility mode.
                webSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            //关闭播放内联视频需要用户手势的行为
            webSet.setMediaPlaybackRequiresUserGesture(false);

            // File URLs may not read other files or cross-origin content, even though file access
            // in general stays on above.
            webSet.setAllowFileAccessFromFileURLs(false);
            webSet.setAllowUniversalAccessFromFileURLs(false);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Settings come first, then the download listener and both clients, then the optional software
     * layer, then the file and storage managers. A settings failure is logged so the clients are
     * still installed.
     */
    private void initWebView() {
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        try {
            WebSettings webSet = this.getSettings();

            initUserAgent(webSet);
            initWebSettings(webSet);
        } catch (Exception e) {
            WebViewUtils.error(TAG, e.toString(), e);
        }

        initDownloadListener();
        initWebViewClient();
        initWebChromeClient();

        // setLayerType is overridden here and forwards only when isSystemCore is true.
        if (isUseSoftLayer()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            WebViewUtils.info(TAG, "current web Layer: " + this.getLayerType());
        }

        FileCacheManager.INSTANCE.init(this.getContext().getApplicationContext());
        LocalStorageManager.INSTANCE.init(this.getContext().getApplicationContext());

        WebViewUtils.info(TAG, "current web core: " + getWebCoreDes());
    }

    /**
     * 是否绑定上下文为activity
     */
    protected boolean isActivityContext() {
        // A usable activity must be present, not finishing and, on API 17 and later, not
        // destroyed; callers check this first and then use mActivity, which getActivity has
        // filled.
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        if (activity.isFinishing()) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()) {
            return false;
        }

        return true;
    }

    public boolean isCanDownloadApk() {
        return mIsCanDownloadApk;
    }

    /**
     * Returns true in this class; the layer, drawing cache, mixed content and leak-release
     * branches read it, and a subclass may override it.
     */
    public boolean isSystemCore() {
        return true;
    }

    public boolean isEvaluateJavascriptEnable() {
        return evaluateJavascriptEnable;
    }

    public boolean isNavigatorBack() {
        return navigatorBack;
    }

    public boolean isNavigatorClose() {
        return navigatorClose;
    }

    public boolean isPause() {
        return mIsPause;
    }

    /**
     * MethodCall used for the connectivity check; args[0] is the Context that initWebSettings and
     * reload place in the MethodInfo.
     */
    public static class CanNetworkingCall extends MethodCall {
        public CanNetworkingCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            // Returns a boxed Boolean because callers cast the result of invoke to Boolean.
            return new Boolean(NetworkUtils.isNetworkAvailable((Context) getArgs()[0]));
        }

        @Override
        public Object redirect() throws Throwable {
            return NetworkInfoAspect.getNetworkInfo(this);
        }
    }

    /**
     * 不声明地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of type erasure the cast to T is not checked at run time, so the original
        // Throwable, checked or not, propagates unchanged; the RuntimeException return type only
        // lets callers write throw rethrow(e).
        throw (T) thrown;
    }

    /**
     * Delegates with a fresh header map so setCookies has a map to fill; errors are logged, not
     * thrown.
     */
    @Override
    public void loadUrl(String url) {
        try {
            WebViewUtils.debug(TAG, "loadUrl : " + url);
            loadUrl(url, new HashMap<>());
        } catch (Exception e) {
            WebViewUtils.error(TAG, e.toString(), e);
        }
    }

    /**
     * The same map instance goes to setCookies and then to super.loadUrl, so anything setCookies
     * puts in it travels with the request; exceptions are logged rather than thrown.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        try {
            WebViewUtils.debug(TAG, "loadUrl : " + url + "\nheaders : " + additionalHttpHeaders);
            setCookies(url, additionalHttpHeaders);
            super.loadUrl(url, additionalHttpHeaders);
        } catch (Exception e) {
            WebViewUtils.error(TAG, e.toString(), e);
        }
    }

    @Deprecated
    public void setUseCompatibleMode(boolean enable) {

    }

    public void navigatorClose() {
        if (navigatorClose) {
            if (navigationListener != null) {
                navigationListener.onClose();
            }
        }
    }

    /**
     * The chrome client sees every result first; then a callback registered through
     * startActivityForResult under the same code is removed and run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebChromeClient != null) {
            WebViewUtils.debug(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
            mWebChromeClient.onActivityResult(requestCode, resultCode, data);
        }

        ActivityResultCallback callback = activityResultCallbackHashMap.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The view is listed in WebViewRegistry while attached and removed from it on detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WebViewRegistry.getInstance().register(this);
    }

    /**
     * Adds the save-image item after the base menu is built.
     */
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        showSaveImageMenu(menu);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WebViewRegistry.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        WebViewUtils.debug(TAG, "onPause");
        mIsPause = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        WebViewUtils.debug(TAG, "onResume");
        super.onResume();
        mIsPause = false;
        if (mIsFirstOnResume) {
            mIsFirstOnResume = false;
        } else {
            // The script comes from CommandResponses and runs only if ScriptChecker accepts it,
            // through the default executeJavascript path.
            String onResumeScript = com.renvozo.webview.mtscript.CommandResponses.getResumeScript();
            if (ScriptChecker.isValid(onResumeScript)) {
                executeJavascript(onResumeScript);
            }
        }
    }

    /**
     * Listener callback for the module download started by requestUrl or request. Nothing happens
     * without a live activity; otherwise the work moves to the UI thread. Status 1003 shows the
     * loading indicator, 1004 loads the stored URL, clearing the cache when cacheModularUrl is
     * true, then hides it, 1005 only hides it, and other codes are ignored.
     */
    @Override
    public void onWebViewModularUncompressStatusChange(int status, final boolean cacheModularUrl) {
        if (!isActivityContext()) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            switch (status) {
                case 1003:
                    WebViewUtils.debug(TAG, "MODULAR_UNCOMPRESS_ZIPPING");
                    if (mSchemeListener != null) {
                        mSchemeListener.setLoadingVisible(getContext(), true);
                    }
                    break;
                case 1004:
                    WebViewUtils.notice(TAG, "MODULAR_UNCOMPRESS_SUCCESS");
                    requestImpl(cacheModularUrl);
                    if (mSchemeListener != null) {
                        mSchemeListener.setLoadingVisible(getContext(), false);
                    }
                    break;
                case 1005:
                    WebViewUtils.info(TAG, "MODULAR_UNCOMPRESS_FAILED");
                    if (mSchemeListener != null) {
                        mSchemeListener.setLoadingVisible(getContext(), false);
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Resets both the string and the object forms of extra data.
     */
    public void clearExtraData() {
        mExtraData = "";
        mNewExtraData = null;
    }

    /**
     * The stored map is cleared in place, so a caller that passed it to request sees it emptied
     * too.
     */
    public void clearExtraJsInitParams() {
        if (mExtraJsInitParams != null) {
            mExtraJsInitParams.clear();
        }
    }

    /**
     * Only sets a flag on the client; the client decides when to act on it.
     */
    public void clearHistoryAfterPageFinish() {
        if (mWebViewClient != null) {
            mWebViewClient.setClearHistoryAfterPageFinish(true);
        }
    }

    /**
     * Loads the blank page URL from CommandResponses through loadUrl, so setCookies runs as for
     * any other load.
     */
    public void clearWebpage() {
        loadUrl(CommandResponses.blankPageUrl());
    }

    public boolean checkPermission(@NonNull String permission) {
        return ContextCompat.checkSelfPermission(this.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The reload happens only when the connectivity check passes; offline the call does nothing.
     * With a usable URL it goes through loadUrl so setCookies runs; an empty URL or the literal
     * text null falls back to super.reload. Any Throwable is rethrown unchecked.
     */
    @Override
    public void reload() {
        try {
            Context context = getContext();
            MethodInfo methodInfo = new MethodInfo(new Object[]{context},
                    "canNetworking", new Class[]{Context.class}, boolean.class, true, false, false);
            methodInfo.setCallerClass("com.renvozo.webview.core.CommonWebView");
            methodInfo.setCallerPackage("com.renvozo.webview.core");
            methodInfo.setMethodName("canNetworking");
            methodInfo.setMethodDesc("(Landroid/content/Context;)Z");
            methodInfo.setTargetClass("com.renvozo.library.util.net.NetUtils");
            if ((Boolean) new CanNetworkingCall(methodInfo).invoke()) {
                String url = getUrl();
                // offlineWebView在无网络状态下reload的时候，url一直是null
                if (isSystemCore() && !TextUtils.isEmpty(url) && !"null".equals(url)) {
                    loadUrl(url);
                } else {
                    super.reload();
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * No module name is passed, so the URL loads at once if an activity is live.
     */
    public void request(String redirectUrl) {
        requestUrl(redirectUrl, null);
    }

    public void requestUrl(String redirectUrl, Map<String, Object> newExtraJsInitParams) {
        requestUrl(redirectUrl, null, null, null, newExtraJsInitParams);
    }

    /**
     * Takes precedence over the lazy lookup in getActivity.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setCommonWebViewListener(WebViewUrlListener listener) {
        mWebViewListener = listener;
    }

    public void setCurrentSoftId(int currentSoftId) {
        mCurrentSoftId = currentSoftId;
    }

    public void setDownloadApkListener(DownloadApkListener downloadApkListener) {
        mDownloadApkListener = downloadApkListener;
    }

    /**
     * With the system core every call passes through; a subclass reporting a different core drops
     * only requests to enable.
     */
    @Override
    public void setDrawingCacheEnabled(boolean enabled) {
        if (!isSystemCore() && enabled) {
            WebViewUtils.warn(TAG, "X5 CORE can not call webview.setDrawingCacheEnabled(true). Ignore this invoke.");
        } else {
            super.setDrawingCacheEnabled(enabled);
        }
    }

    public void setEvaluateJavascriptEnable(boolean evaluateJavascriptEnable) {
        this.evaluateJavascriptEnable = evaluateJavascriptEnable;
    }

    public void setIsCanDownloadApk(boolean canDownloadApk) {
        mIsCanDownloadApk = canDownloadApk;
    }

    public void setIsCanSaveImageOnLongPress(boolean canSaveImageOnLongPress) {
        mIsCanSaveImageOnLongPress = canSaveImageOnLongPress;
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        if (isSystemCore()) {
            super.setLayerType(layerType, paint);
        } else {
            WebViewUtils.warn(TAG, "X5 CORE can not call webview.setLayerType(). Ignore this invoke.");
        }
    }

    public void setMTCommandScriptHandler(WeChatMiniProgramListener listener) {
        mCommandScriptHandler = listener;
    }

    public void setMTCommandScriptListener(MTCommandListener listener) {
        mSchemeListener = listener;
    }

    public void setNavigationListener(NavigationListener listener) {
        this.navigationListener = listener;
    }

    public void setNavigatorBack(boolean navigatorBack) {
        this.navigatorBack = navigatorBack;
    }

    public void setNavigatorClose(boolean navigatorClose) {
        this.navigatorClose = navigatorClose;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public void setWebPageLogEventListener(WebViewCallbackListener listener) {
        mWebPageLogEventListener = listener;
    }

    public void setWebPageTimeEventListener(WebPageTimeEventListener listener) {
        mWebPageTimeEventListener = listener;
    }

    /**
     * 设置web视图客户端，须为 {@link CommonWebChromeClient}
     *
     * @param client web视图客户端
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // null also fails instanceof, so passing null throws instead of clearing the client.
        if (!(client instanceof CommonWebChromeClient)) {
            throw new IllegalArgumentException("client must instanceof CommonWebChromeClient");
        }

        // Keeping the field in step with the base client ensures onActivityResult reaches the
        // active client.
        mWebChromeClient = (CommonWebChromeClient) client;
        mWebChromeClient.setWebView(this);
        super.setWebChromeClient(client);
    }

    /**
     * 设置web视图客户端，须为 {@link CommonWebViewClient}
     *
     * @param client web视图客户端
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        // null also fails instanceof, so passing null throws instead of clearing the client.
        if (!(client instanceof CommonWebViewClient)) {
            throw new IllegalArgumentException("client must instanceof CommonWebViewClient");
        }

        mWebViewClient = (CommonWebViewClient) client;
        mWebViewClient.setWebView(this);
        super.setWebViewClient(client);
    }

    /**
     * Adds the save item only when enabled and the long-press hit test reports an image or an
     * image inside a link.
     */
    private void showSaveImageMenu(final ContextMenu menu) {
        if (!mIsCanSaveImageOnLongPress) {
            return;
        }
        final HitTestResult result;
        // A null result or an exception from getHitTestResult ends quietly with no item added.
        try {
            result = getHitTestResult();
            if (result == null) {
                return;
            }
        } catch (Exception ignore) {
            return;
        }
        final int type = result.getType();
        if (type == WebView.HitTestResult.IMAGE_TYPE
                || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // The listener keeps this hit result. With storage permission it saves at once;
            // otherwise it asks through the command listener and the dialog callback saves without
            // inspecting grantResults. Without a FragmentActivity or listener nothing is saved.
            // Returning true marks the click as handled.
            MenuItem.OnMenuItemClickListener saveImageListener = item -> {
                if (WebViewUtils.hasPermission(getContext(), WRITE_EXTERNAL_STORAGE)) {
                    saveToAlbum(result);
                } else {
                    final Context activity = getActivity();
                    if (activity instanceof FragmentActivity && mSchemeListener != null) {
                        mSchemeListener.showPermissionDialog(
                                (FragmentActivity) activity,
                                Collections.singletonList(
                                        new WebViewPermissionBean(
                                                WRITE_EXTERNAL_STORAGE,
                                                activity.getString(R.string.web_view_storage_permission_title),
                                                activity.getString(R.string.web_view_storage_permission_desc, WebViewUtils.getAppName(activity))
                                        )
                                ),
                                ((permissions, grantResults) -> saveToAlbum(result))
                        );
                    }
                }
                return true;
            };
            String title = getContext().getString(R.string.meitu_webview_pic_save_pop);
            // The item uses the view id as its item id.
            menu.add(Menu.NONE, getId(), Menu.NONE, title).setOnMenuItemClickListener(saveImageListener);
        }
    }

    public static void unregisterScript(ScriptRegistry scriptRegistry) {
        ScriptRegistry.unregister(scriptRegistry);
    }

    /**
     * Data URIs are split on base64, and only a split into exactly two parts is saved, e.g.
     * data:image/png;base64,AAAA passes AAAA on; other URLs go to the download manager. Errors are
     * logged.
     */
    private void saveToAlbum(HitTestResult result) {
        try {
            final String url = result.getExtra();
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("data:image")) {
                    String[] split = url.split("base64,");
                    if (split.length == 2) {
                        SaveImageScript.saveToClientWithToast(split[1]);
                    }
                } else {
                    MTWebViewDownloadManager.INSTANCE.download(getContext(), url);
                }
            }
        } catch (Exception e) {
            WebViewUtils.error(TAG, e.toString(), e);
        }
    }

    /**
     * Loads only when a URL is stored and the activity is live; otherwise it returns and the
     * stored URL stays for a later attempt. clearCache(false) leaves disk files in place.
     */
    private void requestImpl(boolean clearCache) {
        if (!TextUtils.isEmpty(mRedirectUrl) && isActivityContext()) {
            if (clearCache) {
                clearCache(false);
            }

            // mHeaderParams may be null. A fresh map is then passed, so the headers added by
            // setCookies are sent with the load.
            loadUrl(mRedirectUrl, mHeaderParams != null ? mHeaderParams : new HashMap<>());
        }
    }

    /**
     * A null map is replaced with a local one so addHeaders always receives a map;
     * SafeDomainManager decides from isSafeUrl what to add.
     */
    public static void setCookies(String url, Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        SafeDomainManager.getInstance().addHeaders(headers, SafeDomainManager.getInstance().isSafeUrl(url));
    }

    /**
     * Forwards with no header map.
     */
    @Deprecated
    public void request(String redirectUrl, String moduleName, String moduleVersion, String extraData, Map<String, String> newExtraJsInitParams) {
        request(redirectUrl, moduleName, moduleVersion, extraData, newExtraJsInitParams, null);
    }

    /**
     * Forwards with no header map.
     */
    public void requestUrl(String redirectUrl, String moduleName, String moduleVersion, Object newExtraData, Map<String, Object> newExtraJsInitParams) {
        requestUrl(redirectUrl, moduleName, moduleVersion, newExtraData, newExtraJsInitParams, null);
    }

    /**
     * Stores every input first, so a module unpack that finishes later loads with them; mExtraData
     * and mExtraJsInitParams are left as they were. An empty URL stores values but loads nothing;
     * a module name starts ModuleDownloadUtils with this view as listener, otherwise the URL loads
     * now.
     */
    public void requestUrl(String redirectUrl, String moduleName, String moduleVersion, Object newExtraData, Map<String, Object> newExtraJsInitParams, Map<String, String> headerParams) {
        mRedirectUrl = redirectUrl;
        mNewExtraData = newExtraData;
        mNewExtraJsInitParams = newExtraJsInitParams;
        mHeaderParams = headerParams;

        if (!TextUtils.isEmpty(redirectUrl)) {
            if (!TextUtils.isEmpty(moduleName)) {
                ModuleDownloadUtils.startModuleDownload(moduleName, moduleVersion, this);
            } else {
                requestImpl(false);
            }
        }
    }

    /**
     * Same flow as requestUrl but writes the string-typed extra fields, leaving mNewExtraData and
     * mNewExtraJsInitParams untouched.
     */
    @Deprecated
    public void request(String redirectUrl, String moduleName, String moduleVersion, String extraData, Map<String, String> newExtraJsInitParams, Map<String, String> headerParams) {
        mRedirectUrl = redirectUrl;
        mExtraData = extraData;
        mExtraJsInitParams = newExtraJsInitParams;
        mHeaderParams = headerParams;

        if (!TextUtils.isEmpty(redirectUrl)) {
            if (!TextUtils.isEmpty(moduleName)) {
                ModuleDownloadUtils.startModuleDownload(moduleName, moduleVersion, this);
            } else {
                requestImpl(false);
            }
        }
    }

    /**
     * Forwards with no init params.
     */
    @Deprecated
    public void request(String redirectUrl, String moduleName, String moduleVersion, String extraData) {
        request(redirectUrl, moduleName, moduleVersion, extraData, null);
    }

    /**
     * Forwards with no module, so the URL loads at once.
     */
    @Deprecated
    public void request(String redirectUrl, Map<String, String> newExtraJsInitParams) {
        request(redirectUrl, null, null, null, newExtraJsInitParams);
    }

    /**
     * Receives the one result for the request code it was registered under in
     * startActivityForResult.
     */
    public interface ActivityResultCallback {

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Registers before starting so the result can be matched on arrival; without a live activity
     * nothing is registered or started. The host must pass its results to onActivityResult for the
     * callback to run.
     */
    public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
        if (isActivityContext()) {
            activityResultCallbackHashMap.put(requestCode, callback);
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Called by goBack and navigatorClose only when their flags are set.
     */
    public interface NavigationListener {

        void onBack();

        void onClose();
    }
}
