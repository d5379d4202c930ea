package com.talralor.genme.aspect

import com.renvozo.library.mtajx.runtime.JoinPoint

/**
 * Woven ContentResolver.delete calls: they run as written; a delete that throws is reported
 * as no rows deleted.
 */
object ContentResolverAspect {
    @JvmStatic
    fun beforeDelete(joinPoint: JoinPoint): Any? {
        return try {
            joinPoint.proceed()
        } catch (e: Exception) {
            0
        }
    }
}
