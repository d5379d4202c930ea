// Stand-in for the YY union login SDK (Magnet): the init options its builder block fills in.
package com.unionyy.mobile.magnet.core.init

import android.app.Application

class MagnetOption {
    var application: Application? = null
    var appName: String = ""
    val udb = Udb()
    val thirdParty = ThirdParty()

    fun udb(block: Udb.() -> Unit) = udb.block()

    fun thirdParty(block: ThirdParty.() -> Unit) = thirdParty.block()

    class Udb {
        var appid: String = ""
        var appKey: String = ""
    }

    class ThirdParty {
        var source: String = ""
        var appKey: String = ""

        /** The source id as the SDK expects it: the source joined with the project name. */
        fun and(source: String, projectName: String): String = "$source&$projectName"
    }
}
