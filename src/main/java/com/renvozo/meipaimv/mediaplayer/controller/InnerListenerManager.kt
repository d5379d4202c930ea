package com.renvozo.meipaimv.mediaplayer.controller

import playerlistener.PlayerEventRegistry
import playerlistener.PlayerRestartListener

/** A controller's listener registry (its getPlayerStats) and the notifier that tells them its events. */
interface InnerListenerManager : PlayerEventRegistry {
    val notifier: InnerListenerManagerImpl

    val errorCallback: PlayerRestartListener?
}
