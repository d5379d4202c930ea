/*
 * Resolves push channel ids to channel classes loaded by name, caches them, and calls their init,
 * turn-on, turn-off, clear and permission methods through Java reflection. Each reflective call is
 * wrapped in ReflectCall, a MethodInvocation that either invokes the Method directly or hands the
 * invocation to TelephonyInvokeAspect. A pending list marks lazily started channels:
 * turnOnChannels skips them, and releaseLazyInit later removes one and turns it on. That list is
 * read and written under the lock on PushChannelProxy.class. Reflective failures are logged and
 * swallowed, so callers get null, false or no effect instead of an exception.
 */
package app.systemprops;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.aspect.TelephonyInvokeAspect;
import tracker.SectionTimer;

import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.pushkit.sdk.MeituPush;
import com.renvozo.pushkit.sdk.info.PushChannel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * @Desc 通道代理类
 */
public class PushChannelProxy {

    /**
     * Caches a class by id only after a successful load; failed names are not cached and are
     * retried on the next lookup.
     */
    private SparseArray<Class> channelClassCache = new SparseArray<>();

    /**
     * 待初始化通道集合
     */
    private List<PushChannel> lazyChannels = new LinkedList<>();

    /**
     * 通过反射加载通道类
     */
    public static Class loadClass(String channelClassName) {
        // Stays null when Class.forName throws, for example for a class not on the classpath; the
        // message is logged and the exception swallowed.
        Class channelClass = null;

        try {
            channelClass = Class.forName(channelClassName);
        } catch (Exception e) {
            ConfigReader.getLogger().error("loadPushChannelClass failed!" + e.getMessage());
        }
        return channelClass;
    }

    /**
     * Looks up a public turnOffPush(Context) on the class and calls it through ReflectCall; a null
     * class returns at once, and a missing method or a failure inside the call is logged as a
     * warning.
     */
    @SneakyThrows
    public static void reflectTurnOff(@NonNull Class channelClass) {
        if (channelClass == null) {
            return;
        }
        try {
            Method turnOffPush = channelClass.getMethod("turnOffPush", Context.class);
            Object[] turnOffPushParam = new Object[]{MeituPush.getContext()};
            // ReflectCall.proceed reads this array as [call target, argument array]; the
            // descriptor below is the JVM signature of Method.invoke.
            MethodInfo methodInfo = new MethodInfo(new Object[]{channelClass, turnOffPushParam}, "invoke", new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
            methodInfo.setThat(turnOffPush);
            methodInfo.setCallerClass("com.renvozo.pushkit.PushChannelProxy");
            methodInfo.setCallerPackage("com.renvozo.pushkit");
            methodInfo.setMethodName("invoke");
            methodInfo.setMethodDesc("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
            methodInfo.setTargetClass("java.lang.reflect.Method");
            new ReflectCall(methodInfo).invoke();
        } catch (Exception e) {
            ConfigReader.getLogger().warnWithCause("PushChannelProxy reflectTurnOffPush failed! " + channelClass.getClass().getSimpleName(), e);
        }
    }

    /**
     * Same flow for turnOnPush(Context); the null call target works only if turnOnPush is static,
     * since Method.invoke ignores the target just for static methods.
     */
    @SneakyThrows
    public static void reflectTurnOn(@NonNull Class channelClass) {
        if (channelClass == null) {
            return;
        }
        try {
            Method turnOnPush = channelClass.getMethod("turnOnPush", Context.class);
            Object[] turnOnPushParam = new Object[]{MeituPush.getContext()};
            MethodInfo methodInfo = new MethodInfo(new Object[]{null, turnOnPushParam}, "invoke", new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
            methodInfo.setThat(turnOnPush);
            methodInfo.setCallerClass("com.renvozo.pushkit.PushChannelProxy");
            methodInfo.setCallerPackage("com.renvozo.pushkit");
            methodInfo.setMethodName("invoke");
            methodInfo.setMethodDesc("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
            methodInfo.setTargetClass("java.lang.reflect.Method");
            new ReflectCall(methodInfo).invoke();
        } catch (Exception e) {
            ConfigReader.getLogger().warnWithCause("PushChannelProxy reflectTurnOnPush failed! " + channelClass.getClass().getSimpleName(), e);
        }
    }

    /**
     * 清除当前设备的通知. 目前只能响应{@link PushChannel#XIAO_MI}、{@link PushChannel#MEI_ZU} 的消息接收到通知后的清除消息。
     */
    @SneakyThrows
    public void clearNotifications() {
        // Picks a channel by substring match on the lowercased manufacturer, so longer
        // manufacturer strings still match; any other device returns before any reflective call.
        int pushId = PushChannel.NONE.getPushChannelId();
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi")) {
            pushId = PushChannel.XIAO_MI.getPushChannelId();
        } else if (manufacturer.contains("meizu")) {
            pushId = PushChannel.MEI_ZU.getPushChannelId();
        }

        if (pushId == PushChannel.NONE.getPushChannelId()) {
            return;
        }

        // Failures, including a class without clearNotification(Context), are logged as errors and
        // not rethrown.
        try {
            Class channelClass = getChannelClass(pushId);
            Method clearNotification = channelClass.getMethod("clearNotification", Context.class);
            Object[] clearNotificationParam = new Object[]{MeituPush.getContext()};
            MethodInfo methodInfo = new MethodInfo(new Object[]{null, clearNotificationParam}, "invoke", new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
            methodInfo.setThat(clearNotification);
            methodInfo.setCallerClass("com.renvozo.pushkit.PushChannelProxy");
            methodInfo.setCallerPackage("com.renvozo.pushkit");
            methodInfo.setMethodName("invoke");
            methodInfo.setMethodDesc("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
            methodInfo.setTargetClass("java.lang.reflect.Method");
            new ReflectCall(methodInfo).invoke();
        } catch (Exception e) {
            ConfigReader.getLogger().errorWithCause("reflectClearNotification failed!", e);
        }

    }

    /**
     * Maps a channel id to its class, for example id 3 to
     * "com.renvozo.library.pushkit.PushChannel3". Ids at or below NONE, above HONOR, or equal to
     * APNS return null.
     */
    public Class getChannelClass(int channelId) {

        // 范围外的通道和 APNS 没有通道类
        if (channelId <= PushChannel.NONE.getPushChannelId() ||
                channelId > PushChannel.HONOR.getPushChannelId() ||
                channelId == PushChannel.APNS.getPushChannelId()) {
            return null;
        }

        // 查找缓存
        Class channelClass = channelClassCache.get(channelId);
        if (channelClass == null) {
            String channelName = "com.renvozo.library.pushkit.PushChannel" + channelId;
            channelClass = loadClass(channelName);
            if (channelClass != null) {
                channelClassCache.put(channelId, channelClass);
            }
        }

        return channelClass;
    }

    /**
     * Calls a public init(Bundle) with a null target, so init must be static; any failure is
     * logged, not thrown.
     */
    @SneakyThrows
    public void initChannel(Class channelClass, Bundle args) {
        try {
            Method init = channelClass.getMethod("init", Bundle.class);
            Object[] initParam = new Object[]{args};
            MethodInfo methodInfo = new MethodInfo(new Object[]{null, initParam}, "invoke", new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
            methodInfo.setThat(init);
            methodInfo.setCallerClass("com.renvozo.pushkit.PushChannelProxy");
            methodInfo.setCallerPackage("com.renvozo.pushkit");
            methodInfo.setMethodName("invoke");
            methodInfo.setMethodDesc("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
            methodInfo.setTargetClass("java.lang.reflect.Method");
            new ReflectCall(methodInfo).invoke();
        } catch (Exception e) {
            ConfigReader.getLogger().errorWithCause("reflectInit failed! " + (channelClass == null ? "null" : channelClass.getClass().getSimpleName()), e);
        }
    }

    /**
     * Every channel's init receives the same Bundle, which holds only the debug flag from
     * PushConfig; null entries are skipped, and ids without a loadable class are logged and
     * skipped.
     */
    public void initChannels(PushChannel[] pushChannels) {
        boolean debug = PushConfig.getInstance().isDebug();

        Bundle args = new Bundle();
        args.putBoolean("debug", debug);

        for (PushChannel channel : pushChannels) {
            if (channel == null) {
                continue;
            }
            int channelId = channel.getPushChannelId();
            Class channelClass = getChannelClass(channelId);
            if (channelClass != null) {
                ConfigReader.getLogger().debug("start to init "+channelId);
                initChannel(channelClass, args);
            } else {
                ConfigReader.getLogger().debug("init failed "+channelId);
            }
        }

    }

    /**
     * Marks channels as pending, so turnOnChannels skips them until releaseLazyInit removes them;
     * null or empty input does nothing. The list keeps duplicates, so a channel added twice needs
     * two releases. A Lazy_Add timing section begins for each added channel, and timer errors are
     * ignored.
     */
    public void addLazyChannels(List<PushChannel> lazyChannels) {
        if (lazyChannels == null || lazyChannels.size() <= 0) {
            return;
        }
        synchronized (PushChannelProxy.class) {
            this.lazyChannels.addAll(lazyChannels);
            try {
                for (PushChannel channel : lazyChannels) {
                    SectionTimer.markBegin("Lazy_Add");
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 将通道从待初始化的集合中移除
     */
    public void releaseLazyInit(PushChannel channel) {
        // Turns a channel on only if it was pending and PushConfig counts it as a strategy
        // channel; a released channel that is not a strategy channel stays off. The class lookup
        // and turn-on run after the lock is released.
        boolean removed = false;
        synchronized (PushChannelProxy.class) {
            removed = lazyChannels.remove(channel);
        }
        ConfigReader.getLogger().debug("PushChannelProxy releaseLazyInit " + channel.name() + ":" + removed);
        if (!removed) {
            return;
        }

        if (!PushConfig.getInstance().isStrategyChannel(channel)) {
            ConfigReader.getLogger().debug("PushChannelProxy isStrategyChannel false. " + channel.name());
            return;
        }

        // 移除后，手动turnOn
        try {
            // Closes the Lazy_Add section begun in addLazyChannels.
            SectionTimer.markEnd("Lazy_Add");
        } catch (Exception ignore) {
        }

        Class channelClass = getChannelClass(channel.getPushChannelId());
        // reflectTurnOn returns at once if the id has no loadable class.
        reflectTurnOn(channelClass);
    }

    /**
     * 申请通知权限弹框；目前只有OPPO使用了这种方式，如果申请了返回true
     */
    @SneakyThrows
    public boolean requestNotificationPermission(Context context) {
        // Returns true only when the call yields Boolean true; a missing class, a non-Boolean
        // result or any failure gives false. getDeclaredMethod finds only a method declared on
        // that class itself, not an inherited one.
        try {
            Class channelClass = getChannelClass(PushChannel.OPPO.getPushChannelId());
            if (channelClass != null) {
                Method method = channelClass.getDeclaredMethod("requestNotificationPermission", Context.class); // OPPO
                Object[] param = new Object[]{context};
                MethodInfo methodInfo = new MethodInfo(new Object[]{null, param}, "invoke", new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
                methodInfo.setThat(method);
                methodInfo.setCallerClass("com.renvozo.pushkit.PushChannelProxy");
                methodInfo.setCallerPackage("com.renvozo.pushkit");
                methodInfo.setMethodName("invoke");
                methodInfo.setMethodDesc("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                methodInfo.setTargetClass("java.lang.reflect.Method");
                Object object = new ReflectCall(methodInfo).invoke();
                if (object instanceof Boolean) {
                    return (Boolean) object;
                }
            } else {
                ConfigReader.getLogger().warn("requestNotificationPermission failed! Class Not found.");
            }
        } catch (Exception e) {
            ConfigReader.getLogger().errorWithCause("requestNotificationPermission failed!", e);
        }
        return false;
    }

    /**
     * A null array, null entries and ids without a loadable class are skipped; each remaining
     * class gets turnOffPush.
     */
    public void turnOffChannels(PushChannel[] pushChannels) {
        if (pushChannels == null) {
            return;
        }

        for (PushChannel channel : pushChannels) {
            if (channel == null) {
                continue;
            }
            Class channelClass = getChannelClass(channel.getPushChannelId());
            if (channelClass != null) {
                reflectTurnOff(channelClass);
            }
        }
    }

    /**
     * Channels still pending from addLazyChannels are skipped here and turned on later by
     * releaseLazyInit; the lock is held only for the membership check.
     */
    public void turnOnChannels(PushChannel[] pushChannels) {

        for (PushChannel channel : pushChannels) {
            if (channel == null) {
                continue;
            }
            Class channelClass = getChannelClass(channel.getPushChannelId());
            if (channelClass != null) {

                boolean pending;
                synchronized (PushChannelProxy.class) {
                    pending = lazyChannels.contains(channel);
                }
                if (pending) {
                    // 延迟初始化的通道跳过 turnOn，等待 App 侧手动调用
                    ConfigReader.getLogger().debug("PushChannelProxy skit turnOn wait for app call `releaseLazyInit4TurnOn` : " + channel.name());
                    continue;
                }

                reflectTurnOn(channelClass);
            }
        }
    }

    /**
     * Wraps a reflective Method.invoke as a MethodInvocation: proceed makes the call with
     * getThat() as the Method, and redirect passes the whole invocation to TelephonyInvokeAspect.
     * The MethodInvocation base class decides which of the two runs.
     */
    public static class ReflectCall extends MethodInvocation {

        public ReflectCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            // args[0] 为调用目标，args[1] 为方法参数
            Object[] args = getArgs();
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException,
            // which the callers above catch and log.
            return ((Method) getThat()).invoke(args[0], (Object[]) args[1]);
        }

        @Override
        public Object redirect() throws Throwable {
            return TelephonyInvokeAspect.invokeTelephonyMethod(this);
        }
    }
}
