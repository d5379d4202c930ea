/*
 * Static lookups that turn config strings into integer codes via ConfigTypeConstant,
 * ProcessKeyConstant and DataRequireType, returning null for a null name.
 */
package com.renvozo.core.mbccore.ProcessTool.CustomHelper.config;

import com.renvozo.core.mbccore.ProcessTool.ConfigTypeConstant;
import com.renvozo.core.mbccore.ProcessTool.ProcessKeyConstant;
import com.renvozo.core.mbccore.ProcessTool.require.DataRequireType;

import java.util.ArrayList;
import java.util.List;

public class ConfigDataHelper {

    /**
     * 根据配置名字得到配置的类型
     *
     * @param value xml中本项的内容
     * @return ConfigTypeConstant的值，表示配置的类型
     */
    public static Integer getConfigType(String value) {
        if (value == null) {
            return null;
        }
        return ConfigTypeConstant.getValueByName(value);
    }

    /**
     * 得到JNI处理统一接口的key值
     *
     * @param value xml中本项的内容
     * @return JNIKey
     */
    public static Integer getProcessType(String value) {
        if (value == null) {
            return null;
        }
        return ProcessKeyConstant.getValueByName(value);
    }

    /**
     * 获取需要数据的类型
     *
     * @param value xml中本项的内容
     * @return 从DataRequireType获取的数据类型
     */
    public static List<Integer> getRequires(String value) {
        // Returns a fresh empty list rather than null, so callers can copy or iterate it directly.
        if (value == null) {
            return new ArrayList<>();
        }
        List<Integer> requires = new ArrayList<>();
        // Each piece is looked up as written, without trimming, and unknown names are dropped. For
        // example, "a,b" where only "a" is known yields a one-element list.
        String[] items = value.split(",");
        for (String item : items) {
            Integer type = DataRequireType.getValueByName(item);
            if (type != null) {
                requires.add(type);
            }
        }
        return requires;
    }
}
