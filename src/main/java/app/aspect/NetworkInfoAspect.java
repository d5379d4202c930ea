package app.aspect;

import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.talralor.genme.utils.network.NetworkStateHolder;

public class NetworkInfoAspect extends PrivacyHookBase {
    /**
     * The original call never runs. The answer is always NetworkStateHolder's connectivity flag,
     * whatever the consent state.
     */
    public static Object getNetworkInfo(JoinPoint joinPoint) throws Throwable {
        return NetworkStateHolder.isConnected();
    }
}
