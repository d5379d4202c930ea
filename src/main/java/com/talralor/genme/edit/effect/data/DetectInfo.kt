/*
 * Moves one detected portrait's original image, its mask, their sizes, a safe-area rectangle in
 * original-image coordinates and the portrait index between Android components as a Parcel. The
 * values are read back in the order they were written, so writeToParcel and the Parcel constructor
 * must match field for field.
 */
package com.talralor.genme.edit.effect.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

data class DetectInfo(
    //原图路径
    val originalPath: String,
    //原图宽
    val originalWidth: Int,
    //原图高
    val originalHeight: Int,
    //蒙版路径
    val maskPath: String,
    //最大人像宽
    val maskWidth: Int,
    //最大人像高
    val maskHeight: Int,
    //安全区转换成原始坐标系
    val maskRectF: RectF,
    //人像索引
    val index: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keep this order identical to the Parcel constructor, because Parcel values are read back by
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(originalPath)
        parcel.writeInt(originalWidth)
        parcel.writeInt(originalHeight)
        parcel.writeString(maskPath)
        parcel.writeInt(maskWidth)
        parcel.writeInt(maskHeight)
        parcel.writeParcelable(maskRectF, flags)
        parcel.writeInt(index)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetectInfo> = object : Parcelable.Creator<DetectInfo> {
            override fun createFromParcel(parcel: Parcel): DetectInfo {
                return DetectInfo(parcel)
            }

            override fun newArray(size: Int): Array<DetectInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Null strings become empty strings, and a missing RectF becomes an empty RectF.
     */
    constructor(parcel: Parcel) : this(
        originalPath = parcel.readString() ?: "",
        originalWidth = parcel.readInt(),
        originalHeight = parcel.readInt(),
        maskPath = parcel.readString() ?: "",
        maskWidth = parcel.readInt(),
        maskHeight = parcel.readInt(),
        maskRectF = parcel.readParcelable(RectF::class.java.classLoader) ?: RectF(),
        index = parcel.readInt()
    )

}
