/*
 * Holds the mutable appearance and content settings for a single tab. displayText cuts text to
 * maxLength characters when a limit is set. getHeight and getWidth return an explicit override if
 * there is one, then the icon's intrinsic size, then -1.
 */
package com.talralor.genme.widget.tab

import android.graphics.Typeface

open class TabItem(
    var minWidth: Float = 0f,
    var tabX: Float = 0f,
    var typeface: Typeface? = null,          //通用字体
    var boldTypeface: Typeface? = null,      //粗体
    var textSize: Float = 0f, //文字大小
    var maxLines: Int = 0, //最大行数
    var iconResId: Int = 0,                 //icon
    var iconHeight: Float = 0f,               //icon 高度
    var iconWidth: Float = 0f,                //icon 宽度
    var paddingTop: Float = 0f,
    var paddingBottom: Float = 0f,
    var tabType: Int = 0,    //类型
    var selectable: Boolean = false,            //是否可以选中
    var gravity: Int = 0,                   //文字位置
    var iconPadding: Float = 0f,              //icon 文字的间距
    var spacing: Float = 1f,
    var icon: CrossfadeDrawable? = null,
    var iconHeightOverride: Int = 0,         //修改icon的高度
    var iconWidthOverride: Int = 1,          //修改icon的宽度
    var maxLength: Int = -1, // -1 or >0
    var tag: String? = null,
    var data: Any? = null,
    var textSizeSelected: Float = 0f,
    var alpha: Float = 1f,
    var textColor: Int = 0,
    var textColorSelected: Int = 0,
    var letterSpacing: Float = 0f,
    var spacingExtra: Float = 0f,
    var bold: Boolean = false,
    var iconPosition: Int = 0,
    var tabTag: Int = 0,
) {
    var text: CharSequence? = null      //文字
    var widthOverride = -1               //修改宽，默认为-1
    var heightOverride = -1              //修改高，默认为-1

    val displayText: CharSequence?
        get() {
            // With maxLength 3 and text "abcdef" the result is "abc"; -1 turns the limit off, and
            // null text stays null.
            val text = if (maxLength != -1 && (text?.length ?: 0) >= maxLength) {
                text?.subSequence(0, maxLength)?.toString()
            } else {
                text
            }

            return text
        }

    fun getHeight(): Int {
        // An override of -1 means unset; with an icon 48 high the result is 48, and with no icon
        // it is -1.
        return heightOverride.takeIf { it != -1 } ?: icon?.intrinsicHeight ?: -1
    }

    fun getWidth(): Int {
        return widthOverride.takeIf { it != -1 } ?: icon?.intrinsicWidth ?: -1
    }

    companion object
}
