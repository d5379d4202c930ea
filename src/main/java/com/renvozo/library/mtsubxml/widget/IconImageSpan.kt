package com.renvozo.library.mtsubxml.widget

import android.text.style.ImageSpan

/** Puts the builder's icon glyph into text, aligned with the line's baseline. */
class IconImageSpan(builder: IconBuilder) : ImageSpan(builder.build(), ALIGN_BASELINE)
