package com.renvozo.lib.videocache3.chain

import videocache.flow.FlowCallback

/** Hears each link of a cache flow's chain start, get interrupted and complete. */
interface ChainListener {
    fun onChainStart(chain: Chain)

    fun onChainInterrupted(chain: Chain, flowCallback: FlowCallback)

    fun onChainComplete(chain: Chain)
}
