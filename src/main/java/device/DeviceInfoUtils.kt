package device

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.util.Locale

/** Device facts sent with a Google Play order transfer. */
object DeviceInfoUtils {
    fun getOperatingSystem(context: Context?): String = "Android ${Build.VERSION.RELEASE}"

    fun getSimCountryCode(context: Context?): String {
        val manager = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return manager?.simCountryIso.orEmpty().uppercase(Locale.ROOT)
    }

    fun getSystemCountryCode(): String = Locale.getDefault().country
}
