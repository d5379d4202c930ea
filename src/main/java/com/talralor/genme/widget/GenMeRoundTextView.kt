package com.talralor.genme.widget

import android.content.Context
import android.util.AttributeSet
import com.talralor.genme.widget.round.RoundTextView

/** The app's round text view, as the module-select bar names it. */
class GenMeRoundTextView(context: Context, attrs: AttributeSet?) : RoundTextView(context, attrs)
