package com.talralor.genme.subscribe.widget

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/** The tip shown while a free try of a VIP function is in use. */
class VipFreeTryUseTipDialog(context: Context) : AppCompatDialog(context)
