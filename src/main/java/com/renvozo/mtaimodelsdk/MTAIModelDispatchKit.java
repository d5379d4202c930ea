/*
 * Routes model-lookup queries either to the default MTAIModelKit singleton or to another singleton
 * chosen per root directory through instanceMap. Each public lookup reads instanceMap with its
 * rootDir. With no entry, the query goes to MTAIModelKit.getInstance(). With an entry, the named
 * class is loaded, its zero-argument getInstance is called through a ReflectiveMethodCall built
 * from a MethodInfo, and the result is cast to MTAIModelKit before the query is forwarded. Four
 * reflective failures become a null result, and any other throwable is rethrown unchecked.
 */
package com.renvozo.mtaimodelsdk;

import androidx.annotation.NonNull;

import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.aspect.TelephonyInvokeAspect;

public class MTAIModelDispatchKit {

    /**
     * Maps a root directory to the fully qualified name of a class whose getInstance() yields an
     * MTAIModelKit. This class only reads the map, so callers must fill it before lookups for that
     * root leave the default kit.
     */
    public Map<String, String> instanceMap = new HashMap<>();

    /**
     * Returns the single dispatcher created when SingletonHolder is first loaded, so every caller
     * shares one instanceMap.
     */
    public static MTAIModelDispatchKit getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns getSpPaths() from the kit chosen for rootDir. For example, with instanceMap empty,
     * any rootDir falls through to MTAIModelKit.getInstance().getSpPaths(). With rootDir mapped to
     * a class name, that class's getInstance result answers instead.
     */
    public String[] fetchAllConfigPathsWithRootDir(@NonNull String rootDir) {
        try {
            String clsName = instanceMap.get(rootDir);
            if(clsName == null)
                return MTAIModelKit.getInstance().getSpPaths();
            else {
                try {
                    // getDeclaredMethod finds only a parameterless getInstance declared on that
                    // class itself. An inherited one is not found, which raises
                    // NoSuchMethodException and so leads to null.
                    Method method = Class.forName(clsName).getDeclaredMethod("getInstance");
                    // The static getInstance() call goes through the runtime's invocation redirect
                    MethodInfo methodInfo = new MethodInfo(new Object[]{null, new Object[0]}, "invoke",
                            new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
                    // The Method is the target of the invocation. The constructor's first argument
                    // supplies a null receiver and an empty argument array, which fits a static
                    // zero-argument call; proceed() reads them back as args[0] and args[1].
                    methodInfo.setThat(method);
                    // These strings describe the call as Method.invoke(Object, Object[]) issued
                    // from this class, and the descriptor matches that signature.
                    methodInfo.setClassName("com.renvozo.mtaimodelsdk.MTAIModelDispatchKit");
                    methodInfo.setPackageName("com.renvozo.mtaimodelsdk");
                    methodInfo.setMethodName("invoke");
                    methodInfo.setMethodDesc("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                    methodInfo.setTargetClassName("java.lang.reflect.Method");
                    // If getInstance returns something other than an MTAIModelKit, the cast throws
                    // ClassCastException. None of the inner catches handle it, so the outer catch
                    // rethrows it.
                    String[] spPaths = ((MTAIModelKit) new ReflectiveMethodCall(methodInfo).invoke()).getSpPaths();
                    return spPaths;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // Only the four reflective exceptions above are absorbed. Each prints its stack
                // trace and ends here, so callers must expect null when a mapped class cannot be
                // loaded or invoked.
                return null;
            }
        } catch (Throwable t) {
            // Any other throwable from either branch propagates unwrapped, including checked ones
            // the signature does not declare.
            throw sneakyThrow(t);
        }
    }

    /**
     * Uses the same routing as fetchAllConfigPathsWithRootDir and forwards engineKey to
     * searchModelInfoWithEngineKey on the chosen kit. It returns null on the four absorbed
     * reflective failures.
     */
    public Map<String, String> searchModelInfoWithEngineKey(@NonNull String engineKey, @NonNull String rootDir) {
        try {
            String clsName = instanceMap.get(rootDir);
            if(clsName == null)
                return MTAIModelKit.getInstance().searchModelInfoWithEngineKey(engineKey);
            else {
                try {
                    Method method = Class.forName(clsName).getDeclaredMethod("getInstance");
                    MethodInfo methodInfo = new MethodInfo(new Object[]{null, new Object[0]}, "invoke",
                            new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
                    methodInfo.setThat(method);
                    methodInfo.setClassName("com.renvozo.mtaimodelsdk.MTAIModelDispatchKit");
                    methodInfo.setPackageName("com.renvozo.mtaimodelsdk");
                    methodInfo.setMethodName("invoke");
                    methodInfo.setMethodDesc("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                    methodInfo.setTargetClassName("java.lang.reflect.Method");
                    return ((MTAIModelKit) new ReflectiveMethodCall(methodInfo).invoke()).searchModelInfoWithEngineKey(engineKey);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Uses the same routing, resolving a single engine key to a model path on the kit chosen for
     * rootDir.
     */
    public String searchModelPathWithEngineKey(@NonNull String engineKey, @NonNull String rootDir) {
        try {
            String clsName = instanceMap.get(rootDir);
            if(clsName == null)
                return MTAIModelKit.getInstance().searchModelPathWithEngineKey(engineKey);
            else {
                try {
                    Method method = Class.forName(clsName).getDeclaredMethod("getInstance");
                    MethodInfo methodInfo = new MethodInfo(new Object[]{null, new Object[0]}, "invoke",
                            new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
                    methodInfo.setThat(method);
                    methodInfo.setClassName("com.renvozo.mtaimodelsdk.MTAIModelDispatchKit");
                    methodInfo.setPackageName("com.renvozo.mtaimodelsdk");
                    methodInfo.setMethodName("invoke");
                    methodInfo.setMethodDesc("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                    methodInfo.setTargetClassName("java.lang.reflect.Method");
                    return ((MTAIModelKit) new ReflectiveMethodCall(methodInfo).invoke()).searchModelPathWithEngineKey(engineKey);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Uses the same routing and passes the whole key list to the chosen kit in one call, rather
     * than looking up each key separately.
     */
    public Map<String, String> searchModelPathWithEngineKeys(@NonNull List<String> engineKeyList, @NonNull String rootDir) {
        try {
            String clsName = instanceMap.get(rootDir);
            if(clsName == null)
                return MTAIModelKit.getInstance().searchModelPathWithEngineKeys(engineKeyList);
            else {
                try {
                    Method method = Class.forName(clsName).getDeclaredMethod("getInstance");
                    MethodInfo methodInfo = new MethodInfo(new Object[]{null, new Object[0]}, "invoke",
                            new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
                    methodInfo.setThat(method);
                    methodInfo.setClassName("com.renvozo.mtaimodelsdk.MTAIModelDispatchKit");
                    methodInfo.setPackageName("com.renvozo.mtaimodelsdk");
                    methodInfo.setMethodName("invoke");
                    methodInfo.setMethodDesc("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                    methodInfo.setTargetClassName("java.lang.reflect.Method");
                    return ((MTAIModelKit) new ReflectiveMethodCall(methodInfo).invoke()).searchModelPathWithEngineKeys(engineKeyList);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Uses the same routing, forwarding key to searchXPUPathWithKey. A null here can come either
     * from the kit itself or from a failed reflective call.
     */
    public String searchXPUPathWithKey(@NonNull String key, @NonNull String rootDir) {
        try {
            String clsName = instanceMap.get(rootDir);
            if(clsName == null)
                return MTAIModelKit.getInstance().searchXPUPathWithKey(key);
            else {
                try {
                    Method method = Class.forName(clsName).getDeclaredMethod("getInstance");
                    MethodInfo methodInfo = new MethodInfo(new Object[]{null, new Object[0]}, "invoke",
                            new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
                    methodInfo.setThat(method);
                    methodInfo.setClassName("com.renvozo.mtaimodelsdk.MTAIModelDispatchKit");
                    methodInfo.setPackageName("com.renvozo.mtaimodelsdk");
                    methodInfo.setMethodName("invoke");
                    methodInfo.setMethodDesc("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                    methodInfo.setTargetClassName("java.lang.reflect.Method");
                    return ((MTAIModelKit) new ReflectiveMethodCall(methodInfo).invoke()).searchXPUPathWithKey(key);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Private, so the holder's field is the only dispatcher.
     */
    private MTAIModelDispatchKit() {

    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime and the original throwable is
        // thrown as is. The RuntimeException return type only lets callers write throw
        // sneakyThrow(t) so the compiler sees that branch end.
        throw (T) thrown;
    }

    /**
     * Holder idiom: the JVM initializes instance once, under its own class-initialization locking,
     * when getInstance first touches this class.
     */
    private static class SingletonHolder {
        private static MTAIModelDispatchKit instance = new MTAIModelDispatchKit();
    }

    /**
     * Wraps one reflective Method call so the MethodInvocation runtime can either run it directly
     * through proceed() or hand it off through redirect().
     */
    public static class ReflectiveMethodCall extends MethodInvocation {

        public ReflectiveMethodCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            Object[] args = this.getArgs();
            // args[0] is the receiver, which is null for the static getInstance, and args[1] is
            // the argument array, as laid out by the MethodInfo each lookup builds.
            return ((Method)this.getThat()).invoke((Object)args[0], (Object[])args[1]);
        }

        @Override
        public Object redirect() throws Throwable {
            // Passes this whole invocation to TelephonyInvokeAspect.invokeTelephonyMethod and
            // returns its result as the result of the call.
            return TelephonyInvokeAspect.invokeTelephonyMethod(this);
        }
    }

}
