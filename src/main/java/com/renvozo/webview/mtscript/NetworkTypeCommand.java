/*
 * Script command that reports the device's current connection type back to the page. execute reads
 * the handler code from the URI and classifies the active network with getNetworkType. It then
 * posts the MTJs.postMessage call built by buildResultJs through the deprecated doJsPostMessage
 * path, which runs on the UI thread only while the web view is attached. The reported type is one
 * of "wifi", "2g", "3g", "4g", "others" or "0".
 */
package com.renvozo.webview.mtscript;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.WebViewUtils;

import org.json.JSONObject;

public class NetworkTypeCommand extends WebScriptCommand {

    public NetworkTypeCommand(Activity activity, CommonWebView webView, Uri protocolUri) {
        super(activity, webView, protocolUri);
    }

    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }

    @Override
    public boolean execute() {
        String handlerCode = getHandlerCode();
        String networkType = getNetworkType();

        String js = buildResultJs(handlerCode, networkType);
        if (!TextUtils.isEmpty(js)) {
            doJsPostMessage(js);
        }
        return true;
    }

    private String buildResultJs(String handlerCode, String networkType) {
        // getNetworkType never returns an empty type, but "0" covers that case here too. Example:
        // handler "7" on Wi-Fi yields
        // javascript:MTJs.postMessage({handler:7,result:{platform:'android',type:'wifi'}});
        String type = !TextUtils.isEmpty(networkType) ? networkType : "0";
        return "javascript:" +
                "MTJs.postMessage(" +
                "{handler:" + handlerLiteral(handlerCode) + "," +
                "result:{" +
                "platform:'android'," +
                "type:'" + type + "'" +
                "}" +
                "});";
    }

    private static String handlerLiteral(String handler) {
        // A handler made of an optional minus sign and digits goes in bare as a JS number.
        // Anything else is JSON-quoted, so abc becomes "abc" and any quotes inside stay within the
        // string literal.
        return handler.matches("-?\\d+") ? handler : JSONObject.quote(handler);
    }

    @SuppressLint("NewApi")
    public String getNetworkType() {
        // "0" stays the answer when no network is connected, or when the connected network is
        // neither Wi-Fi nor mobile.
        String type = "0";
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "wifi";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                int networkType = 0;
                // From Android R the subtype comes from TelephonyManager.getDataNetworkType; older
                // releases use NetworkInfo.getSubtype. If the call throws, the error is logged and
                // networkType stays 0, which matches no case and ends as "others".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        TelephonyManager telephonyManager =
                                (TelephonyManager) BaseApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                        networkType = telephonyManager.getDataNetworkType();
                    } catch (Exception e) {
                        WebViewUtils.logException("CommonWebView", e.toString(), e);
                    }
                } else {
                    networkType = activeNetwork.getSubtype();
                }

                // Maps the radio technology onto a generation bucket. Any value not listed here
                // falls through to "others".
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case 11:
                        type = "2g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case 12:
                    case 14:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        type = "3g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = "4g";
                        break;
                    default:
                        type = "others";
                        break;
                }
                WebViewUtils.logDebug("MTScript", "Network getSubtype : " + Integer.valueOf(networkType).toString());
            }
        }

        WebViewUtils.logDebug("MTScript", "Network Type : " + type);
        return type;
    }
}
