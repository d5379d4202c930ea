/*
 * Hands out cached token bundles per app key and token type, fetching new ones from TokenApi with
 * a bounded retry when no valid bundle is left. Each cache key maps to a queue of TokenBean, and
 * every read or write of that map happens while holding a lock on the map itself. Beans are
 * removed from the queue as they are handed out, so each cached bean goes to one caller.
 */
package com.renvozo.library.mtaigc.token

import app.aigc3.AigcLog
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcSession
import java.util.LinkedHashMap
import java.util.LinkedList

object TokenCache {

    /**
     * Keys come from buildCacheKey, for example appKey "a" and type "t" give "a,t".
     */
    private val tokenBeanCache = LinkedHashMap<String, LinkedList<TokenBean>>()

    // 4xx responses are not retried
    private fun shouldRetry(e: MtAigcError): Boolean {
        if (e.extCode != 0) return false
        return e.httpCode !in 400..499
    }

    @JvmStatic
    fun isBeanValid(tokenBean: TokenBean): Boolean {
        // A bean with no items counts as invalid, and one expired item makes the whole bean
        // invalid.
        if (tokenBean.tokenItems.isEmpty()) {
            return false
        }
        for (tokenItem in tokenBean.tokenItems) {
            if (!isTokenValid(tokenItem)) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun isTokenValid(tokenItem: TokenItem): Boolean {
        // An expiredTime still at its default 0 always reads as expired.
        if (tokenItem.expiredTime < System.currentTimeMillis()) {
            if (AigcLog.isDebugEnabled()) AigcLog.debug("token is expired")
            return false
        }
        return true
    }

    private fun buildCacheKey(appKey: String, tokenType: String): String = "$appKey,$tokenType"

    @Throws(AigcException::class)
    private fun requestTokenWithRetry(
        session: MtAigcSession,
        tokenType: String,
        requestId: String?,
        cacheKey: String,
        headers: Map<String, String>?,
        peek: Boolean,
    ): TokenBean {
        var retryCount = 0
        // At most three fetches are made; the failure on the third attempt, or any failure that
        // shouldRetry rejects, is rethrown to the caller.
        while (retryCount < 3) {
            retryCount++
            try {
                val list = TokenApi.fetchTokens(session, tokenType, requestId, headers)
                if (AigcLog.isDebugEnabled()) AigcLog.debug("requestToken count ${list.size}")
                synchronized(tokenBeanCache) {
                    var beanList = tokenBeanCache[cacheKey]
                    if (beanList == null) {
                        beanList = LinkedList()
                        tokenBeanCache[cacheKey] = beanList
                    }
                    // Fetched beans go onto the end of the queue, so older cached beans are served
                    // first; with peek the head stays queued for the next caller.
                    beanList.addAll(list)
                    return if (!peek) beanList.removeFirst() else beanList.first
                }
            } catch (e: AigcException) {
                if (retryCount >= 3 || !shouldRetry(e.error)) {
                    if (AigcLog.isDebugEnabled()) AigcLog.warnWithStack(
                        "requestToken failed ${e.error}",
                        e.error.cause
                    )
                    throw e
                }
            }
        }
        throw AigcException(MtAigcError(-2, errorMsg = "unknown"))
    }

    @Throws(AigcException::class)
    fun getToken(
        session: MtAigcSession,
        request: MtAigcRequest
    ): TokenBean {
        return getTokenByType(session, request.tokenType, request.headers, request.extraParams)
    }

    @Throws(AigcException::class)
    fun getTokenByType(
        session: MtAigcSession,
        tokenType: String,
        headers: Map<String, String>?,
        requestId: String?
    ): TokenBean {
        val cacheKey = buildCacheKey(session.appKey, tokenType)

        synchronized(tokenBeanCache) {
            val beanList = tokenBeanCache[cacheKey]
            // Invalid beans are popped and dropped until a valid one is found; the lock is
            // released before the network fetch below.
            while (!beanList.isNullOrEmpty()) {
                val tokenBean = beanList.removeFirst()
                if (isBeanValid(tokenBean)) {
                    if (AigcLog.isDebugEnabled()) AigcLog.debug("getToken from cache")
                    return tokenBean
                }
            }
        }

        return requestTokenWithRetry(session, tokenType, requestId, cacheKey, headers, false)
    }

}
