package com.renvozo.mtimagekit.param;

/**
 * 未实现的参数类
 */
public class ParamStub {
}
