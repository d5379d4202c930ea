/*
 * Default loadDataFromDB callback that ignores the loaded material list.
 */
package com.talralor.genme.edit.viewmodel

import com.talralor.genme.room.entity.AiFilterBean

object NoOpEffectiveDataCallback: (List<AiFilterBean>) -> Unit  {
    override fun invoke(filterBeans: List<AiFilterBean>) {
    }

}
