/*
 * Keeps the SSO accounts that can be switched to and records which one is shown first. setBeans
 * recomputes the preferred list, isAvailable and currentBean under a lock on the class object, and
 * removeBean reruns it after deleting an account.
 */
package com.renvozo.library.account.util.login

import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean.DataBean

/**
 * 暂存单点登录可供切换的账号
 */
object SsoLoginCache {

    /**
     * The caller's own list is stored rather than a copy, so removeBean edits that same list.
     */
    private var beans: MutableList<DataBean>? = null

    /** 当前要展示的账号 */
    var currentBean: DataBean? = null
        private set

    /** 用Uid来表示当前展示的账号，可用作对比使用 */
    val currentUid: String?
        get() = currentBean?.uid

    var isAvailable = false
        private set

    /** 记录优先展示列表的平台 */
    private var preferredClientIds = emptyList<String>()

    /** 优先展示的账号列表 */
    private val preferredBeanList = ArrayList<DataBean>()

    @JvmStatic
    fun findByUid(uid: String?): DataBean? {
        // Returns the first account with an equal uid, or null when none matches or no list is
        // set. A null uid matches an account whose uid is null.
        synchronized(SsoLoginCache::class.java) {
            beans?.forEach { bean ->
                if (uid == bean.uid) {
                    return bean
                }
            }
            return null
        }
    }


    /**
     * A copy is returned, so callers cannot change the cached list outside the lock.
     */
    @JvmStatic
    fun getPreferredBeans(): ArrayList<DataBean> =
        synchronized(SsoLoginCache::class.java) { ArrayList(preferredBeanList) }

    fun removeBean(target: DataBean?) {
        if (target == null) return
        synchronized(SsoLoginCache::class.java) {
            // setBeans is re-entered while this thread already holds the same monitor, which JVM
            // locks allow.
            if (beans?.remove(target) == true) {
                setBeans(beans)
            }
        }
    }

    fun setBeans(newBeans: MutableList<DataBean>?) {
        synchronized(SsoLoginCache::class.java) {
            preferredBeanList.clear()
            beans = newBeans
            if (newBeans.isNullOrEmpty()) {
                isAvailable = false
                currentBean = null
                return
            }

            // The order follows preferredClientIds first and then the account list. For example,
            // ids [a, b] place every account of a before any account of b.
            preferredClientIds.forEach { clientId ->
                newBeans.forEach { bean ->
                    if (clientId == bean.client_id) {
                        preferredBeanList.add(bean)
                    }
                }
            }
            // isAvailable is true only when some account matched a preferred id. Otherwise all
            // accounts become the list, so currentBean is the first preferred match or else the
            // first account.
            isAvailable = preferredBeanList.isNotEmpty()
            if (!isAvailable) {
                preferredBeanList.addAll(newBeans)
            }
            currentBean = preferredBeanList[0]
        }
    }
}
