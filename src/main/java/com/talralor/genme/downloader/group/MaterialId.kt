package com.talralor.genme.downloader.group

/**
 * The id a material entity is grouped under. Declared as a Kotlin property so that a Kotlin bean
 * whose other interfaces also declare `id` (IPayBean) can implement both with one property.
 */
interface MaterialId {
    val id: String
}
