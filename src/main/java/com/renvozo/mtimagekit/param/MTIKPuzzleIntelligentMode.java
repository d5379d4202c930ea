package com.renvozo.mtimagekit.param;

/**
 * 智能编排模式
 *
 */
public enum MTIKPuzzleIntelligentMode {
    Base, // 基础手法
    Chat, // 聊天截屏
    Subtitle, // 字幕截屏
    ParallelSplice, // 并列拼接

    /**
     * Count marker, kept last; not an arrangement mode.
     */
    Num
}
