/*
 * Lists three mobile operators with their short codes and builds the prefixed operator name used
 * for statistics.
 */
package com.renvozo.library.account.open;

import androidx.annotation.NonNull;

/**
 * 运营商的枚举
 */
public enum MobileOperator {
    //电信
    CTCC("ctcc"),
    //联通
    CUCC("cucc"),
    //移动
    CMCC("cmcc");

    private final String operatorName;

    MobileOperator(final String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorName() {
        return operatorName;
    }

    /**
     * 获取统计的运营商名称
     */
    @NonNull
    public static String getStaticsOperatorName(MobileOperator operator) {
        // Null gives "unknown"; otherwise the code gets a "getui_" prefix, so CMCC gives
        // "getui_cmcc".
        if (operator == null) {
            return "unknown";
        }
        return "getui_" + operator.getOperatorName();
    }

    /**
     * 获取统计的运营商名称
     */
    @NonNull
    public static String getStaticsOperatorName(String operatorName) {
        // Accepts any string without checking it against the enum; example: "cucc" gives
        // "getui_cucc" and null gives "unknown".
        if (operatorName == null) {
            return "unknown";
        }
        return "getui_" + operatorName;
    }

}
