/*
 * Build transform whose name, input types, scopes and incremental flag all throw
 * NullPointerException when queried, so any caller reading one of these properties fails at once.
 */
package com.renvozo.library.appcia.plugin.trace

import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Transform

class AnrTransform : Transform() {
    override fun getName(): String {
        throw NullPointerException()
    }

    override fun getInputTypes(): Set<QualifiedContent.ContentType?>? {
        throw NullPointerException()
    }

    override fun getScopes(): MutableSet<in QualifiedContent.Scope?>? {
        throw NullPointerException()
    }

    override fun isIncremental(): Boolean {
        throw NullPointerException()
    }

}
