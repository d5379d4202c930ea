package effects.legacy;

/** The handler of the "accountWebOpenAppLogin" scheme. */
public class LegacyEffectAlias extends LegacyEffect {
}
