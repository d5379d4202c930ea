/*
 * Describes one AI effect request: its type, subtype, media kind, whether it was trimmed, and the
 * source path. It implements Parcelable so instances can be passed between Android components.
 * aigcKey is looked up through AiEffectHelper from the three type numbers. Equality and hashing
 * use all five constructor values.
 */
package com.talralor.genme.bean

import android.os.Parcel
import android.os.Parcelable
import com.talralor.genme.aigc.AiEffectHelper

/**
 * AI效果参数
 */
class AiEffectParam(
    /**
     * 主功能类型，性别转换、年龄变化、情绪变化、虚拟情侣、Loving AI Girl
     */
    var functionType: Int = 0,
    /**
     * 具体功能类型
     */
    var functionSubType: Int = 0,
    /**
     * 场景类型：图片、视频
     */
    val mediaType: Int = 0,
    /**
     * 是否经过裁剪
     */
    val isTrimmed: Boolean = false,
    /**
     * 原始地址
     */
    val originalPath: String = "",
) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them. A null string is read back as
     * empty, so originalPath is never null after unparceling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(functionType)
        parcel.writeInt(functionSubType)
        parcel.writeInt(mediaType)
        // The boolean is stored as one byte, 1 or 0. Any non-zero byte is read back as true.
        parcel.writeByte(if (isTrimmed) 1 else 0)
        parcel.writeString(originalPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Not cached, so changing functionType or functionSubType changes the key on the next read.
     */
    val aigcKey: String
        get() = AiEffectHelper.getAigcKeyByType(functionType, functionSubType, mediaType)

    override fun toString(): String {
        return "AiEffectParam(functionType=$functionType, functionSubType=$functionSubType, mediaType=$mediaType, isTrimmed=$isTrimmed, originalPath=$originalPath)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AiEffectParam) return false

        if (functionType != other.functionType) return false
        if (functionSubType != other.functionSubType) return false
        if (mediaType != other.mediaType) return false
        if (isTrimmed != other.isTrimmed) return false
        if (originalPath != other.originalPath) return false

        return true
    }

    override fun hashCode(): Int {
        var result = functionType.hashCode()
        result = 31 * result + functionSubType.hashCode()
        result = 31 * result + mediaType.hashCode()
        // Folds in the same five fields that equals compares, each multiplied by 31, so equal
        // objects hash alike.
        result = 31 * result + (if (isTrimmed) 1 else 0)
        result = 31 * result + originalPath.hashCode()
        return result
    }

    /**
     * Named CREATOR because Android looks up that field to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AiEffectParam> {
        override fun createFromParcel(parcel: Parcel): AiEffectParam {
            return AiEffectParam(parcel)
        }

        override fun newArray(size: Int): Array<AiEffectParam?> {
            return arrayOfNulls(size)
        }
    }

}
