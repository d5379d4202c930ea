/*
 * Hosts a product dialog built from the first entry of two companion sets, one of window configs
 * and one of theme ids. If no config set exists, onCreate finishes at once. Otherwise it wraps the
 * first config's window callback with a weak reference to this activity and has the dialog
 * fragment load products. onDestroy clears only the config set.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import java.lang.ref.WeakReference

class VipSubMDContainerActivity : BaseCompatActivity() {
    companion object {
        private var configs: LinkedHashSet<MTSubWindowConfigForServe>? = null
        private var themeIds: LinkedHashSet<Int>? = null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if(configs == null){
                finish()
                return
            }

            val windowCallback = configs?.first()?.vipWindowCallback
            configs?.first()
                ?.vipWindowCallback = ActivityBoundSubXmlCallback(WeakReference(this), windowCallback)
            val themeId = themeIds?.first()
            VipSubMDDialogFragment(this, configs?.first()!!, null, themeId!!).loadProducts()
        } catch (e: Throwable) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        configs = null
    }
}
