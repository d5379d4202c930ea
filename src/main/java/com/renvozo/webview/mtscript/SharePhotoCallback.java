/*
 * Requires WRITE_EXTERNAL_STORAGE before the share-photo command runs. If the permission is held,
 * the model goes straight to handleShareRequest. Otherwise the web view's command listener shows a
 * dialog with localized title and description strings, and handleShareRequest runs when the dialog
 * reports back. onPermissionResult ignores the results, so the share goes ahead after the dialog
 * whatever was granted.
 */
package com.renvozo.webview.mtscript;

import android.Manifest;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.R;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.utils.WebViewUtils;

import java.util.Collections;
import java.util.List;

class SharePhotoCallback extends WebScriptCommand.ModelRequest<MTCommandSharePhotoScript.Model> {
    final MTCommandSharePhotoScript script;

    SharePhotoCallback(MTCommandSharePhotoScript script, Class<MTCommandSharePhotoScript.Model> modelClass) {
        script.super(modelClass);
        this.script = script;
    }

    /**
     * permissions and results are not consulted, so the share proceeds even after a denial.
     */
    private void onPermissionResult(@NonNull MTCommandSharePhotoScript.Model model, List<?> permissions, int[] results) {
        script.handleShareRequest(model);
    }

    @Override
    public void onModelParsed(MTCommandSharePhotoScript.Model model) {
        CommonWebView webView = script.getWebView();
        Context context = script.getActivity();

        // 如果没有获取到 FragmentActivity 就不继续执行了
        if (webView != null && context instanceof FragmentActivity) {
            boolean hasPermission = WebViewUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission) {
                script.handleShareRequest(model);
            } else {

                // A single permission entry; the description string takes the app name as its
                // format argument.
                List<WebViewPermissionBean> permissions = Collections.singletonList(
                        new WebViewPermissionBean(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                context.getString(R.string.web_view_storage_permission_title),
                                context.getString(R.string.web_view_storage_permission_desc, WebViewUtils.getAppName(context))
                        ));
                webView.getMTCommandScriptListener().showPermissionDialog((FragmentActivity) context, permissions, (tPermissions, permissionResults) ->
                        onPermissionResult(model, tPermissions, permissionResults));
            }
        }
    }
}
