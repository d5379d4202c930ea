package region

/**
 * The region group of the user, as the subscription price texts use it (groups 3, 6, 7, 8 and 9
 * put a space before the period unit). The app holds no table of groups, so every user is in
 * group 0.
 */
object RegionInfo {
    @JvmStatic
    fun regionCode(): Int = 0
}
