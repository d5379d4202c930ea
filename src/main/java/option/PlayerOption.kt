package option

import ze.PlayerOptions

/**
 * An ExoPlayerController's options: whether one restart is allowed after an error, and the named
 * player options (e.g. "max-buffer-size", "exact-seek", "timeout") it reads when it prepares.
 */
class PlayerOption private constructor(
    val restartEnabled: Boolean,
    private val holder: PlayerOptions?,
) {
    private var snapshot: PlayerOptions? = holder

    /** The named options as last refreshed. */
    fun getOptionHolder(): PlayerOptions? = snapshot

    /** Takes the options anew from the holder they were built with. */
    fun refresh() {
        snapshot = holder
    }

    fun toBuilder(): Builder = Builder().setRestartEnabled(restartEnabled).setOptionHolder(holder)

    override fun toString(): String = "PlayerOption(restartEnabled=$restartEnabled, options=${snapshot?.options})"

    class Builder {
        private var restartEnabled = true
        private var holder: PlayerOptions? = null

        fun setRestartEnabled(enabled: Boolean) = apply { restartEnabled = enabled }

        fun setOptionHolder(holder: PlayerOptions?) = apply { this.holder = holder }

        fun build() = PlayerOption(restartEnabled, holder)
    }
}
