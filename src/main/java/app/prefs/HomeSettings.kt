/*
 * Groups saved home-screen counters, limits, flags and timestamps in table SP_TABLE_HOME. Each
 * property is backed by an SpDelegate. Every get reads the stored value or the listed default, and
 * every set writes straight through. Values therefore survive restarts, and this object caches no
 * state.
 */
package app.prefs

internal object HomeSettings {


    private var selectHomeBottomIndex: Int by SpDelegate("SP_TABLE_HOME", "KEY_SELECT_HOME_BOTTOM_INDEX", 0)
    /**
     * Stored under key KEY_AI_PHOTO_V2_DAY_LIMIT rather than the property name. Renaming the
     * property keeps the saved data, but changing the key string loses it.
     */
    var calleRixDayLimit: Int by SpDelegate("SP_TABLE_HOME", "KEY_AI_PHOTO_V2_DAY_LIMIT", 2)
    var aiHomeLooperTime: Int by SpDelegate("SP_TABLE_HOME", "AI_PHOTO_V2_CYCLE_TIME", 4)

    var aiHomeRatingNotice : Int by SpDelegate("SP_TABLE_HOME","AI_PHOTO_V2_RATING_NOTICE", 5)
    /**
     * Uses its own key, separate from AI_PHOTO_V2_RATING_NOTICE, so the two counters are stored
     * and updated independently.
     */
    var aiHomeRatingNoticeNew: Int by SpDelegate("SP_TABLE_HOME","aiHomeRatingNoticeNew",5)

    var calleRixResultReadEdNum: Int by SpDelegate("SP_TABLE_HOME","calleRixResultReadEdNum",0)


    var aiResultPhotosFreeBrowseNum : Int by SpDelegate("SP_TABLE_HOME","aiResultPhotosFreeBrowseNum",2)

    var aiResultPhotosRead : Int by SpDelegate("SP_TABLE_HOME","aiResultPhotosRead",0)

    var aiHomeShowRatingNew : Boolean by SpDelegate("SP_TABLE_HOME","aiHomeShowRatingNew",true)

    var ai_photo_v2_use_retake_v2: Int by SpDelegate("SP_TABLE_HOME","ai_photo_v2_use_retake_v2",0)

    // 首页引导是否存在计数
    var show_vip_center_in_guide: Int by SpDelegate("SP_TABLE_HOME", "show_vip_center_in_guide", 0)

    var googleReadyInterrupt: Int by SpDelegate("SP_TABLE_HOME", "googleReadyInterrupt", 0)

    // 需要开启优化次数的最小値
    var improve_profiles_min_number: Int by SpDelegate("SP_TABLE_HOME", "improve_profiles_min_number", -1)

    // 需要开启未读提示窗的删除次数
    var resultDeletePhotoNumbers: Int by SpDelegate("SP_TABLE_HOME", "resultDeletePhotoNumbers", 0)

    //切换标签(数据右上角的 New)的时间
    var resultImproveShowTime: Long by SpDelegate("SP_TABLE_HOME", "resultImproveShowTime", 0L)

    //是否可以显示新手引导弹窗
    var resultImproveDialogShowNumbers: Int by SpDelegate("SP_TABLE_HOME", "resultImproveCan", 0)

    /**
     * Its key differs from that of aiHomeShowRatingNew, so the two flags are stored independently.
     */
    private var aiHomeShowRating : Boolean by SpDelegate("SP_TABLE_HOME","AI_PHOTO_V2_SHOW_RATING_NOTICE", true)

    // 默认为-1   如果是-1之外的这个值是评分时间
    var showRateTime: Long by SpDelegate("SP_TABLE_HOME","showRateTime", -1L)

}
