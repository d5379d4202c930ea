/*
 * Substitutes null for the intercepted call and ignores the join point, so the original method
 * never runs and none of its exceptions can arise.
 */
package app.aspect;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.renvozo.library.mtajx.runtime.JoinPoint;

import java.util.ArrayList;
import java.util.List;

public class InstalledPackagesAspect extends PrivacyHookBase {

    private final static List<ApplicationInfo> installedApplications = new ArrayList<>();
    private final static List<PackageInfo> installedPackages = new ArrayList<>();

    public static Object returnNull(JoinPoint at) throws Throwable {
        return null;
    }

}
