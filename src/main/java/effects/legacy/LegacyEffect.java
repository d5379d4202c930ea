package effects.legacy;

/** A handler of one account web-auth scheme, made on demand by AccountSdkCommandData. */
public abstract class LegacyEffect {
}
