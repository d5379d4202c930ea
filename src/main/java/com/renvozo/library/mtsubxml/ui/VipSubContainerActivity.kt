/*
 * Hosts an error dialog for a window config passed through the companion's shared set: start
 * stores the config, onCreate reads it, and onDestroy clears it.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import java.lang.ref.WeakReference

class VipSubContainerActivity : BaseCompatActivity() {
    companion object {
        var configs: LinkedHashSet<MTSubWindowConfigForServe>? = null
        fun start(activity: FragmentActivity, config: MTSubWindowConfigForServe) {
            // A config is stored only when no set exists, so any config passed while an earlier
            // one is pending is ignored until onDestroy clears the set.
            if (configs == null) {
                configs = LinkedHashSet()
                // 仅取第一个元素
                configs?.add(config)
            }
            activity.startActivity(Intent(activity, VipSubContainerActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if(configs == null){
                finish()
                return
            }

            val windowCallback = configs?.first()?.vipWindowCallback
            // Wraps the existing window callback in one that holds only a weak reference to this
            // activity.
            configs?.first()?.vipWindowCallback = WeakActivitySubXmlCallback(WeakReference(this), windowCallback)
            VipSubDialogFragment(this, configs?.first()!!).showErrorDialog()
        } catch (e: Throwable) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        configs = null
    }
}
