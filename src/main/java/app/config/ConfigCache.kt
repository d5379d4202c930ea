/*
 * Keeps a config string, its eTag, a redeem prefix and the prefix fetch time in the
 * mtsub_share_pref SharedPreferences, each stored Base64-encoded under a short key. Each getter
 * first looks under an older plain key; if a value is there, it calls the matching save method,
 * removes the old key and returns that value, so later reads take the encoded path. All writes use
 * apply, so they reach disk asynchronously.
 */
package app.config

import android.content.Context
import android.util.Base64
import kotlin.text.Charsets

/**
 * 负责缓存配置、eTag、兑换前缀及前缀获取时间，并迁移旧key中的数据
 */
object ConfigCache {
    /**
     * Turns Base64 text back into a UTF-8 string; text that is not valid Base64 makes
     * Base64.decode throw IllegalArgumentException.
     */
    private fun decodeBase64(encoded: String): String {
        return String(Base64.decode(encoded, Base64.DEFAULT), Charsets.UTF_8)
    }

    /**
     * Base64.DEFAULT can insert line breaks into long output, and decodeBase64 uses the same flag,
     * so round trips match.
     */
    private fun encodeBase64(data: String): String {
        return Base64.encodeToString(data.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
    }

    /**
     * A non-empty config_all value is moved: rewritten encoded under c_a, its plain key removed,
     * and returned unchanged.
     */
    fun getConfig(context: Context): String {
        val oldConfig = context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE)
            .getString("config_all", "").toString()
        if( oldConfig.isNotEmpty()){
            saveConfig(context, oldConfig)
            context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE).edit()
                .remove("config_all").apply()
            return oldConfig
        }

        // With nothing to move, the c_a value is decoded; a missing key decodes to an empty
        // string.
        return decodeBase64(
            context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE)
                .getString("c_a", "").toString()
        )
    }

    /**
     * Same move as getConfig, from config_etag to c_e.
     */
    fun getEtag(context: Context): String {
        val oldEtag = context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE)
            .getString("config_etag","").toString()
        if( oldEtag.isNotEmpty() ){
            saveEtag(context, oldEtag)
            context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE).edit()
                .remove("config_etag").apply()
            return oldEtag
        }
        return decodeBase64(
            context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE)
                .getString("c_e", "").toString()
        )
    }

    /**
     * Same move, from redeem_prefix to e_r_p.
     */
    fun getRedeemPrefix(context: Context): String {
        val oldRedeemPrefix = context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE)
            .getString("redeem_prefix", "").toString()
        if( oldRedeemPrefix.isNotEmpty() ){
            saveRedeemPrefix(context, oldRedeemPrefix)
            context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE).edit()
                .remove("redeem_prefix").apply()
            return oldRedeemPrefix
        }

        return decodeBase64(
            context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE)
                .getString("e_r_p", "").toString()
        )
    }

    /**
     * Long.MAX_VALUE marks get_prefix_time as absent; a real value is moved to g_p_t as Base64 of
     * its decimal text.
     */
    fun getPrefixTime(context: Context): Long {
        // 先get原始key，防止旧数据
        val oldPrefixTime = context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE)
            .getLong("get_prefix_time", Long.MAX_VALUE)
        try {
            if( oldPrefixTime != Long.MAX_VALUE ){
                savePrefixTime(context, oldPrefixTime)
                context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE).edit()
                    .remove("get_prefix_time").apply()
                return oldPrefixTime
            }
            // For example, a saved 12345 decodes to "12345" and parses back; if g_p_t is absent,
            // toLong fails on empty text and the catch returns Long.MAX_VALUE.
            return decodeBase64(
                context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE)
                    .getString("g_p_t", "").toString()
            ).toLong()
        } catch (e: Throwable) {
            return oldPrefixTime
        }
    }

    fun saveConfig(context: Context, config: String) {
        context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE).edit()
            .putString("c_a", encodeBase64(config)).apply()
    }

    fun saveEtag(context: Context, eTag: String) {
        context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE).edit()
            .putString("c_e", encodeBase64(eTag)).apply()
    }

    fun saveRedeemPrefix(context: Context, redeemPrefix: String) {
        context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE).edit()
            .putString("e_r_p", encodeBase64(redeemPrefix)).apply()
    }

    fun savePrefixTime(context: Context, prefixTime: Long) {
        context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE).edit()
            .putString("g_p_t", encodeBase64(prefixTime.toString())).apply()
    }
}
