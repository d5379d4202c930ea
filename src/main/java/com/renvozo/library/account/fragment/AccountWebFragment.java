/*
 * Hosts an account web page in a CommonWebView and links that page to native features. setWebView
 * installs the page clients, the URL listener and a command bridge. The bridge forwards page
 * commands for camera, album, HTTP requests, file downloads and opening further web pages back to
 * this fragment or to its static helpers. Back presses first ask the page whether it handles the
 * event, then fall back to WebView history or to closing the activity. Lifecycle callbacks pause,
 * resume and finally take apart the WebView, and permission dialogs gate the camera and album
 * flows.
 */
package com.renvozo.library.account.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.camera.activity.AccountSdkCameraActivity;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.fragment.AccountBaseFragment;
import com.renvozo.library.account.fragment.AccountPermissionBean;
import com.renvozo.library.account.fragment.PermissionTipsFragment;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.DeviceInfoUtil;
import com.renvozo.library.account.util.FileSignatureVerifier;
import com.renvozo.library.application.BaseApplication;
import app.account2.AccountNames;
import app.download.callback.FileDownloadCallback;
import app.http2.RequestBuilder;
import app.http2.RequestConfig;
import network.AccountRequestHelper;
import com.renvozo.webview.core.CommonWebChromeClient;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.core.CommonWebViewClient;
import com.renvozo.webview.listener.MTCommandListener;
import com.renvozo.webview.listener.WebViewUrlListener;
import com.renvozo.webview.mtscript.WebPageOptions;
import com.renvozo.webview.mtscript.CommandContext;
import com.renvozo.webview.utils.AuthorityUtils;
import com.renvozo.webview.utils.ModuleDownloadUtils;
import com.renvozo.webview.utils.WebViewUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含 WebView 的基类
 */
public abstract class AccountWebFragment extends AccountBaseFragment {

    /**
     * Path of the photo file the camera app is asked to write to; openCamera sets it before the
     * capture starts.
     */
    protected String photoPath = null;
    /**
     * Changed only through setWebView, which also attaches the clients and listeners, and set to
     * null in onDestroy once destroy() succeeds.
     */
    protected CommonWebView webView;
    /**
     * Page launch options, read from the fragment arguments in onCreate or built with the facade
     * client id when absent; requestUrl and the back handling read it.
     */
    protected AccountSdkExtra extra;
    /**
     * When true, the next finished page load clears WebView history and resets this flag, so the
     * clear happens only once.
     */
    protected boolean clearHistoryOnFinish = false;
    protected boolean initialized = false;

    /**
     * Headers sent with page loads, but only when extra.mIsInitMTAppClientInfo is set; otherwise
     * requestUrl passes null.
     */
    private HashMap<String, String> extraHeaders;
    /**
     * Command listener handed to the WebView in setWebView; created in onCreate, so onCreate must
     * run before setWebView or the listener passed is null.
     */
    private WebViewBridge bridge;

    /**
     * Runs a synchronous HTTP request for a page command and returns the response body, or null
     * when the body is empty or the call throws. signInJsonBody chooses between signing the URL
     * with the command's JSON body and signing the form parameters.
     */
    private static String sendRequest(String url, HashMap<String, String> body, HashMap<String, String> headers,
                                      CommandContext commandContext, boolean signInJsonBody) {

        // 设置请求超时
        if (commandContext != null) {
            // The command's timeout is set on the shared helper instance, not on this request
            // alone.
            RequestConfig config = new RequestConfig();
            config.setConnectTimeout(commandContext.timeout);
            AccountRequestHelper.getInstance().setConfig(config);
        }

        RequestBuilder request = new RequestBuilder();

        // Null body values are replaced with empty strings inside the caller's map before signing
        // and before they are added as body parameters.
        if (body != null && !body.isEmpty()) {
            for (Map.Entry<String, String> entry : body.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    entry.setValue("");
                }
            }
        }

        // The caller's Access-Token header value is kept so a token header value can be built from
        // it below; every header, including that one, is also copied onto the request as given.
        String accessToken = null;
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if ("Access-Token".equals(key)) {
                    accessToken = value;
                }
                request.addHeader(key, value);
            }
        }

        // The built value is added as Access-Token only when non-empty, and the same value is
        // passed to both signing calls.
        String authValue = AccountRequestHelper.buildAccessTokenHeader(accessToken);
        if (!TextUtils.isEmpty(authValue)) {
            request.addHeader("Access-Token", authValue);
        }

        if (signInJsonBody) {
            // For JSON requests the signed URL replaces the original, and the signing uses
            // commandContext.body, or null when there is no context.
            url = AccountRequestHelper.signUrl(url, authValue, (commandContext != null) ? commandContext.body : null, true);
        } else {
            AccountRequestHelper.signParams(url, authValue, body, true);
        }
        request.setUrl(url);

        // Body parameters are added after signing, and include any empty strings put in place of
        // nulls above.
        if (body != null && !body.isEmpty()) {
            for (Map.Entry<String, String> entry : body.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                request.addBodyParam(key, value);
            }
        }
        String result = "";
        // Any exception is logged and leaves result empty, so the method then returns null rather
        // than throwing.
        try {
            result = AccountRequestHelper.getInstance().executeSync(request).getBodyString();
        } catch (Exception ex) {
            AccountSdkLog.error(ex.getMessage());
        }
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug(result);
        }
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        return null;
    }

    /**
     * Entry point for subclasses; all loading goes through requestUrl so the local or remote
     * choice and header rules apply.
     */
    protected void loadUrl(String url) {
        requestUrl(url);
    }

    protected void setExtraHeaders(HashMap<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }

    /**
     * Loads either a local page bundle or a remote URL, depending on extra.mIsLocalUrl.
     */
    private void requestUrl(String url) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("requestURL url=" + url);
        }

        if (extra.mIsLocalUrl) {

            if (!URLUtil.isFileUrl(url) && !TextUtils.isEmpty(url) && !URLUtil.isContentUrl(url)) {
                // 本地路径补上 file 协议
                url = "file://" + url;
            }

            HashMap<String, String> extraHeader = null;
            if (extra.mIsInitMTAppClientInfo) {
                extraHeader = extraHeaders;
            }
            // Local loads also pass the module name and its assets path from extra, so the WebView
            // can resolve the page inside that bundle.
            webView.request(url,
                    extra.mLocalModular,
                    extra.mLocalModularAssetsPath,
                    null,
                    extraHeader);
        } else {
            HashMap<String, String> extraHeader = null;
            if (extra.mIsInitMTAppClientInfo) {
                extraHeader = extraHeaders;
            }
            webView.request(url, extraHeader);
        }
    }

    /**
     * Decides how a back press is handled without blocking. Local pages, or any page while a
     * current module is set, always get the back event dispatched into the page; other pages are
     * first asked whether window.APP exists, and onBackResult acts on the answer.
     */
    private void goBackOrDispatch() {
        // Read as (extra != null && extra.mIsLocalUrl) || module not empty, because && binds
        // tighter than ||.
        if (extra != null && extra.mIsLocalUrl || !TextUtils.isEmpty(AccountSdkWebViewActivity.getCurrentModular())) {
            String text = "javascript:WebviewJsBridge.dispatchEvent('_account_backing_dispatch_');";
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("back " + text);
            }
            webView.loadUrl(text);
        } else {
            String javascript = "(typeof window.APP != \"undefined\")";
            // The result arrives later on the callback, so the back press is already reported as
            // handled before the page has answered.
            webView.executeJavascript(javascript, value -> onBackResult(value));
        }
    }

    /**
     * Downloads url into filePath through the shared helper's queue and reports success only when
     * the saved file passes the signature check. The callback can be null, and then the outcome is
     * only logged.
     */
    private static void downloadFile(String url, String filePath, MTCommandListener.ResultCallback callback) {
        RequestBuilder request = new RequestBuilder();
        File note = new File(filePath);
        // Parent folders are created only when the target file is absent; an existing file is left
        // for the download to overwrite.
        if (!note.exists()) {
            note.getParentFile().mkdirs();
        }

        FileDownloadCallback downloadCallback = new FileDownloadCallback(filePath) {
            @Override
            public void onResume(long completed, long total) {

            }

            @Override
            public void onProgress(long readOffset, long readLength, long totalLength) {

            }

            @Override
            public void onError(RequestBuilder request, int statusCode, Exception e) {
                AccountSdkLog.debug("error" + e.toString());
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onDone(long readOffset, long readLength, long totalLength) {
                AccountSdkLog.debug("onWriteFinish success");
                // The signature is checked against the source URL; a file that fails the check is
                // deleted so it cannot be mistaken for a good download.
                if (FileSignatureVerifier.verifyFileSignature(BaseApplication.getApplication(), note, url)) {
                    AccountSdkLog.debug("validate success");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    AccountSdkLog.debug("validate false");
                    if (note.exists()) {
                        boolean deleteSucceed = note.delete();
                        AccountSdkLog.debug("validate false " + deleteSucceed);
                    }
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        };

        AccountSdkLog.debug(url);
        AccountSdkLog.debug(filePath);
        request.setUrl(url);
        AccountRequestHelper.getInstance().enqueue(request, downloadCallback);
    }

    /**
     * Called from the listener's onReceivedError after the WebView is made visible; the base does
     * nothing.
     */
    protected void onPageError() {
        // for subclass
    }

    /**
     * Called at the end of the listener's onPageFinished, after the screenshot flag, soft input
     * mode and one-shot history clear are applied.
     */
    protected void onPageFinished(WebView webView, String url) {
        // for subclass
    }

    /**
     * URLs whose scheme equals this value go to shouldOverrideUrl; an empty value turns the
     * interception off.
     */
    public abstract String getScheme();

    /**
     * 按url跳转
     *
     * @return 是否执行跳转
     */
    public abstract boolean shouldOverrideUrl(String url);

    /**
     * Acts on the page's reply to "typeof window.APP != undefined". Boolean.parseBoolean returns
     * true only for "true" in any case and false for anything else, including null. So "true"
     * dispatches the back event into the page, and "false" or null navigates natively.
     */
    private void onBackResult(String value) {
        boolean isOverride = true;
        try {
            isOverride = Boolean.parseBoolean(value);
        } catch (Exception e) {
            AccountSdkLog.errorWithException(e.toString(), e);
        }
        if (!isOverride) {
            // With history, the activity closes when the current URL equals the launch URL in
            // extra.url; otherwise it goes one step back. Example: launch "a", now on "b", go back
            // to "a"; a later back press while on "a" closes the activity.
            if (webView.canGoBack()) {
                String currentURL = webView.getUrl();
                String originURL = null;
                if (extra != null) {
                    originURL = extra.url;
                }
                if (currentURL != null) {
                    if (currentURL.equals(originURL)) {
                        // 已回到起始页面时直接关闭
                        finishActivity();
                        return;
                    }
                }

                webView.goBack();
            } else {
                finishActivity();
            }
        } else {
            String text = "javascript:WebviewJsBridge.dispatchEvent('_account_backing_dispatch_');";
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("back " + value);
            }
            webView.loadUrl(text);
        }
    }

    /**
     * Album flow after the storage permission dialog: opens the picker when the first result is
     * granted, otherwise shows the album tip. Only grantResults[0] is read, so the array must not
     * be empty.
     */
    private void onAlbumPermissionResult(FragmentActivity activity, String params, List<AccountPermissionBean> permissions, int[] grantResults) {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openFileChooser(activity, params);
        } else {
            showToastResId(R.string.accountsdk_tip_permission_album);
        }
    }

    /**
     * Camera flow after the permission dialog; only the first result, the camera permission listed
     * first, decides whether openCamera runs.
     */
    private void onCameraPermissionResult(List<AccountPermissionBean> permissions, int[] grantResults) {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            showToastResId(R.string.accountsdk_tip_permission_camera);
        }
    }

    /**
     * Handles the page's album command. The picker opens at once when
     * AccountSdkFacade.isDisabledFeature() is false; only when it is true is the storage
     * permission dialog shown first.
     */
    private void requestStoragePermission(String params) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (!AccountSdkFacade.isDisabledFeature()) {
            openFileChooser(activity, params);
            return;
        }

        List<AccountPermissionBean> permissions = new ArrayList<>();
        permissions.add(new AccountPermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                getString(R.string.account_storage_permission_title),
                getString(R.string.account_storage_permission_desc,
                        DeviceInfoUtil.getAppName(activity))));

        PermissionTipsFragment fragment = new PermissionTipsFragment(permissions,
                (tips, ins) -> onAlbumPermissionResult(activity, params, tips, ins));
        fragment.show(activity.getSupportFragmentManager(), "RequestPermissionDialogFragment");
    }

    /**
     * Opens the system image picker. The "type" field in params picks the request code:
     * idcard-front and idcard-back use 369, idcard-handheld and passport-handheld use 370, and
     * anything else, including missing or unparsable params, uses 681.
     */
    private void openFileChooser(Activity activity, String params) {
        boolean isSingle = false;
        String type = null;

        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jObject = new JSONObject(params);
                type = jObject.optString("type");
                // optString returns "" for a missing key, so a missing type leaves isSingle false.
                if (!TextUtils.isEmpty(type) && (type.equals("idcard-front") || type.equals("idcard-back"))) {
                    isSingle = true;
                }
            } catch (JSONException e) {
                AccountSdkLog.errorWithException(e.toString(), e);
            }
        }
        try {
            // 选择本地图片
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            String title;
            title = activity.getString(R.string.accountsdk_choose_file);
            // The chooser wrapper is used only below an SDK threshold: Q when Build.MANUFACTURER
            // equals the listed name ignoring case, R otherwise. Above it the GET_CONTENT intent
            // is started directly.
            int deviceVersion = ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) ? Build.VERSION_CODES.Q : Build.VERSION_CODES.R;
            if (Build.VERSION.SDK_INT < deviceVersion) {
                intent = Intent.createChooser(intent, title);
            }
            if ("idcard-handheld".equals(type)) {
                activity.startActivityForResult(intent, 370);
            } else if ("passport-handheld".equals(type)) {
                activity.startActivityForResult(intent, 370);
            } else {
                activity.startActivityForResult(intent, isSingle ? 369 : 681);
            }
        } catch (Exception e) {
            AccountSdkLog.errorWithException(e.toString(), e);
        }
    }

    /**
     * Starts the system camera so it writes a full-size photo into a file shared through
     * FileProvider, using request code 680.
     */
    private void openCamera() {
        ComponentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The external photo path is used only when storage write permission is held; otherwise
        // the app-private path is used.
        if (WebViewUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            photoPath = AuthorityUtils.getExternalPhotoPath();
        } else {
            photoPath = AuthorityUtils.getPrivatePhotoPath();
        }

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The provider authority comes from AccountNames for this activity, and the file must lie
        // in a path that provider exposes, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, AccountNames.getFileProviderAuthority(activity), new File(photoPath));
        // Read and write grants let the camera app write into the content URI given as
        // EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, 680);
    }

    private void handleCameraRequest(String params) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            startCameraOrRequestPermission(activity, params);
        }
    }

    /**
     * Any non-empty "type" marks the request as handled, so an unknown type starts nothing and
     * also shows no permission dialog. Only empty or unparsable params, or a missing type, lead to
     * the generic camera and storage dialog followed by openCamera.
     */
    private void startCameraOrRequestPermission(FragmentActivity activity, String params) {
        // 按类型打开证件或人脸拍照页
        boolean isCalled = false;

        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jObject = new JSONObject(params);
                String type = jObject.optString("type");
                if (!TextUtils.isEmpty(type)) {
                    isCalled = true;
                    switch (type) {
                        case "face":
                            // Each known type starts the in-app camera with its own mode number
                            // and the shared request code 368; idcard-handheld and
                            // passport-handheld use the same mode 4.
                            AccountSdkCameraActivity.start(activity, 5, 368);
                            break;
                        case "idcard-front":
                            AccountSdkCameraActivity.start(activity, 1, 368);
                            break;
                        case "idcard-back":
                            AccountSdkCameraActivity.start(activity, 2, 368);
                            break;
                        case "idcard-handheld":
                            AccountSdkCameraActivity.start(activity, 4, 368);
                            break;
                        case "passport":
                            AccountSdkCameraActivity.start(activity, 3, 368);
                            break;
                        case "passport-handheld":
                            AccountSdkCameraActivity.start(activity, 4, 368);
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                AccountSdkLog.errorWithException(e.toString(), e);
            }
        }
        if (!isCalled) {
            List<AccountPermissionBean> permissions = new ArrayList<>();
            // The camera entry carries an extra true flag that the storage entry does not;
            // onCameraPermissionResult reads only the first result, which belongs to this camera
            // entry.
            permissions.add(new AccountPermissionBean(Manifest.permission.CAMERA,
                    getString(R.string.account_camera_permission_title),
                    getString(R.string.account_camera_permission_desc,
                            DeviceInfoUtil.getAppName(activity)), true));
            permissions.add(new AccountPermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            getString(R.string.account_storage_permission_title),
                            getString(R.string.account_storage_permission_desc,
                                    DeviceInfoUtil.getAppName(activity))));
            PermissionTipsFragment fragment = new PermissionTipsFragment(permissions,
                    this::onCameraPermissionResult);
            fragment.show(activity.getSupportFragmentManager(), "RequestPermissionDialogFragment");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, or this line throws; an argument bundle with no
        // extra falls back to a default built with the facade client id.
        extra = getArguments().getParcelable(AccountSdkExtra.class.getSimpleName());
        if (extra == null) {
            extra = new AccountSdkExtra(AccountSdkFacade.getClientId());
        }
        // The bridge holds this fragment weakly, so the WebView that keeps the bridge does not
        // hold the fragment in memory.
        bridge = new WebViewBridge(this);
    }

    @Override
    public void onDestroy() {
        // Teardown order: detach listeners, drop the bridge, remove the view from its parent,
        // clear history and children, then destroy.
        AccountSdkLog.debug("onDestroy start");
        if (webView != null) {
            webView.setCommonWebViewListener(null);
            webView.setMTCommandScriptListener(null);
            if (bridge != null) {

                bridge = null;
            }
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) parent;
                container.removeView(webView);
            }
            webView.clearHistory();
            webView.removeAllViews();
            try {
                // webView is set to null only if destroy() returns normally; a thrown error is
                // swallowed and the field keeps its reference.
                webView.destroy();
                webView = null;
            } catch (Throwable e) {
                //ignore
            }
        }
        super.onDestroy();
        AccountSdkLog.debug("onDestroy end");
    }

    @Override
    public void onPause() {
        super.onPause();
        AccountSdkLog.debug("onPause start");
        if (webView != null) {
            webView.onPause();
        }
        AccountSdkLog.debug("onPause end");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 9 shows the SD tip if any result is denied; an empty result array counts as all
        // granted and shows nothing.
        if (requestCode == 9) {
            boolean valid = true;
            for (int item : grantResults) {
                if (item != PackageManager.PERMISSION_GRANTED) {
                    valid = false;
                    break;
                }
            }
            if (!valid) {
                this.showToastResId(R.string.accountsdk_tip_permission_sd);
            }
        } else if (requestCode == 371) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                this.showToastResId(R.string.accountsdk_tip_permission_camera);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onStop() {
        AccountSdkLog.debug("onStop");
        super.onStop();
    }

    /**
     * 后退事件的钩子，可以在子类对后退事件做进行一次拦截处理
     *
     * @return 返回true表示事件已经处理，Activity可以不用再进行处理了
     */
    public boolean handleBackPressed() {
        // 如果 webView 可以后退，那么就处理该事件
        if (webView != null && AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("----- onBack canGoBack?" + webView.canGoBack());
        }
        if (webView != null && webView.canGoBack()) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.info("---- WebView.goBack()");
            }
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Returns true whenever a WebView exists, because the real decision happens later in
     * goBackOrDispatch and onBackResult; with no WebView the caller handles the back press.
     */
    public boolean onBackPressedHandled() {
        if (webView != null) {
            goBackOrDispatch();
            return true;
        }
        return false;
    }

    /**
     * Installing the same instance again does nothing, so clients and listeners are attached only
     * once per WebView.
     */
    protected void setWebView(CommonWebView webView) {
        if (webView != this.webView) {
            this.webView = webView;
            // 处理渲染进程崩溃
            this.webView.setWebViewClient(new CommonWebViewClient() {

                @Override
                public boolean onRenderProcessGone(final WebView view,
                                                   final RenderProcessGoneDetail detail) {

                    // The crashed view is taken out of its parent and destroyed; returning true
                    // tells the system the crash is handled, so the app process is not ended.
                    if (view != null) {
                        if (view.getParent() != null) {
                            ViewGroup viewGroup = (ViewGroup) view.getParent();
                            viewGroup.removeView(view);
                        }
                        view.destroy();
                    }
                    return true;
                }
            });
            this.webView.setWebChromeClient(new CommonWebChromeClient() {

                @Override
                public void onReceivedTitle(final WebView view, final String title) {
                    // 忽略页面标题
                }

                // Location is granted only when ModuleDownloadUtils.isWhiteListUrl accepts the
                // origin, and the answer is not retained (false), so each request is checked
                // again.
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    // 只允许受信任的页面获取定位
                    callback.invoke(origin, ModuleDownloadUtils.isWhiteListUrl(origin), false);
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            });
            this.webView.setCommonWebViewListener(webViewListener);
            this.webView.setMTCommandScriptListener(bridge);
            this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
    }

    /**
     * Listener that carries WebView events into this fragment: scheme interception, screenshot and
     * keyboard settings per page, one-shot history clearing and page error reporting.
     */
    WebViewUrlListener webViewListener = new WebViewUrlListener() {
        @Override
        public boolean onWebViewReady(CommonWebView commonWebView) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("onPageStarted->url=" + url);
            }
        }

        @Override
        public boolean shouldOverrideUriLoading(CommonWebView commonWebView, Uri uri) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("WebView shouldOverrideUrlLoading url is " + uri);
            }
            boolean consume;
            String scheme = uri.getScheme();
            String filterScheme = AccountWebFragment.this.getScheme();
            if (!TextUtils.isEmpty(filterScheme) && filterScheme.equals(scheme)) {
                String url = uri.toString();
                consume = AccountWebFragment.this.shouldOverrideUrl(url);
                if (!consume) {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.debug("Protocol abandoned");
                    }
                    consume = true;
                }
            } else {
                consume = false;
            }
            return consume;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("onPageFinished url=" + url);
            }
            Activity activity = AccountWebFragment.this.getActivity();
            if (activity == null) {
                return;
            }
            // 修改密码相关页面禁止截屏
            boolean isSecurity = ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
            // Matching is by substring anywhere in the URL, so query strings or fragments
            // containing these paths also match.
            if (url.contains("password/modify") || url.contains("forget/setting_password")) {
                if (!isSecurity) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            } else {
                if (isSecurity) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }

            // Profile pages resize the layout for the keyboard; every other page pans, and the
            // mode is set again on each finished load.
            if (url.contains("index.html#/profile") || url.contains("index.html#/binding/profile")) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }

            if (AccountWebFragment.this.clearHistoryOnFinish) {
                webView.clearHistory();
                AccountWebFragment.this.clearHistoryOnFinish = false;
            }
            AccountWebFragment.this.onPageFinished(webView, url);
        }

        @Override
        public boolean onDownloadRequest(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(CommonWebView webView, Uri uri) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("WebView shouldOverrideUrlLoading url is " + uri);
            }
            String scheme = uri.getScheme();
            String filterScheme = AccountWebFragment.this.getScheme();
            if (!TextUtils.isEmpty(filterScheme) && filterScheme.equals(scheme)) {
                return AccountWebFragment.this.shouldOverrideUrl(uri.toString());
            }
            return false;

        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // The WebView is made visible again before the subclass hook, so the error page or the
            // subclass's own view is shown.
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
            AccountWebFragment.this.onPageError();
        }
    };

    /**
     * Command handler for the page script. Each supported command is passed to the fragment, to
     * the static helpers, or to a new web activity; unsupported commands are empty.
     */
    private static class WebViewBridge implements MTCommandListener {
        private WeakReference<AccountWebFragment> owner;

        public WebViewBridge(AccountWebFragment fragment) {
            owner = new WeakReference<>(fragment);
        }

        @Override
        public void setTitleBarVisible(Context context, boolean isVisible) {
            //Not implement
        }

        @Override
        public boolean openCamera(Context context, String params) {
            // Returns true even when the fragment has already been collected and nothing is
            // started.
            if (owner != null) {
                AccountWebFragment fragment = owner.get();
                if (fragment != null) {
                    fragment.handleCameraRequest(params);
                }
            }
            return true;
        }

        @Override
        public void logEvent(Context context, String params, HashMap<String, String> setup) {
            //Not implement
        }

        @Override
        public void setLoadingVisible(Context context, boolean isVisible) {
            //Not implement
        }

        @Override
        public String buildResponseWithParams(Context context, String url, HashMap<String, String> body, HashMap<String, String> headers, CommandContext commandContext) {
            // Form-style request: body parameters are signed and sent.
            return sendRequest(url, body, headers, commandContext, false);
        }

        @Override
        public String buildJsonResponse(Context context, String url, HashMap<String, String> headers, CommandContext commandContext) {
            // JSON-style request: no form body; the URL is signed with the command context's body
            // instead.
            return sendRequest(url, null, headers, commandContext, true);
        }

        /**
         * context must be an Activity, because it is cast for launching. Internal pages load from
         * the local web bundle folder and zip path with client info headers turned on; external
         * URLs load as given.
         */
        @Override
        public void openAuthPage(Context context, boolean isInternal, String url, String modular, WebPageOptions callback2) {
            AccountSdkExtra extra = new AccountSdkExtra(AccountSdkFacade.getClientId());
            if (isInternal) {
                extra.url = AccountSdkWebViewActivity.buildLocalUrl(url);
                extra.mIsLocalUrl = true;
                extra.mLocalModular = AccountSdkFacade.getWebUiFolder();
                extra.mIsInitMTAppClientInfo = true;
                extra.mLocalModularAssetsPath = AccountSdkFacade.getWebZipPath();
            } else {
                extra.url = url;
                extra.mIsLocalUrl = false;
            }
            // In both cases the new page is launched with notice-on-logout turned off and request
            // code -1.
            extra.mIsNoticeLogout = false;
            AccountSdkWebViewActivity.launch((Activity) context, extra, -1);

        }

        @Override
        public void onWebViewPageStarted(Context context, WebView webView, String url) {
            //Not implement
        }

        @Override
        public void downloadFile(Context context, String url, String savePath, ResultCallback callback) {
            AccountWebFragment.downloadFile(url, savePath, callback);
        }

        @Override
        public void shareToPlatform(Context context, String param, String title, int support, StringCallback callback) {
            //Not implement
        }

        @Override
        public void onWebViewShare(Context context, String type, String shortTitle, String longTitle, String url, StringCallback callback) {
            //Not implement
        }

        /**
         * Like openCamera, this reports true whether or not the fragment is still alive to handle
         * the request.
         */
        @Override
        public boolean openAlbum(Context context, String params) {
            if (owner != null) {
                AccountWebFragment fragment = owner.get();
                if (fragment != null) {
                    fragment.requestStoragePermission(params);
                }
            }
            return true;
        }
    }
}
