/*
 * Base for local input resources; config always reads null, and options is null unless a subclass
 * overrides it.
 */
package com.renvozo.library.mtaigc.resource

import com.renvozo.library.mtaigc.MtAigcPlaceholder
import com.renvozo.library.mtaigc.aigc.AigcResourceMetadata

/**
 * mt-aigc 的资源定义
 */
abstract class AigcResource : AigcResourceBase() {

    val config: MtAigcPlaceholder?
        get() = null

    open val options: AigcResourceMetadata?
        get() = null
}
