/*
 * Bundles the intercept and hideSuccess flags, both false by default, with an optional fragment
 * reference.
 */
package com.talralor.genme.edit.bean

import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.data.bean.BaseBean

data class EditUIConfig(
    var intercept: Boolean = false,
    var hideSuccess: Boolean = false,
    var fragemnt: BaseFragment? = null
) : BaseBean()
