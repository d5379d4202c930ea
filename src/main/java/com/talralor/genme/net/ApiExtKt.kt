/*
 * A shared fallback MetaResp with code -1, built lazily the first time it is used.
 */
package com.talralor.genme.net

import com.talralor.genme.data.resp.MetaResp

val errorMeta : MetaResp by lazy {
    MetaResp().apply {
        code = -1
        error = "client custom error"
        msg = "client custom error"
    }
}
