package app.aspect;

import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.talralor.genme.utils.network.NetworkStateManager2;

public class NetworkInfoAspect extends PrivacyHookBase {
    /**
     * The original call never runs. The answer is always NetworkStateManager2's connectivity flag,
     * whatever the consent state.
     */
    public static Object getNetworkInfo(JoinPoint joinPoint) throws Throwable {
        return NetworkStateManager2.isConnected();
    }
}
