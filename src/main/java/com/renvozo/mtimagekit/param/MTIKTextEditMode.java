/*
 * Text input modes: through a view text box or directly on the canvas.
 */
package com.renvozo.mtimagekit.param;

/**
 * 编辑模式
 */
public enum  MTIKTextEditMode {
    MTIKTextEditModeView,    // 输入文字通过界面文本框
    MTIKTextEditModeDirect,  // 输入文字直接通过画板输入
    MTIKTextEditModeNum
}
