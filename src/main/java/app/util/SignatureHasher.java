/*
 * Computes the SHA-1 digest of a package's signing certificate. The getPackageInfo call is
 * described as a MethodInfo (arguments, target wrapper, descriptor strings) and run through a
 * SignatureInvocation. That invocation can call the wrapper directly in proceed() or hand itself
 * to PackageManagerAspect in redirect(). Whatever the invocation throws reaches the caller
 * unchanged. A result of null means there is not exactly one signature or no digest could be
 * created.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;

import app.aspect.PackageManagerAspect;
import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import com.google.android.gms.common.wrappers.Wrappers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureHasher {
    @Deprecated
    public static byte[] getSignatureSha1(@NonNull Context context, @NonNull String packageName) throws PackageManager.NameNotFoundException {
        PackageManagerWrapper packageInfoSource = Wrappers.packageManager(context);
        // The getPackageInfo call is routed through the interception runtime instead of being called directly.
        MethodInfo methodInfo = new MethodInfo(new Object[]{packageName, 64}, "getPackageInfo", new Class[]{String.class, Integer.TYPE}, PackageInfo.class, false, false, false);
        // proceed() casts this target back to PackageManagerWrapper, so it must be one.
        methodInfo.setThat(packageInfoSource);
        // These labels are for the runtime only; proceed() never reads them.
        methodInfo.setOwnerClass("com.google.android.gms.common.util.AndroidUtilsLight");
        methodInfo.setOwnerPackage("com.google.android.gms.common.util");
        methodInfo.setMethodName("getPackageInfo");
        methodInfo.setDescriptor("(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
        methodInfo.setSourceClass("com.google.android.gms.common.wrappers.PackageManagerWrapper");
        SignatureInvocation invocation = new SignatureInvocation(methodInfo);
        PackageInfo packageInfo;
        try {
            packageInfo = (PackageInfo) invocation.invoke();
        } catch (Throwable thrown) {
            // A NameNotFoundException or any other throwable is rethrown as is rather than
            // wrapped, and the throw keyword tells the compiler this path ends.
            throw sneakyThrow(thrown);
        }
        // Zero signatures or more than one both give null, so only a single-certificate package
        // yields a digest.
        if (packageInfo.signatures == null || packageInfo.signatures.length != 1) {
            return null;
        }
        MessageDigest messageDigest = getMessageDigest("SHA1");
        if (messageDigest != null) {
            return messageDigest.digest(packageInfo.signatures[0].toByteArray());
        }
        return null;
    }

    public static MessageDigest getMessageDigest(@NonNull String algorithm) {
        // getInstance is tried twice; the first non-null digest is returned, and null only if both
        // tries throw NoSuchAlgorithmException.
        for (int i = 0; i < 2; i++) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                if (messageDigest != null) {
                    return messageDigest;
                }
            } catch (NoSuchAlgorithmException ignored) {
            }
        }
        return null;
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, and T is inferred as RuntimeException at the
        // call site, so checked exceptions pass without being declared.
        throw (T) thrown;
    }

    /**
     * Holds the MethodInfo built in getSignatureSha1 and turns its stored arguments and target
     * back into a real call.
     */
    public static class SignatureInvocation extends MethodInvocation {

        public SignatureInvocation(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() throws PackageManager.NameNotFoundException {
            Object[] args = getArgs();
            String packageName = (String) args[0];
            // Unboxed to an int when passed to getPackageInfo, so a null second argument would
            // fail here.
            Integer flags = (Integer) args[1];
            PackageManagerWrapper packageInfoSource = (PackageManagerWrapper) getThat();
            return packageInfoSource.getPackageInfo(packageName, flags);
        }

        @Override
        public Object redirect() throws Throwable {
            // Passes this invocation, with its arguments and target, to the aspect, whose result
            // is returned as is.
            return PackageManagerAspect.getPackageInfo(this);
        }
    }
}
