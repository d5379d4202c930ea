/*
 * Asks the server to validate a list of subscription purchase tokens, signing the form map locally
 * with an MD5 digest instead of the SigEntity used by the in-app requests.
 */
package com.renvozo.iab.googlepay.internal.network.request;

import android.content.Context;

import com.renvozo.iab.googlepay.internal.network.annotation.Submit;
import com.renvozo.iab.googlepay.internal.network.request.base.BaseRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import util.Md5Util;
import network.ApiCallback;
import network.ApiClient;
import network.ApiRequest;

import executor.ApiExecutor;

public class GoogleSubsHistoryValidatorRequest extends BaseRequest {

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Not a String, so generateParams stores the ObjectFormatter text of the list under the key
     * purchase_token.
     */
    @Submit
    public final List<String> purchase_token;

    public GoogleSubsHistoryValidatorRequest(List<String> purchase_token) {
        this.purchase_token = purchase_token;
    }

    /**
     * Sorts keys through a TreeMap and joins key=value pairs with no separator, then appends
     * SIGN_KEY and stores the lowercased MD5 under sign. For {uid=7, gnum=3} the hashed text is
     * "gnum=3uid=7" followed by the key.
     */
    private HashMap<String, String> preSign(HashMap<String, String> params) {
        TreeMap<String, String> treeMap = new TreeMap<>();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            treeMap.put(entry.getKey(), entry.getValue());
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }

        String key = sb.append(SIGN_KEY).toString();
        String entity = Md5Util.md5(key);
        params.put("sign", entity.toLowerCase());
        return params;
    }

    public void requestSubsHistoryValidator(Context context, ApiCallback apiCallback, boolean isUserLogin) {
        HashMap<String, String> params = generateParams(context);
        // The caller's isUserLogin flag and an empty loading text go to ApiRequest.
        ApiRequest apiRequest = new ApiRequest(context,
                apiCallback,
                preSign(params), isUserLogin, "");
        ApiExecutor.execute(ApiClient.getInstance().getApi().googleSubsHistoryValidator(apiRequest.params), apiRequest);
    }
}
