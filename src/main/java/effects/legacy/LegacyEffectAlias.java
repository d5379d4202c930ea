package effects.legacy;

/**
 * Adds no members of its own and behaves exactly like LegacyEffect.
 */
public class LegacyEffectAlias extends LegacyEffect {
}
