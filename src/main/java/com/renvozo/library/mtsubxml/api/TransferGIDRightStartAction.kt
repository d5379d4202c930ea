/*
 * A stateless singleton whose invoke only writes a start log entry for the transfer request.
 */
package com.renvozo.library.mtsubxml.api

import logging.Logger

internal object TransferGIDRightStartAction : () -> Unit {
    override fun invoke() {
        Logger.log("VipSubApiHelper", "transferGIDRight->onSubRequestStart")
    }
}
