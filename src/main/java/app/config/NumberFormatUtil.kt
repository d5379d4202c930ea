package app.config

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import config.AppConfig
import java.math.BigDecimal
import java.text.NumberFormat

/** Formatting and conversion helpers of the subscription screens. */
object NumberFormatUtil {
    private val gson = Gson()

    /** The amount in the user's locale, with exactly the decimals the value carries. */
    @JvmStatic
    fun getLocalMoney(price: BigDecimal): String {
        val format = NumberFormat.getNumberInstance()
        val scale = price.scale().coerceAtLeast(0)
        format.minimumFractionDigits = scale
        format.maximumFractionDigits = scale
        return format.format(price)
    }

    @JvmStatic
    fun getOperSystem(context: Context?): String = "Android ${Build.VERSION.RELEASE}"

    @JvmStatic
    fun getAppVersion(context: Context?): String {
        if (context == null) return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        } catch (e: Exception) {
            ""
        }
    }

    /** Key that keeps cached images of the app's own resources until the app version changes. */
    @JvmStatic
    fun getSignatureKey(): String = getAppVersion(AppConfig.getContext())

    @JvmStatic
    fun signature(): String = getSignatureKey()

    /** The object's fields as a map, by their JSON names. */
    @JvmStatic
    fun toMap(obj: Any): HashMap<String, Any?> =
        gson.fromJson(gson.toJson(obj), object : TypeToken<HashMap<String, Any?>>() {}.type)

    /** Builds an object of the class from a map of its fields by JSON name. */
    @JvmStatic
    fun <T> mapToObj(map: Map<String, Any?>, clz: Class<T>): T = gson.fromJson(gson.toJson(map), clz)
}
