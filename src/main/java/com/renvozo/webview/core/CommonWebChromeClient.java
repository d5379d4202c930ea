/*
 * Handles the browser-chrome callbacks for a CommonWebView: file upload, fullscreen custom views,
 * and JavaScript prompt messages that are treated as native commands. A file chooser first stores
 * the page's callback, then launches a chooser that can include camera capture intents writing to
 * a prepared file URI. The hosting activity must route the result back through onActivityResult,
 * which delivers a URI and clears the stored state. Fullscreen video swaps the WebView for the
 * supplied view inside the same parent, and hiding it restores the WebView. setWebView must be
 * called before the chooser or custom-view callbacks fire, because those paths use the stored view
 * without checking it.
 */
package com.renvozo.webview.core;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.R;
import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.mtscript.MTCommandOpenAlbumScript;
import com.renvozo.webview.mtscript.MTCommandOpenCameraScript;
import com.renvozo.webview.mtscript.MTCommandSharePhotoScript;
import com.renvozo.webview.mtscript.SaveImageScript;
import com.renvozo.webview.utils.AuthorityUtils;
import com.renvozo.webview.utils.WebViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonWebChromeClient extends WebChromeClient {

    /**
     * Callback for the single-URI openFileChooser variants. It stays pending until a 693 result
     * arrives.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser. It is answered by a 694 result.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * File URI handed to camera apps as their output. It serves as the result when the returned
     * intent carries no data, and it is cleared after each chooser result.
     */
    private Uri cameraImageUri;
    private CommonWebView webView;
    /**
     * The fullscreen view currently shown in place of the WebView, or null when none is shown.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Checks the runtime grant only when the app's manifest requests CAMERA; otherwise the camera
     * is treated as usable and the method returns true. Any failure while reading the package info
     * yields false, which leaves out the capture intents.
     */
    @TargetApi(23)
    private boolean hasCameraPermission(Context activity) {
        try {
            PackageInfo info = activity.getPackageManager().
                    getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            boolean hasCameraPermission = false;
            if (permissions != null) {
                for (String permission : permissions) {
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        hasCameraPermission = true;
                        break;
                    }
                }
            }
            if (hasCameraPermission) {
                return activity.checkPermission(Manifest.permission.CAMERA, Process.myPid(),
                        Process.myUid()) == PackageManager.PERMISSION_GRANTED;
            }
            return true;
        } catch (Throwable e) {
            WebViewUtils.logError("CommonWebView", e.toString(), e);
        }
        return false;
    }

    public CommonWebView getWebView() {
        return webView;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 693: single file chooser, 694: multi file chooser, 680: camera, 681: album
        if (requestCode == 693) {
            if (uploadMessage == null) {
                return;
            }
            // On success a returned data URI takes priority. Otherwise the prepared camera URI is
            // used, because a capture written to EXTRA_OUTPUT can come back with no data.
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = intent == null ? null : intent.getData();
                if (uri == null) {
                    if (cameraImageUri != null) {
                        uri = cameraImageUri;
                    }
                }
                try {
                    // The URI may still be null here, which tells WebView that nothing was chosen.
                    uploadMessage.onReceiveValue(uri);
                } catch (Exception e) {
                    WebViewUtils.logError("CommonWebChromeClient", "mUploadMessage.onReceiveValue failure", e);
                }
            } else {
                try {
                    uploadMessage.onReceiveValue(null);
                } catch (Exception e) {
                    WebViewUtils.logError("CommonWebChromeClient", "mUploadMessage.onReceiveValue failure", e);
                }
            }
            // Clearing both fields stops a later result from reaching a callback that has already
            // been answered.
            uploadMessage = null;
            cameraImageUri = null;
        } else if (requestCode == 694) {
            if (uploadMessageArray == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = intent == null ? null : intent.getData();
                if (uri == null) {
                    if (cameraImageUri != null) {
                        uri = cameraImageUri;
                    }
                }
                try {
                    // The array callback gets an empty array rather than null when nothing was
                    // picked. For example, RESULT_OK with no data and no camera URI gives new
                    // Uri[0].
                    if (uri != null) {
                        uploadMessageArray.onReceiveValue(new Uri[]{uri});
                    } else {
                        uploadMessageArray.onReceiveValue(new Uri[0]);
                    }
                } catch (Exception e) {
                    WebViewUtils.logError("CommonWebChromeClient", "mUploadMessage.onReceiveValue failure", e);
                }
            } else {
                try {
                    uploadMessageArray.onReceiveValue(new Uri[0]);
                } catch (Exception e) {
                    WebViewUtils.logError("CommonWebChromeClient", "mUploadMessage.onReceiveValue failure", e);
                }
            }
            uploadMessageArray = null;
            cameraImageUri = null;
        } else if (requestCode == 680) {
            if (resultCode == Activity.RESULT_OK) {
                // No intent data is passed, because the camera script is handed null instead of
                // the returned intent.
                MTCommandOpenCameraScript.loadCameraResult(getWebView(), null);
            }
        } else if (requestCode == 681) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                MTCommandOpenAlbumScript.loadImageFromUri(getWebView(), intent.getData());
            }
        }
    }

    /**
     * Only the fullscreen flag is set, and it replaces any other system UI flags on the view.
     */
    public void setFullscreenUi(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Hook for subclasses. It is called with true before the custom view is added and with false
     * when it is hidden; the default only logs.
     */
    protected void onFullScreenChanged(boolean toFullscreen) {
        WebViewUtils.logDebug("CommonWebChromeClient", "onWebViewRequestFullScreen " + toFullscreen);
    }

    public void setWebView(CommonWebView webView) {
        this.webView = webView;
    }

    protected void startFileChooserActivity(int requestCode, String acceptType, boolean enableCapture) {
        // An empty accept type falls back to images. Any type starting with video picks the video
        // capture action, and every other type picks image capture.
        if (TextUtils.isEmpty(acceptType)) {
            acceptType = "image/*";
        }
        String mimeType;
        if (acceptType.startsWith("video")) {
            mimeType = MediaStore.ACTION_VIDEO_CAPTURE;
        } else {
            mimeType = MediaStore.ACTION_IMAGE_CAPTURE;
        }
        Activity activity = webView.getActivity();
        if (activity != null) {
            // Camera intents are built only when the camera check passes and at least one activity
            // handles the capture action.
            List<Intent> extraIntents = new ArrayList<>();
            if (hasCameraPermission(activity)) {
                Intent takePhotoIntent = new Intent(mimeType);
                List<ResolveInfo> resolves = activity.getPackageManager().queryIntentActivities(takePhotoIntent, 0);
                if (resolves != null && resolves.size() > 0) {
                    if (acceptType.startsWith("video")) {
                        // One output URI is shared by every capture intent, so onActivityResult
                        // can fall back to it whichever camera app the user picks.
                        cameraImageUri = AuthorityUtils.getUriForFile(webView, new File(AuthorityUtils.getVideoCapturePath()));
                    } else {
                        cameraImageUri = AuthorityUtils.getUriForFile(webView, new File(AuthorityUtils.getImageCapturePath()));
                    }
                    // Each resolved camera activity gets its own explicit copy of the intent, with
                    // read and write grants for the output URI.
                    for (ResolveInfo res : resolves) {
                        final String packageName = res.activityInfo.packageName;
                        final Intent i = new Intent(takePhotoIntent);
                        i.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                        i.setPackage(packageName);
                        extraIntents.add(i);
                    }
                }
            }
            Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
            // With capture enabled, the first camera intent becomes the chooser's main target and
            // the rest remain extra options; for example, two camera apps give one main target and
            // one initial intent. If there are no camera intents, a bare capture intent is used
            // instead. Without capture, the main target is a document picker filtered by the
            // accept type.
            if (enableCapture) {
                if (extraIntents.size() > 0) {
                    chooserIntent = extraIntents.remove(0);
                } else {
                    chooserIntent = new Intent(mimeType);
                }
            } else {
                chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
                chooserIntent.setType(acceptType);
            }
            Intent chooserIntentNew = Intent.createChooser(chooserIntent, activity.getString(R.string.meitu_webview_choose_file));
            if (extraIntents.size() > 0) {
                chooserIntentNew.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new Parcelable[]{}));
            }
            activity.startActivityForResult(chooserIntentNew, requestCode);
        } else {
            // Without an activity the request is answered at once as cancelled, so the page
            // callback receives null or an empty array instead of waiting forever.
            onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void onHideCustomView() {
        // Reverses onShowCustomView: it removes the fullscreen view from the WebView's parent,
        // notifies the platform callback once and makes the WebView visible again.
        if (this.customView != null) {
            this.customView.setVisibility(View.GONE);
            onFullScreenChanged(false);
            ((ViewGroup) webView.getParent()).removeView(this.customView);
            this.customView = null;
            if (this.customViewCallback != null) {
                this.customViewCallback.onCustomViewHidden();
                this.customViewCallback = null;
            }
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (CommonWebView.isWriteLog()) {
            WebViewUtils.logDebug("CommonWebChromeClient", "onJsPrompt: url=" + url);
            WebViewUtils.logDebug("CommonWebChromeClient", "onJsPrompt: message=" + message);
            WebViewUtils.logDebug("CommonWebChromeClient", "onJsPrompt: defaultValue=" + defaultValue);
        }
        // Prompts act as a message channel, so a handled message is cancelled and true is
        // returned, which means no dialog appears. The executor's own check decides which messages
        // it takes, and a null executor still swallows them.
        if (JavascriptExecutor.canHandle(message)) {
            if (webView != null && webView.mJavascriptExecutor != null) {
                webView.mJavascriptExecutor.handle(message, defaultValue);
            }
            result.cancel();
            return true;
        } else if ("MTJs:saveToClient".equals(message)) {
            if (webView != null) {
                if (WebViewUtils.hasPermission(webView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    SaveImageScript.saveToClient(defaultValue);
                } else {
                    Context context = webView.getActivity();
                    if (context instanceof FragmentActivity) {
                        FragmentActivity activity = (FragmentActivity) context;
                        webView.getMTCommandScriptListener().requestPermissions(
                                activity,
                                Collections.singletonList(
                                        new WebViewPermissionBean(
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                context.getString(R.string.web_view_storage_permission_title),
                                                context.getString(R.string.web_view_storage_permission_desc,
                                                        WebViewUtils.getAppName(context))
                                        )
                                ),
                                (permissions, grantResults) -> SaveImageScript.saveToClient(defaultValue)
                        );
                    }
                }
            }
            result.cancel();
            return true;
        } else if ("MTJs:saveShareImage".equals(message)) {
            // No permission check runs before this command, unlike the saveToClient path.
            MTCommandSharePhotoScript.saveShareImage(defaultValue);
            result.cancel();
            return true;
        } else {
            // Messages that are not recognised fall through to the default prompt handling.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view is shown at a time, so a second request is refused by telling its
        // callback that the view is already hidden.
        if (this.customView != null) {
            callback.onCustomViewHidden();
        } else {
            webView.setVisibility(View.GONE);
            setFullscreenUi(view);
            onFullScreenChanged(true);
            // The fullscreen view is added to the WebView's own parent, so that parent must be a
            // ViewGroup.
            final ViewGroup parent = (ViewGroup) webView.getParent();
            parent.addView(view);
            this.customView = view;
            this.customViewCallback = callback;
            parent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Only the first accept type is used, and missing or empty types fall back to images.
        String acceptType = "image/*";
        if (fileChooserParams != null
                && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0) {
            acceptType = fileChooserParams.getAcceptTypes()[0];
        }
        this.uploadMessageArray = filePathCallback;
        startFileChooserActivity(694,
                acceptType,
                fileChooserParams != null && fileChooserParams.isCaptureEnabled());
        // Returning true tells WebView that the callback will be answered later, from
        // onActivityResult.
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;
        startFileChooserActivity(693, "image/*", false);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        uploadMessage = uploadMsg;
        startFileChooserActivity(693, acceptType, false);
    }

    /**
     * A non-empty capture string turns on camera capture for this single-file variant.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        startFileChooserActivity(693, acceptType, !TextUtils.isEmpty(capture));
    }

}
