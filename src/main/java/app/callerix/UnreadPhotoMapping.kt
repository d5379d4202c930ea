/*
 * Maps an UnreadPhotoBean to a new CalleRixCateMaterialBean, copying only materialId and always
 * setting type to 1.
 */
package app.callerix

import com.talralor.genme.callerix.bean.UnreadPhotoBean
import com.talralor.genme.room.entity.CalleRixCateMaterialBean

/**
 * 将未读的AI写真数据转换为 CalleRixCateMaterialBean
 */
fun UnreadPhotoBean.toCateMaterial(): CalleRixCateMaterialBean {
    return CalleRixCateMaterialBean().also {
        it.materialId = this.materialId
        it.type = 1
    }
}
