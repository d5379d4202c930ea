package extensions

import androidx.recyclerview.widget.RecyclerView

/** True when the list cannot scroll further up, i.e. its first item is fully at the top. */
val RecyclerView.isAtTop: Boolean
    get() = !canScrollVertically(-1)
