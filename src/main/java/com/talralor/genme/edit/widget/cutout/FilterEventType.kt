/*
 * Lists the effect event kinds. They cover interface actions that add, copy, reorder, remove, set,
 * select or multi-select effects and switch select mode, plus view taps and hit-area extension.
 * They also cover text, sticker and watermark updates, grouping and ungrouping, and the start,
 * working and stop phases of a sticker cutout. The rest are moves, empty changes and showing the
 * background library. Declaration order fixes each ordinal.
 */
package com.talralor.genme.edit.widget.cutout

/**
 * 特效事件类型
 */
enum class FilterEventType {

    /** 未知 */
    FE_EVENT_TYPE_UNKNOWN,

    /** 新增特效 */
    FE_EVENT_TYPE_INTERFACE_ADD_FILTER,

    /** 拷贝特效绑定数据 */
    FE_EVENT_TYPE_INTERFACE_COPY_FILTER,

    /** 拷贝所有特效绑定数据 */
    FE_EVENT_TYPE_INTERFACE_COPY_FILTERS,

    /** 调整特效顺序 */
    FE_EVENT_TYPE_INTERFACE_MOVE_ORDER_FILTER,

    /** 删除特效 */
    FE_EVENT_TYPE_INTERFACE_REMOVE_FILTER,

    /** 删除所有特效 */
    FE_EVENT_TYPE_INTERFACE_REMOVE_FILTERS,

    /** 设置特效 */
    FE_EVENT_TYPE_INTERFACE_SET_FILTERS,

    /** 选中特效 */
    FE_EVENT_TYPE_INTERFACE_SELECT_FILTER,

    /** 获取所有特效状态 */
    FE_EVENT_TYPE_GET_ALL_FILTER_STATUS,

    /** 切换特效多选/单选模式 */
    FE_EVENT_TYPE_SELECT_MODE_CHANGE,

    /** 多选特效 */
    FE_EVENT_TYPE_INTERFACE_MULTISELECT_FILTER,

    /** 点击选中特效 */
    FE_EVENT_TYPE_VIEW_SELECT_FILTER,

    /** 扩展特效View可点击区域 */
    FE_EVENT_TYPE_VIEW_EXTEND_FILTER,

    /** 点击特效 */
    FE_EVENT_TYPE_VIEW_CLICK_FILTER,

    /** 参数值更改 */
    FE_EVENT_TYPE_TEXT_PARAM_CHANGE,

    /** 贴纸内容更新 */
    FE_EVENT_TYPE_STICKER_PARAM_CHANGE,

    /** 合并选中的特效 */
    FE_EVENT_TYPE_FILTERS_GROUP,

    /** 解除组合选中的特效 */
    FE_EVENT_TYPE_FILTERS_UNGROUP,

    /** 贴纸抠边 */
    FE_EVENT_TYPE_STICKER_CUT_START,
    /**
     * Later phases of the sticker cutout begun by START; they share its doc comment.
     */
    FE_EVENT_TYPE_STICKER_CUT_WORKING,
    FE_EVENT_TYPE_STICKER_CUT_STOP,

    /** 特效空变化 */
    FE_EVENT_TYPE_NOTHING,

    /** 特效移动 */
    FE_EVENT_TYPE_MOVE,

    /** 水印文字内容更新 */
    FE_EVENT_TYPE_WATERMARK_PARAM_CHANGE,

    /** 更换水印材料 */
    FE_EVENT_TYPE_WATERMARK_CHANGE_MATERIAL,

    /** 显示背景库*/
    FE_EVENT_TYPE_SHOW_BG_LIB,
}
