/*
 * Filters content resolver queries by the Uri in argument 0. One fixed attribution provider URI is
 * answered with null without running, and URIs containing "book", "his" or "siminfo" run only with
 * consent. Anything else runs with its exceptions swallowed into null.
 */
package app.aspect;

import android.net.Uri;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.talralor.genme.privacy.PrivacyInfoHelper;

public class ContentResolverQueryAspect extends PrivacyHookBase {

    public static Object queryContentResolver(JoinPoint joinPoint) throws Throwable {
        Object uri = getArgAt(joinPoint, 0);
        if (uri instanceof Uri && uri.toString().contains("content://com.facebook.katana.provider.AttributionIdProvider")) {
            return null;
        } else if ((uri instanceof Uri) && (uri.toString().contains("book") ||
                uri.toString().contains("his") ||
                uri.toString().contains("siminfo"))) {
            // With no application object yet, the query counts as unconsented, so it returns null
            // without running.
            boolean hasConsentSafely = BaseApplication.getApplication() == null ? false : PrivacyInfoHelper.INSTANCE.hasConsentSafely();
            return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, null, false);
        } else {
            return PrivacyHookBase.proceedOrNull(joinPoint);
        }
    }
}
