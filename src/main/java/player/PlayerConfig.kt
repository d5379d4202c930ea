package player

/**
 * A player host's configuration (PlayerHost.config).
 */
class PlayerConfig
