package com.talralor.genme.data.bean

import java.io.Serializable

/** Base of the app's data beans (server responses, stored rows, config items). */
open class BaseBean : Serializable
