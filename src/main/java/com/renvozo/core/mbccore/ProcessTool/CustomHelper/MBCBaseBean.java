package com.renvozo.core.mbccore.ProcessTool.CustomHelper;

import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;

import java.io.Serializable;

/**
 * MBC自定义SDK 算法小程序返回的算法结果的基类
 */
public class MBCBaseBean extends MTAiEngineResult implements Serializable {
}
