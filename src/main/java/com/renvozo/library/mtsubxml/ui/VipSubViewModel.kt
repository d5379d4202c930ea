package com.renvozo.library.mtsubxml.ui

import androidx.lifecycle.q_2

interface VipSubViewModel : q_2 {
    fun clear()

    /**
     * Marker interface with no members. Implementations define the actual option fields.
     */
    interface VipSubViewModelOptions
}
