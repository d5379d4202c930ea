/*
 * Checks preconditions and the camera permission before the owning command opens the camera. It
 * stops when there is no web view or the activity is not a FragmentActivity, and also when the
 * listener's isAppInstalled accepts the JSON data. With the permission granted it calls openCamera
 * at once; otherwise it shows a permission dialog first.
 */
package com.renvozo.webview.mtscript;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.R;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

class OpenCameraRequestCallback extends WebScriptCommand.ModelRequest<MTCommandOpenCameraScript.Model> {
    final MTCommandOpenCameraScript script;

    OpenCameraRequestCallback(MTCommandOpenCameraScript script, Class modelClass) {
        script.super(modelClass);
        this.script = script;
    }

    @Override
    public void onModelParsed(final MTCommandOpenCameraScript.Model model) {
        CommonWebView webView = script.getWebView();
        Activity activity = script.getActivity();
        if (webView == null || !(activity instanceof FragmentActivity)) {
            return;
        }
        // A true result from isAppInstalled ends the request here, with no camera and no reply to
        // the page.
        if (script.commandListener != null && script.commandListener.isAppInstalled(activity, script.toJsonOrEmpty(model.data))) {
            return;
        }
        String permission = Manifest.permission.CAMERA;
        if (WebViewUtils.hasPermission(activity, permission)) {
            script.openCamera(activity, model);
            return;
        }
        List<WebViewPermissionBean> list = new ArrayList<>();
        list.add(new WebViewPermissionBean(permission, activity.getString(R.string.web_view_camera_permission_title), activity.getString(R.string.web_view_camera_permission_desc, WebViewUtils.getAppName(activity))));
        // The dialog callback calls retryOpenCamera, which calls openCamera with the same model
        // whatever the grant results are.
        webView.getMTCommandScriptListener().showPermissionDialog((FragmentActivity) activity, list, (deniedPermissions, grantResults) -> {
            retryOpenCamera(activity, model, deniedPermissions, grantResults);
        });
    }

    private void retryOpenCamera(Activity activity, MTCommandOpenCameraScript.Model model, List deniedPermissions, int[] grantResults) {
        script.openCamera(activity, model);
    }
}
