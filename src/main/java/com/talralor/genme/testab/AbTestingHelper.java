/*
 * Builds A/B test code strings for native and web callers, answers whether a single code is
 * active, and stores the codes a server reports in a response header. When
 * AppConfigHelper.INSTANCE.isNetStateB() is true, the list helpers read
 * AppConfigHelper.getPendingIds(). Otherwise they parse the JSON from AppConfig.getAbCodeJson into
 * AbCodeResultBean. isCodeEnabled memoizes each answer in a static map shared by all callers.
 * Those answers persist, even after processServerCodes saves new codes, until clearCache runs or a
 * caller passes forceRefresh.
 */
package com.talralor.genme.testab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.webview.utils.JsonUtils;
import com.talralor.genme.appconfig.AppConfigHelper;
import com.talralor.genme.bean.AbCodeResultBean;
import com.talralor.genme.utils.MapUtil;
import app.predefined.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbTestingHelper {
    /**
     * Maps each code to the last answer isCodeEnabled computed. It is static, so it is shared
     * across the process and kept until clearCache. The lint hint to use a sparse array is
     * suppressed for this map.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, Boolean> codeCache = new HashMap<>(MapUtil.getMapCapacity(64));

    public static void clearCache() {
        codeCache.clear();
    }

    /**
     * Returns the codes joined by commas with no brackets, so codes 12 and 34 give "12,34". A
     * missing or empty source gives an empty string.
     */
    public static String getCodeList(@NonNull Context context) {
        StringBuilder builder = new StringBuilder();
        if (AppConfigHelper.INSTANCE.isNetStateB()) {
            if (AppConfigHelper.getPendingIds() != null && !AppConfigHelper.getPendingIds().isEmpty()) {
                for (int i = 0; i < AppConfigHelper.getPendingIds().size(); i++) {
                    if (i != 0) {
                        builder.append(",");
                    }
                    builder.append(AppConfigHelper.getPendingIds().get(i));
                }
            }
            Debug.c("ABTestingHelper", "getABTestingCodeList: " + builder.toString());
        } else {
            final String savedABTestingCodeValue = AppConfig.getAbCodeJson(context);
            try {
                if (!TextUtils.isEmpty(savedABTestingCodeValue)) {
                    AbCodeResultBean abCodeResultBean = JsonUtils.fromJson(savedABTestingCodeValue, AbCodeResultBean.class);
                    if (abCodeResultBean != null) {
                        List<AbCodeResultBean.AbCodesBean> list = abCodeResultBean.getAb_codes();
                        if (list != null && !list.isEmpty()) {
                            for (int i = 0; i < list.size(); i++) {
                                if (i != 0) {
                                    builder.append(",");
                                }
                                builder.append(list.get(i).getCode());
                            }
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                // Parsing failed before anything was appended, so the raw saved string is returned
                // unchanged.
                builder.append(savedABTestingCodeValue);
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * Web form of getCodeList: each code is wrapped in single quotes inside brackets, so codes 12
     * and 34 give "['12','34']". With no codes the result is "[]".
     */
    public static String getCodeListForWeb(@NonNull Context context) {
        StringBuilder builder = new StringBuilder();
        if (AppConfigHelper.INSTANCE.isNetStateB()) {
            builder.append("[");
            if (AppConfigHelper.getPendingIds() != null && !AppConfigHelper.getPendingIds().isEmpty()) {
                for (int i = 0; i < AppConfigHelper.getPendingIds().size(); i++) {
                    if (i != 0) {
                        builder.append(",");
                    }
                    builder.append("'");
                    builder.append(AppConfigHelper.getPendingIds().get(i));
                    builder.append("'");
                }
            }
            builder.append("]");
            Debug.c("ABTestingHelper", "getABTestingCodeListForWeb: " + builder.toString());
        } else {
            final String savedABTestingCodeValue = AppConfig.getAbCodeJson(context);
            if (TextUtils.isEmpty(savedABTestingCodeValue)) {
                builder.append("[]");
            } else {
                try {
                    // The opening bracket is appended before parsing, which is why the catch below
                    // must discard the builder.
                    builder.append("[");
                    AbCodeResultBean abCodeResultBean = JsonUtils.fromJson(savedABTestingCodeValue, AbCodeResultBean.class);
                    if (abCodeResultBean != null) {
                        List<AbCodeResultBean.AbCodesBean> list = abCodeResultBean.getAb_codes();
                        if (list != null && !list.isEmpty()) {
                            for (int i = 0; i < list.size(); i++) {
                                if (i != 0) {
                                    builder.append(",");
                                }
                                builder.append("'");
                                builder.append(list.get(i).getCode());
                                builder.append("'");
                            }
                        }
                    }
                    builder.append("]");
                } catch (JsonSyntaxException e) {
                    // The builder already holds "[", so it is replaced and a parse failure yields
                    // exactly "[]".
                    builder = new StringBuilder();
                    builder.append("[]");
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * Returns the stored JSON unparsed. processServerCodes also uses it to log the saved codes
     * before and after saving.
     */
    public static String getRawCodes(@NonNull Context context) {
        return AppConfig.getAbCodeJson(context);
    }

    @Deprecated
    public static String getCodesJson(@NonNull Context context) {
        // Like getCodeList but wrapped in brackets without quotes, so codes 12 and 34 give
        // "[12,34]". It always reads the saved JSON and never the pending ids. If parsing throws,
        // the result is "[" plus the raw string plus "]".
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        final String savedABTestingCodeValue = AppConfig.getAbCodeJson(context);
        try {
            if (!TextUtils.isEmpty(savedABTestingCodeValue)) {
                AbCodeResultBean abCodeResultBean = JsonUtils.fromJson(savedABTestingCodeValue, AbCodeResultBean.class);
                if (abCodeResultBean != null) {
                    List<AbCodeResultBean.AbCodesBean> list = abCodeResultBean.getAb_codes();
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            if (i != 0) {
                                builder.append(",");
                            }
                            builder.append(list.get(i).getCode());
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            builder.append(savedABTestingCodeValue);
            e.printStackTrace();
        }

        builder.append("]");
        return builder.toString();
    }

    /**
     * @param code         ab code
     * @param forceRefresh 是否强制刷新
     * @return 获取该 ab code 在当前始终还是否有效
     */
    public static boolean isCodeEnabled(int code, boolean forceRefresh, boolean force, boolean checkPeerExcludes) {
        // The cache key is the code alone, so a cached answer is returned whatever force and
        // checkPeerExcludes are. Pass forceRefresh to recompute the answer and overwrite the
        // entry.
        if (!forceRefresh) {
            Boolean cache = codeCache.get(code);
            if (cache != null) {
                return cache;
            }
        }

        // Only in a test environment can a pending id force a code on, or
        // TestABCodeParser.hasEnabledPeer force it off. Pending membership is checked first, so a
        // pending code stays on even if hasEnabledPeer would report true.
        if (AppConfigHelper.isTestEnvironment()) {
            // 再者查找是否有待测试的ID
            if (AppConfigHelper.getPendingIds() != null && !AppConfigHelper.getPendingIds().isEmpty()) {
                if (AppConfigHelper.getPendingIds().contains(code)) {
                    codeCache.put(code, true);
                    return true;
                }
            }

            if (checkPeerExcludes && TestABCodeParser.hasEnabledPeer(code)) {
                codeCache.put(code, false);
                return false;
            }
        }

        // 读取当前 code 是否生效
        if (AppConfig.isCodeActive(BaseApplication.getApplication(), code, force)) {
            codeCache.put(code, true);
            return true;
        }
        // Negative answers are cached too, so a false result is reused until a refresh.
        codeCache.put(code, false);
        return false;
    }

    /**
     * Parses every value of the Ab-Current-List header into a SparseBooleanArray, with each parsed
     * code set to true, and saves it through AppConfig.saveAbCodes. Nothing is saved when the map
     * is null, the key is absent, or its value list is null or empty.
     */
    public static void processServerCodes(Map<String, List<String>> headers) {
        if (headers != null && headers.containsKey("Ab-Current-List")) {
            List<String> abTestingCodes = headers.get("Ab-Current-List");
            if (abTestingCodes != null && !abTestingCodes.isEmpty()) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.m("ABTestingHelper", "processServerABCode: " + getRawCodes(BaseApplication.getApplication()));
                }
                // A code repeated across values or within one value ends up as a single key.
                // SparseBooleanArray.append falls back to put when a key is not above the last one
                // added.
                SparseBooleanArray codes = new SparseBooleanArray();
                // Each code is parsed on its own, so an unparsable entry is skipped and the
                // other codes are still saved below.
                try {
                    for (int i = 0; i < abTestingCodes.size(); i++) {
                        String abTestingCodeStr = abTestingCodes.get(i);
                        if (!TextUtils.isEmpty(abTestingCodeStr)) {
                            // One header value may carry several comma-separated codes, and all
                            // values are merged. Each code is trimmed, so "12, 34" gives 12 and
                            // 34.
                            String[] strings = abTestingCodeStr.split(",");
                            if (strings.length > 0) {
                                for (String string : strings) {
                                    try {
                                        codes.append(Integer.parseInt(string.trim()), true);
                                        if (AppConfigHelper.isNetworkModeOne()) {
                                            Debug.c("ABTestingHelper", "processServerABCode: append " + string);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // This can save an empty set when no entry parses.
                AppConfig.saveAbCodes(BaseApplication.getApplication(), codes);
                // This log shows the stored JSON after the save, to compare with the log taken
                // before parsing.
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.c("ABTestingHelper", "processServerABCode: " + getRawCodes(BaseApplication.getApplication()));
                }
            }
        } else {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.m("ABTestingHelper", "processServerABCode: return");
            }
        }
    }

    public static void setTestingEnabled(@NonNull Context context, boolean enabled) {
        // The flag is stored through the application context, not the context passed in.
        AppConfig.setAbTestEnabled(context.getApplicationContext(), enabled);
    }
}
