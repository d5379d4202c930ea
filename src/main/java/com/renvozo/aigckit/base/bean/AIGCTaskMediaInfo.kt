/*
 * Describes one input file by path or URL, its media type (default 1), optional profile JSON and
 * upload key.
 */
package com.renvozo.aigckit.base.bean

import org.json.JSONObject

class AIGCTaskMediaInfo {
    var path: String = ""
    var isPathUrl: Boolean = false
    var mediaType: Int = 1
    var profileJson: JSONObject? = null
    var uploadKey: String? = null
}
