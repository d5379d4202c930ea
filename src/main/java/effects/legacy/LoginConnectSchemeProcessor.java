package effects.legacy;

/** The handler of the "accountLoginConnect" scheme. */
public class LoginConnectSchemeProcessor extends LegacyEffect {
}
