package com.renvozo.mtimagekit.param;

/**
 * Three operations only, with no count sentinel.
 */
public enum MTIKVideoOperatorType {
    Start,  // 开始
    Pause,  // 暂停
    Reset,  // 直接清除
}
