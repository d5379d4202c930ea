/*
 * Carries a nullable list of IPayBean through a Parcel. Writing puts a presence byte first, 1 with
 * the list or 0 for null. Reading checks that byte and, if it is 1, fills a new mutable list.
 */
package com.talralor.genme.subscribe

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

class ParcelableIPayBeans() : Parcelable {

    var payBeans: List<IPayBean>? = null

    companion object CREATOR : Parcelable.Creator<ParcelableIPayBeans> {
        override fun createFromParcel(parcel: Parcel) = ParcelableIPayBeans(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ParcelableIPayBeans>(size)
    }

    constructor(parcel: Parcel) : this() {
        // An empty list is written as 1 plus an empty list, so it comes back empty, not null.
        payBeans = if (parcel.readByte() == 1.toByte()) {
            mutableListOf<IPayBean>().also { list ->
                if (Build.VERSION.SDK_INT >= 33) {
                    parcel.readList(list, IPayBean::class.java.classLoader, IPayBean::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readList(list, IPayBean::class.java.classLoader)
                }
            }
        } else null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val list = payBeans
        if (list == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeList(list)
        }
    }

    override fun describeContents(): Int = 0
}
