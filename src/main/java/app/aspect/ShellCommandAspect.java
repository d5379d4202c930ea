/*
 * Gates shell commands by substring when the first argument is a String. The wlan0 address read
 * needs consent and is cached for 45 seconds; package listing and nbtstat need consent but are not
 * cached. Every other command runs with its exceptions turned into null.
 */
package app.aspect;

import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.talralor.genme.privacy.PrivacyInfoHelper;

public class ShellCommandAspect extends PrivacyHookBase {

    public static Object execShellCommand(JoinPoint joinPoint) throws Throwable {
        Object param = getArgAt(joinPoint, 0);
        if (param instanceof String) {
            boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();
            String command = (String) param;
            if (command.contains("cat /sys/class/net/wlan0/address")) {
                // The fallback from ShellCommandFallback.create() is built on each matching call,
                // even when consent lets the command run.
                return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, ShellCommandFallback.create(), true);
            } else if (command.contains("pm list package") ||
                    command.contains("nbtstat")) {
                return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, ShellCommandFallback.create(), false);
            } else {
                return PrivacyHookBase.proceedOrNull(joinPoint);
            }
        } else {
            return PrivacyHookBase.proceedOrNull(joinPoint);
        }
    }
}
