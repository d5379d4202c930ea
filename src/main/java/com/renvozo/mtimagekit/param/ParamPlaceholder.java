package com.renvozo.mtimagekit.param;

/**
 * 占位参数
 */
public class ParamPlaceholder {
}
