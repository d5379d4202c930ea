/*
 * Keeps a sliding window of the last `capacity` items in `recent`. Separately, `uniqueItems`
 * records each distinct item once, in first-seen order, and is never trimmed.
 */
package com.talralor.genme.callerix.helper

import java.util.Stack

class LimitedHistory<T>(private val capacity: Int) {

    // 存放待访问数据的集合
    private val recent: Stack<T> = Stack()

    private val uniqueItems: Stack<T> = Stack()

    // 将数据插入到缓存中
    fun add(item: T) {
        // 如果集合未满，就直接加入集合
        if (recent.size < capacity) {
        } else { // 集合满了的情况下把最早加入的删掉（会自动左移，切勿使用不移动的数组等结构）
            // With capacity 2, adding a, b, c leaves [b, c]. A capacity of 0 makes the first add
            // call removeAt(0) on an empty stack, which throws.
            recent.removeAt(0)
        }

        // 将新加入的数据push到集合中（加在尾部）
        recent.push(item)

        // 去重集合中没有相同的数据时才加入
        val existItem = uniqueItems.firstOrNull {
            item == it
        }
        // Re-adding a known item does not move it to the front.
        if (existItem == null) {
            uniqueItems.push(item)
        }
    }


    /**
     * Only the window is emptied, so getUniqueItems still returns earlier items.
     */
    fun clear() {
        recent.clear()
    }

    fun contains(item: T): Boolean = recent.contains(item)

    // 获取去重后的记录（最新加入的排前面）
    fun getUniqueItems(): List<T> = uniqueItems.toList().reversed()

    //获取历史记录（最新的在最后面）
    val recentItems: List<T>
        get() {
            return recent.toList()
        }

    companion object
}
