package channel

import android.content.Context
import android.content.pm.PackageManager
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.File

/**
 * Reads the channel and build from the manifest's meta-data ("channel", "build") and parses
 * config files of the form <resources><type name="key">value</type>...</resources>.
 */
object ChannelHelper {
    private var info: ChannelConfig? = null

    fun getInstance(context: Context): ChannelConfig = getChannelInfo(context)

    fun getChannelInfo(context: Context): ChannelConfig = info ?: run {
        val meta = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        } catch (e: Exception) {
            null
        }
        ChannelConfig(meta?.get("channel")?.toString(), meta?.get("build")?.toString()).also { info = it }
    }

    fun getChannel(context: Context): String? = getChannelInfo(context).channel

    /** The entries of the config file, or none when it does not exist; channel and build come from params. */
    fun appConfig(file: File, params: ChannelConfig?): ChannelConfig {
        val entries = mutableListOf<ChannelConfig.Entry>()
        if (file.isFile) {
            file.inputStream().use { input ->
                val parser = Xml.newPullParser()
                parser.setInput(input, "UTF-8")
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType == XmlPullParser.START_TAG && parser.depth > 1) {
                        val key = parser.getAttributeValue(null, "name") ?: continue
                        entries.add(ChannelConfig.Entry(key, parser.nextText()))
                    }
                }
            }
        }
        return ChannelConfig(params?.channel, params?.build, entries)
    }
}
