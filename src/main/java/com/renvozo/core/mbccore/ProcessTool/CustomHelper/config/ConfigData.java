package com.renvozo.core.mbccore.ProcessTool.CustomHelper.config;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 配置信息的基本属性
 */
public interface ConfigData {
    /**
     * 处理资源素材信息
     */
    LinkedHashMap<Integer, String> getMaterials();
    /**
     * 获取JNIKey
     */
    int getProcessKey();

    /**
     * 获取依赖信息
     */
    List<Integer> getRequires();
}
