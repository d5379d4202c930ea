package app.aspect;

import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.talralor.genme.privacy.PrivacyInfoHelper;
import com.talralor.genme.utils.network.NetworkStateHolder;

public class NetworkStateAspect {

    public static Object getNetworkState(JoinPoint joinPoint) throws Throwable {

        // Before consent this reports connected without any check. After consent the answer comes
        // from NetworkStateHolder, not from the original call.
        boolean isAgreement = PrivacyInfoHelper.INSTANCE.hasConsentSafely();
        if (isAgreement) {
            return NetworkStateHolder.isConnected();
        } else {
            return true;
        }
    }
}
