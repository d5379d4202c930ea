package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.VipInfoByEntranceData

/**
 * Declares no members of its own; binds SubCallback to VipInfoByEntranceData.
 */
class VipInfoCallback : SubCallback<VipInfoByEntranceData>
