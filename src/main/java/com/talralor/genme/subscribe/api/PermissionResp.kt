/*
 * Payload of the permission list; list can be read anywhere but assigned only inside this class.
 */
package com.talralor.genme.subscribe.api

import com.talralor.genme.bean.ProductInfo
import java.io.Serializable

class PermissionResp: Serializable {

    var list: List<ProductInfo>? = null
        private set

}
