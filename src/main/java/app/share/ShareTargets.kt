/*
 * Holds a fixed, ordered set of four share targets. Three apps are keyed by their package names,
 * each with its own icon and label resource, followed by a catch-all entry with number 0 and an
 * empty package name. items returns this same list on every read, so callers always see the order
 * Instagram, Twitter, Facebook, other.
 */
package app.share

import com.talralor.genme.data.bean.ShareItem
import com.talralor.genme.framework.R

object ShareTargets {
    private val ITEM_INSTAGRAM: ShareItem = ShareItem(
        1,
        "com.instagram.android",
        R.drawable.icon_instagram,
        R.string.share_platform_instagram
    )
    private val ITEM_TWITTER: ShareItem = ShareItem(
        2,
        "com.twitter.android",
        R.drawable.icon_twitter,
        R.string.share_platform_twitter
    )
    private val ITEM_FACEBOOK: ShareItem = ShareItem(
        3,
        "com.facebook.katana",
        R.drawable.icon_facebook,
        R.string.share_platform_facebook
    )
    private val ITEM_OTHER: ShareItem = ShareItem(
        0,
        "",
        R.drawable.icon_other,
        R.string.share_platform_other
    )

    private val ITEMS: List<ShareItem> = listOf(
        ITEM_INSTAGRAM,
        ITEM_TWITTER,
        ITEM_FACEBOOK,
        ITEM_OTHER,
    )

    val items: List<ShareItem> get() = ITEMS
}
