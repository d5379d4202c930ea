/*
 * Detects at run time whether Android classes and a main Looper exist, and builds the
 * Android-specific EventBusHolder on request. isMainLooperPresent loads android.os.Looper by name
 * and calls getMainLooper reflectively. It routes that call through a MainLooperInvoker, whose
 * proceed performs the plain Method.invoke and whose redirect hands the call to
 * TelephonyInvokeAspect. EventBusHolder calls createAndroidComponents only after
 * isMainLooperPresent returns true.
 */
package eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

import app.aspect.TelephonyInvokeAspect;
import com.renvozo.library.mtajx.runtime.c_2;
import com.renvozo.library.mtajx.runtime.d_2;

public class AndroidDependencies {
    public AndroidDependencies() {
    }

    /**
     * Reading the static field forces AndroidComponentsImpl to be loaded; the method returns true
     * whenever that read completes.
     */
    public static boolean isAndroidPresent() {
        try {
            if (true) {
                int noUse = AndroidComponentsImpl.d;
                return true;
            } else {
                throw new ClassNotFoundException();
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Any Throwable yields null instead of an exception. This covers a failed load of
     * AndroidComponentsImpl, a missing no-arg constructor and a failed cast to EventBusHolder.
     */
    public static EventBusHolder createAndroidComponents() {
        try {
            int noUse = AndroidComponentsImpl.d;
            return (EventBusHolder) AndroidComponentsImpl.class.getConstructor().newInstance();
        } catch (Throwable e) {
           return null;
        }
    }

    /**
     * Returns true only if getMainLooper returns a non-null Looper. A missing class or method, or
     * a failed reflective call, leaves the result false. Any other Throwable is rethrown
     * unchanged.
     */
    public static boolean isMainLooperPresent() {
        try {
            boolean isMainLooperPresent = false;
            try {
                Class<?> looperClass = Class.forName("android.os.Looper");
                Method getMainLooperMethod = looperClass.getDeclaredMethod("getMainLooper");
                Object[] noArgs = new Object[0];
                // Method.invoke(null) goes through the mtajx invocation runtime
                d_2 invocationInfo = new d_2(new Object[]{null, noArgs},
                        "invoke", new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
                invocationInfo.l(getMainLooperMethod);
                invocationInfo.g("org.greenrobot.eventbus.android.AndroidDependenciesDetector");
                invocationInfo.i("org.greenrobot.eventbus.android");
                invocationInfo.h("invoke");
                invocationInfo.k("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                invocationInfo.j("java.lang.reflect.Method");
                // proceed reads args[0] as the receiver and args[1] as the argument array. That is
                // why the array above is {null, noArgs}: a null receiver for the static
                // getMainLooper, and no arguments.
                if (new MainLooperInvoker(invocationInfo).invoke() != null) {
                    isMainLooperPresent = true;
                }
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignore) {
            }
            return isMainLooperPresent;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws the given Throwable without wrapping it. The cast to T is unchecked, so checked
     * exceptions pass through undeclared. The RuntimeException return type only lets callers write
     * throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class MainLooperInvoker extends c_2 {
        public MainLooperInvoker(d_2 mi) {
            super(mi);
        }

        /**
         * Performs the reflective call itself, invoking the object from getThat, cast to Method,
         * with the receiver and arguments from getArgs.
         */
        @Override
        public Object proceed() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            Object[] args = this.getArgs();
            Object arg1 = args[0];
            Object[] arg2 = (Object[])args[1];
            return ((Method)this.getThat()).invoke(arg1, arg2);
        }

        /**
         * Hands this invoker to TelephonyInvokeAspect.invokeTelephonyMethod and returns whatever
         * that yields.
         */
        @Override
        public Object redirect() throws Throwable {
            return TelephonyInvokeAspect.invokeTelephonyMethod(this);
        }
    }
}
