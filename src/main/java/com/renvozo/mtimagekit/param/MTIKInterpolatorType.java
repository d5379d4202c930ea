package com.renvozo.mtimagekit.param;

/*
 * 渐变动画插值器类型
 */
public enum MTIKInterpolatorType {
    /// 线性插值器
    Linear,
    /// 加速插值器
    Accelerate,
    /// 减速插值器
    Decelerate,
    /// 加速减速插值器
    AccelerateDecelerate,
    /// 先回退再加速插值器
    Hesitate,
    /// 圆滑插值器
    Bezier
};
