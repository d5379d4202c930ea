/*
 * Lists the share targets a web page can name, each tied to the string it is known by. fromChannel
 * turns one such string back into its constant, and fromChannels maps a whole list through it.
 */
package com.renvozo.webview.constants

enum class ShareChannel(val channel: String) {
    Meipai("Meipai"),
    QQ("QQ"),
    Qzone("Qzone"),
    /** 微信好友 */
    Weixin("Weixin"),
    /** 微信朋友圈 */
    WeixinMoments("WeixinMoments"),
    Douyin("Douyin"),
    Weibo("Weibo"),
    /**
     * The string differs from the constant name, so only "Oasis" maps here; "WB_Oasis" is not a
     * channel string.
     */
    WB_Oasis("Oasis"),
    /** 日本 Line 分享 */
    Line("Line"),
    /** 脸谱 */
    Facebook("Facebook"),
    /** Instagram */
    Instagram("Instagram"),
    /** 推特 */
    Twitter("Twitter"),
    /** Vimeo */
    Vimeo("Vimeo"),
    /** WhatsApp */
    WhatsApp("WhatsApp"),
    /** KaKao Talk */
    Kakao("Kakao"),
    /** YouTube */
    YouTube("YouTube"),
    /** Messenger */
    Messenger("Messenger"),
    /** iBon */
    iBon("iBon"),
    /** MeiZhi */
    MeiZhi("MeiZhi"),
    /** XiaoHongShu */
    XiaoHongShu("XiaoHongShu");

    companion object {
        /**
         * 根据渠道字符串取得枚举
         * @param channel 分享渠道
         * @return 所对应的枚举类型，有可能为null
         */
        fun fromChannel(channel: String): ShareChannel? = when (channel) {
            // Matching is exact string equality, so case matters: "QQ" gives QQ, while "qq" or any
            // unlisted string falls through to null.
            Meipai.channel -> Meipai
            QQ.channel -> QQ
            Qzone.channel -> Qzone
            Weixin.channel -> Weixin
            WeixinMoments.channel -> WeixinMoments
            Douyin.channel -> Douyin
            Weibo.channel -> Weibo
            WB_Oasis.channel -> WB_Oasis
            Line.channel -> Line
            Facebook.channel -> Facebook
            Instagram.channel -> Instagram
            Twitter.channel -> Twitter
            Vimeo.channel -> Vimeo
            WhatsApp.channel -> WhatsApp
            Kakao.channel -> Kakao
            YouTube.channel -> YouTube
            Messenger.channel -> Messenger
            iBon.channel -> iBon
            MeiZhi.channel -> MeiZhi
            XiaoHongShu.channel -> XiaoHongShu
            else -> null
        }

        /**
         * Keeps input order and duplicates and drops unknown strings without error, e.g. ["QQ",
         * "Foo", "QQ"] gives [QQ, QQ]; an all-unknown list gives an empty list.
         */
        fun fromChannels(channels: ArrayList<String>):List<ShareChannel>{
            val result = mutableListOf<ShareChannel>()
            channels?.forEach {
                fromChannel(it)?.apply { result.add(this) }
            }
            return result
        }
    }
}
