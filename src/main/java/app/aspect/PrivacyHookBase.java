/*
 * Holds the helpers every privacy hook builds on: running the intercepted call with exceptions
 * swallowed, gating it on a caller-supplied flag with a fallback value, caching outcomes per call
 * signature and argument hash, and refusing calls once the app has stayed in the background. Gated
 * calls enter through proceedWithFlags or proceedWithLogging, which pick either a plain call or
 * proceedWithEnumerationCache. Both caches write to one static ConcurrentHashMap, so any hooks
 * that build the same key share an entry.
 */
package app.aspect;

import app.res.AppUtils;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.pug.core.PugLog;
import com.talralor.genme.appconfig.AppConfigHelper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrivacyHookBase {

    /**
     * 缓存有效期
     */
    private static final long CACHE_TTL_MILLIS = 45_000;

    /**
     * 缓存数据结构
     */
    private static final class CacheEntry {
        /**
         * When error is set, value is null and a cache hit rethrows the error; the timestamp is
         * taken after the call returns or throws.
         */
        Object value;
        long timestamp;
        Throwable error;

        public CacheEntry(Object value, long timestamp, Throwable error) {
            this.value = value;
            this.timestamp = timestamp;
            this.error = error;
        }
    }

    /**
     * 线程安全缓存
     */
    protected static final Map<String, CacheEntry> cache = new ConcurrentHashMap<>(20);

    /**
     * 默认脱敏值
     */
    public static String unknownValue = "unknown";

    // 首次进入后台的时间，0 表示当前在前台
    public static long firstBackgroundTime = 0L;

    /**
     * Every Throwable, Errors included, is swallowed, so a null result cannot be told apart from a
     * failure.
     */
    public static Object proceedOrNull(JoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static Object proceedOrDefault(JoinPoint joinPoint, Object defaultValue) {
        try {
            return joinPoint.proceed();
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    public static Object proceedWithFlags(JoinPoint joinPoint, boolean proceed, Object defaultValue, boolean useCache) throws Throwable {
        return proceedWithLogging(joinPoint, proceed, defaultValue, useCache, false);
    }

    /**
     * With proceed false the call never runs and defaultValue is returned. Otherwise useCache
     * picks proceedWithEnumerationCache or a direct call that maps exceptions to defaultValue.
     * isList only changes how Enumeration results are stored and replayed.
     */
    public static Object proceedWithLogging(JoinPoint joinPoint, boolean proceed, Object defaultValue, boolean useCache, boolean isList) throws Throwable {
        if (joinPoint == null) {
            return defaultValue;
        }

        try {
            String keyOrignal = buildCacheKey(joinPoint);
            if (!proceed) {
                PugLog.info("MethodAspect", keyOrignal + " disabled");
                return defaultValue;
            }

            Object value;
            if (useCache) {
                value = proceedWithEnumerationCache(joinPoint, isList);
            } else {
                value = proceedOrDefault(joinPoint, defaultValue);
            }


            if (AppConfigHelper.isTestEnvironment()) {
                String callerInfo = joinPoint.getCallerClass() + "_" + joinPoint.getCallerMethod();
                PugLog.info("MethodAspect", keyOrignal + " value=" + value + " location=" + callerInfo + " useCache=" + useCache);
            }

            return value;
        } catch (Throwable e) {
            // Outside the test environment any failure, including a cached error being replayed,
            // ends as defaultValue; in the test environment it propagates.
            if (AppConfigHelper.isTestEnvironment()) {
                throw e;
            }
        }

        return defaultValue;
    }

    /**
     * The suffix is Arrays.deepHashCode of the arguments: no arguments give _1, and a single
     * Integer 0 gives _31. Different arguments with equal hashes share one key and therefore one
     * cached result.
     */
    public static String buildCacheKey(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        MethodInfo methodInfo = joinPoint.getMethodInfo();
        int packageHashCode = Arrays.deepHashCode(args);
        return (String.format(
                "%s-%s-%s",
                methodInfo.getTargetClassName(),
                Arrays.toString(methodInfo.getParameterTypes()),
                methodInfo.getMethodName()
        ) + "_" + packageHashCode);
    }

    public static String buildMethodCacheKey(Method method, Object[] args) {
        int packageHashCode = Arrays.deepHashCode(args);
        return (String.format(
                "%s-%s-%s",
                method.getDeclaringClass().getName(),
                Arrays.toString(method.getParameterTypes()),
                method.getName()
        ) + "_" + packageHashCode);
    }

    /**
     * Returns null for a null join point, null arguments or an index past the end, so callers'
     * instanceof checks fall to their fallback branch.
     */
    public static Object getArgAt(JoinPoint invoke, int i) {
        if (invoke == null || invoke.getArgs() == null || invoke.getArgs().length <= i) {
            return null;
        }
        return invoke.getArgs()[i];
    }

    /**
     * When the intercepted object is a Method, args[0] is the receiver and args[1] the argument
     * array, so the key describes the invoked method and ignores the receiver. A non-array second
     * argument falls back to buildCacheKey.
     */
    public static String buildCallKey(JoinPoint invoke) {
        Object t = invoke.getThat();
        Object[] args = invoke.getArgs();
        if (t instanceof Method && args != null && args.length > 0) {
            final Method method = (Method) t;
            if (args.length == 1) {
                return buildMethodCacheKey(method, new Object[]{});
            } else if (args.length == 2) {
                Object param = args[1];
                if (param instanceof Object[]) {
                    return buildMethodCacheKey(method, (Object[]) param);
                }
            }
        }
        return buildCacheKey(invoke);

    }

    public static Object proceedWithDefaultTtl(JoinPoint joinPoint) throws Throwable {
        return proceedWithCache(joinPoint, CACHE_TTL_MILLIS);
    }


    /**
     * A missing or expired entry reruns the call and overwrites the entry with its result or
     * error; a live entry replays it. With a TTL of 45 000 ms, an entry stored at t=1 000 is still
     * a hit at 46 000 (age 45 000), and the call reruns at 46 001. Two threads that miss at the
     * same moment both run the call, and the later put wins.
     */
    public static Object proceedWithCache(JoinPoint joinPoint, long ttlMillis) throws Throwable {
        String key = buildCacheKey(joinPoint);
        CacheEntry cacheEntry = cache.get(key);

        if (cacheEntry != null) {
            long now = System.currentTimeMillis();
            if (now - cacheEntry.timestamp > ttlMillis) {
                // 缓存过期，重新执行并存入
                try {
                    Object value = joinPoint.proceed();
                    cache.put(key, new CacheEntry(value, System.currentTimeMillis(), null));
                    return value;
                } catch (Throwable e) {
                    cache.put(key, new CacheEntry(null, System.currentTimeMillis(), e));
                    throw e;
                }
            } else {
                // 命中缓存
                if (cacheEntry.error != null) {
                    throw cacheEntry.error;
                }
                return cacheEntry.value;
            }
        } else {
            // 第一次调用，执行并缓存
            try {
                Object value = joinPoint.proceed();
                cache.put(key, new CacheEntry(value, System.currentTimeMillis(), null));
                return value;
            } catch (Throwable e) {
                cache.put(key, new CacheEntry(null, System.currentTimeMillis(), e));
                throw e;
            }
        }
    }

    /**
     * Here an entry exactly 45 000 ms old already counts as expired. With isList, a cached List
     * comes back as a fresh Enumeration; on a miss, only Enumeration results are copied into a
     * List and stored, and other results are not stored.
     */
    public static Object proceedWithEnumerationCache(JoinPoint joinPoint, boolean isList) throws Throwable {
        String key = buildCallKey(joinPoint);
        CacheEntry cacheEntry = cache.get(key);

        if (cacheEntry != null) {
            long now = System.currentTimeMillis();
            if (now - cacheEntry.timestamp < CACHE_TTL_MILLIS) {
                // 命中缓存
                if (cacheEntry.error != null) {
                    throw cacheEntry.error;
                }
                if (isList && cacheEntry.value instanceof List) {
                    return Collections.enumeration((List<?>) cacheEntry.value);
                }

                return cacheEntry.value;
            }
        }
        // 执行原方法并缓存
        try {
            Object value = joinPoint.proceed();
            if (isList) {
                if (value instanceof Enumeration) {
                    Enumeration<?> enumeration = (Enumeration<?>) value;
                    List<?> sensorList = Collections.list(enumeration);
                    cache.put(key, new CacheEntry(sensorList, System.currentTimeMillis(), null));
                }
            } else {
                cache.put(key, new CacheEntry(value, System.currentTimeMillis(), null));
            }
            return value;
        } catch (Throwable e) {
            cache.put(key, new CacheEntry(null, System.currentTimeMillis(), e));
            throw e;
        }

    }

    /**
     * 应用在后台持续超过 30 秒时直接返回 "unknown"，否则按 proceedWithFlags 处理。
     *
     * @param proceed       是否执行原方法，false 时返回 defaultValue
     * @param defaultValue  未执行或出错时返回的值
     * @param isBackCallAll 是否使用缓存
     */
    public static Object proceedIfForeground(JoinPoint joinPoint, boolean proceed, Object defaultValue, boolean isBackCallAll) throws Throwable {
        PugLog.printDebug("MethodAspect", "firstBackgroundTime=" + firstBackgroundTime);
        // 在后台持续超过 30 秒后不再调用原方法
        if (!AppUtils.isAppInForeground(BaseApplication.getApplication())) {
            long now = System.currentTimeMillis();
            // The clock starts at the first hooked call seen in the background, not at the moment
            // the app left the foreground.
            if (firstBackgroundTime == 0L) {
                firstBackgroundTime = now;
            }
            long timeDiff = now - firstBackgroundTime;
            // Example: the first background call is at t=100 000. A call at 125 000 (25 000 ms
            // later) proceeds; one at 131 000 (31 000 ms) returns "unknown", ignoring proceed and
            // defaultValue.
            final boolean back30 = timeDiff > (30 * 1000);
            if (back30) {
                PugLog.printDebug("MethodAspect", "now=" + now);
                return "unknown";
            }
        } else {
            // Any call seen in the foreground resets the clock, so the next background period
            // starts a fresh 30 seconds.
            firstBackgroundTime = 0L;
        }

        return proceedWithFlags(joinPoint, proceed, defaultValue, isBackCallAll);
    }
}
