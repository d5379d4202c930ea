/*
 * Keeps one string token in preference table SP_TABLE_TEEMO, read and written directly through
 * SPUtil.
 */
package app.prefs

import com.talralor.genme.utils.SPUtil

internal object GidTokenSettings {

    var gidToken: String
        get() = SPUtil.readPrefWithDefaults("SP_TABLE_TEEMO", "GID_TOKEN", "") as String
        set(gidToken) = SPUtil.writePrefWithDefaults("SP_TABLE_TEEMO", "GID_TOKEN", gidToken)

}
