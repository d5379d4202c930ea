package com.talralor.genme.callerix.bean

import com.talralor.genme.data.bean.BaseBean

data class UnreadPhotoResponse(val list: List<UnreadPhotoBean>) : BaseBean()
