/*
 * Default loadDataFromDB callback that ignores the placeholder list.
 */
package com.talralor.genme.edit.viewmodel

import com.talralor.genme.room.entity.AiFilterBean

 object NoOpVirtualDataCallback: (List<AiFilterBean>) -> Unit  {
    override fun invoke(filterBeans: List<AiFilterBean>) {
    }

}
