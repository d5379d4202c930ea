/*
 * Supplies credentials for one token type, starting from a given TokenItem and falling back to a
 * private queue refilled from TokenCache. Expired items are dropped from the head of the queue,
 * and a new bean is pulled only once the queue is empty.
 */
package com.renvozo.library.mtaigc.token

import app.aigc3.AigcLog
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcSession
import java.util.LinkedList

class TokenCredentialProvider(
    private val tokenItem: TokenItem,
    private val session: MtAigcSession,
    private val tokenType: String,
    private val requestId: String?,
    private val headers: Map<String, String>?,
) {
    companion object {
        private const val TAG = "MtAigcCredentials"
    }

    private val tokenItemQueue = LinkedList<TokenItem>()

    @Throws(AigcException::class)
    fun acquireCredentials(): AigcCredentials? {
        // The item passed to the constructor is preferred for as long as it has not expired.
        if (TokenCache.isTokenValid(tokenItem)) {
            AigcLog.debugTagged(TAG, "token is valid")
            return tokenItem.credentials
        }
        while (!tokenItemQueue.isEmpty()) {
            val tokenItem = tokenItemQueue.first
            if (TokenCache.isTokenValid(tokenItem)) {
                break
            }
            AigcLog.debugTagged(TAG, "remove expired token from queue")
            tokenItemQueue.removeFirst()
        }

        if (tokenItemQueue.isEmpty()) {
            val tokenBean =
                TokenCache.getTokenByType(session, tokenType, headers, requestId)
            AigcLog.debugTagged(TAG, "pull new token")
            // Every item of the pulled bean is queued. A fresh bean is not validated by
            // TokenCache, so an empty one leads to the exception below.
            tokenItemQueue.addAll(tokenBean.tokenItems)
        }
        if (tokenItemQueue.isEmpty()) {
            throw AigcException(MtAigcError(-2, errorMsg = "ak/sk not token to use"))
        }
        // The head is returned but not removed, so later calls reuse it until it expires.
        return tokenItemQueue.first.credentials
    }

}
