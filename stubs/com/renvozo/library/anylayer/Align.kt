// Stand-in for the AnyLayer library's popup alignment (served only from JitPack): where a popup sits
// next to its target view.
package com.renvozo.library.anylayer

object Align {
    enum class Direction { HORIZONTAL, VERTICAL }
    enum class Horizontal { CENTER, TO_LEFT, TO_RIGHT, ALIGN_LEFT, ALIGN_RIGHT }
    enum class Vertical { CENTER, ABOVE, BELOW, ALIGN_TOP, ALIGN_BOTTOM }
}
