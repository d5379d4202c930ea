/*
 * Collects items in a set under a lock and later flushes them in one batch to the subclass's
 * updateDataToDataBase. Duplicates collapse in the set. The flush copies and clears the set under
 * the same lock, so items added during a write wait for the next flush.
 */
package com.talralor.genme.data

import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *  更新
 */
abstract class AbsUpdateDataFunction<T> {

    private val mNeedUpdateList: HashSet<T> by lazy {
        HashSet(16)
    }

    private fun needUpdateMakeupInTx(): Boolean {
        synchronized(mNeedUpdateList) {
            return mNeedUpdateList.isNotEmpty()
        }
    }

    abstract suspend fun updateDataToDataBase(addList: ArrayList<T>)

    /**
     * 把 t 对应的 bean 对象添加到更新列表中
     */
    open fun addToUpdateList(t: T?) {
        synchronized(mNeedUpdateList) {
            if (t != null) {
                mNeedUpdateList.add(t)
            }
        }
    }

    /**
     * 更新 addToUpdateList() 添加的数据到数据库
     */
    open fun updateDataIntx() {
        updateDataIntx {}
    }

    fun updateDataIntx(updateCompeted: (() -> Unit) = {}) {
        // With nothing pending, the callback runs at once on the caller's thread.
        if (needUpdateMakeupInTx()) {
            CoroutineScopes.getMainScope().launch {
                val map: ArrayList<T>
                synchronized(mNeedUpdateList) {
                    map = ArrayList(mNeedUpdateList)
                    mNeedUpdateList.clear()
                }
                updateDataToDataBase(map)
                // The callback runs on Dispatchers.Main only after the database write returns.
                withContext(Dispatchers.Main) { updateCompeted() }
            }
        } else {
            updateCompeted()
        }
    }
}
