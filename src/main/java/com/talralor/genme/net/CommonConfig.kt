/*
 * Holds one ConfigBean for each configuration key, with property names written exactly as the
 * snake_case keys.
 */
package com.talralor.genme.net

import com.talralor.genme.data.bean.BaseBean

/**
 * Every field is a non-null val with no default value.
 */
data class CommonConfig(
    val ai_photo_v2_rating_notice: ConfigBean,
    val ai_tools_photos_save_rating_num: ConfigBean,
    val ai_result_photos_free_browse_num: ConfigBean,
    val ai_photo_v2_use_retake_v2: ConfigBean,
    val show_vip_center_in_guide: ConfigBean,
    val google_ready_interrupt: ConfigBean,
    val improve_profiles_min_number: ConfigBean,
    val ai_photo_v2_cycle_time: ConfigBean,
    val subscription_biz_code_config: ConfigBean,
    //日限制数量
    val ai_photo_v2_day_limit: ConfigBean,
) : BaseBean()
