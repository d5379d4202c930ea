/*
 * Switches status bar icons to dark, with extra steps for Xiaomi and Meizu devices chosen by
 * Build.MANUFACTURER. setLightStatusBar writes decor view system UI flags and a transparent status
 * bar, then calls setStatusBarDark for the vendor hooks. On Xiaomi the hook is the window's
 * setExtraFlags with a flag read from a vendor LayoutParams class; on Meizu it is an activity
 * method. Those Field, Class and Method objects are looked up lazily by reflection and stay null
 * when absent. Each vendor call is described by a MethodInfo and run through ReflectInvokeProxy,
 * whose proceed does the plain reflective call and whose redirect delegates to
 * TelephonyInvokeAspect.
 */
package com.talralor.genme.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.aspect.TelephonyInvokeAspect
import com.renvozo.library.mtajx.runtime.MethodInvocation
import com.renvozo.library.mtajx.runtime.MethodInfo
import com.renvozo.library.util.Debug.Debug
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object StatusBarFontColorUtil {
    /**
     * 是否为魅族
     *
     * @return boolean
     */
    private fun isMeizu(): Boolean {
        // 手机厂商
        val manufacturer = Build.MANUFACTURER
        // Exact, case-sensitive match; any other spelling of the manufacturer returns false, and
        // the same holds for the Xiaomi check.
        return "Meizu" == manufacturer
    }

    /**
     * 是否为小米(xiaomi)
     *
     * @return boolean
     */
    private fun isXiaomi(): Boolean {
        // 手机厂商
        val manufacturer = Build.MANUFACTURER
        return "Xiaomi" == manufacturer
    }

    /**
     * 修改魅族状态栏字体颜色
     */
    private fun setMeizuDarkIcon(activity: Activity?, darkIcon: Boolean): Boolean {
        var result = false
        try {
            // Resolving the lazy method once here; null means Activity has no such method, and the
            // result stays false.
            val darkIconMethod = darkIconMethod
            if (darkIconMethod != null) {
                //反射设置Flyme, 可能不是魅族,getMethod可能获取null
                val args = arrayOf<Any>(darkIcon)
                // args[0] is the receiver and args[1] the argument array, the layout proceed
                // unpacks. For example, darkIcon true calls setStatusBarDarkIcon(true) on the
                // activity.
                ReflectInvokeProxy(
                    MethodInfo(
                        arrayOf(activity, args),
                        "invoke",
                        arrayOf(Any::class.java, Array<Any>::class.java),
                        Any::class.java,
                        false,
                        true,
                        false
                    ).also {
                        it.setThat(darkIconMethod);                                          // 设置 that 对象
                        it.setCallerClass("com.talralor.genme.utils.StatusBarFontColorUtil");  // 设置 caller
                        it.setCallerPackage("com.talralor.genme.utils");                       // 设置 package
                        it.setCallerMethod("invoke");                                        // 设置 caller method
                        it.setSignature("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;"); // 设置 signature
                        it.setSourceFile("java.lang.reflect.Method")                           // 设置 that 全称
                    }
                ).invoke()
                // True only means the reflective call did not throw; any exception is swallowed
                // and leaves false.
                result = true
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * 修改小米状态栏字体颜色
     */
    private fun setXiaomiDarkIcon(window: Window?, darkIcon: Boolean): Boolean {
        var result = false
        // All three reflected members and the window must exist; otherwise this returns false
        // without touching the window.
        if (xiaoMiDarkField != null && xiaoMiDarkModeFlagMethod != null && xiaoMiLayoutParamsClass != null && window != null) {
            try {
                xiaoMiDarkField?.isAccessible = true
                // The field is static, so the object passed to getInt is not used as a receiver.
                val darkModeFlag: Int = xiaoMiDarkField?.getInt(xiaoMiLayoutParamsClass) ?: 0
                // The first argument is the flag when dark icons are wanted, else 0; the second is
                // always the flag. For example, with flag F the call gets (F, F) or (0, F).
                val args = arrayOf<Any>(if (darkIcon) darkModeFlag else 0, darkModeFlag)
                ReflectInvokeProxy(
                    MethodInfo(
                        arrayOf(window, args),
                        "invoke",
                        arrayOf(Any::class.java, Array<Any>::class.java),
                        Any::class.java,
                        false,
                        true,
                        false
                    ).also {
                        it.setThat(xiaoMiDarkModeFlagMethod)                                 // 设置 that 对象
                        it.setCallerClass("com.talralor.genme.utils.StatusBarFontColorUtil");  // 设置 caller
                        it.setCallerPackage("com.talralor.genme.utils");                       // 设置 package
                        it.setCallerMethod("invoke");                                        // 设置 caller method
                        it.setSignature("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;"); // 设置 signature
                        it.setSourceFile("java.lang.reflect.Method")                    // 设置 that 全称
                    }
                ).invoke()
                result = true
            } catch (e: Exception) {
                result = false
            }
        }
        return result
    }

    /**
     * 设置View Systemui Flag
     */
    private fun applySystemUiFlags(activity: Activity, flags: Int) {
        // Assigning replaces every system UI flag already set on the decor view rather than adding
        // to them.
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = flags
        activity.window.statusBarColor = Color.TRANSPARENT
        // The vendor hooks always get true here, whatever flags were passed.
        setStatusBarDark(activity, true)
    }

    /**
     * 设置状态栏文字黑色
     */
    @SuppressLint("NewApi")
    fun setStatusBarDark(activity: Activity, darkIcon: Boolean) {
        //当前手机系统
        if (isXiaomi()) {
            //小米沉浸式
            //设置开启沉浸式
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The result is ignored; on failure the window keeps the added
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
            setXiaomiDarkIcon(activity.window, darkIcon)
        }
        // A separate if, but one manufacturer string can match only one of the two names.
        if (isMeizu()) {
            //魅族沉浸式
            setMeizuDarkIcon(activity, darkIcon)
        }
    }

    /**
     * 设置状态栏文字为黑色
     */
    fun setLightStatusBar(activity: Activity) {
        // LIGHT_STATUS_BAR asks for dark status bar icons, while LAYOUT_STABLE and
        // LAYOUT_FULLSCREEN let content draw beneath the status bar.
        val flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        applySystemUiFlags(activity, flag)
    }

    /**
     * 小米状态栏暗色模式标志字段
     */
    private val xiaoMiDarkField: Field? by lazy {
        // Null whenever the vendor LayoutParams class could not be loaded.
        xiaoMiLayoutParamsClass?.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
    }

    /**
     * 获取小米 layout params 类
     */
    private val xiaoMiLayoutParamsClass: Class<*>? by lazy {
        try {
            // The escaped $ makes the string name the nested LayoutParams class inside
            // MiuiWindowManager.
            Class.forName("android.view.MiuiWindowManager\$LayoutParams")
        } catch (e: ClassNotFoundException) {
            null
        }
    }

    /**
     * 获取设置小米手机状态栏字体颜色模式 window 方法
     */
    private val xiaoMiDarkModeFlagMethod: Method? by lazy {
        try {
            // Any lookup failure is logged and yields null, which turns off the Xiaomi path.
            Window::class.java.getMethod("setExtraFlags",
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        } catch (e: Exception) {
            Debug.g("StatusBarUtil", "e=$e ")
            null
        }
    }

    /**
     * 魅族设置状态栏暗色图标的方法
     */
    private val darkIconMethod: Method? by lazy {
        var method: Method? = null
        try {
            // When Activity has no such method the lookup throws, the exception is dropped, and
            // null is kept.
            method = Activity::class.java.getMethod("setStatusBarDarkIcon", Boolean::class.javaPrimitiveType)
        } catch (e: Exception) {}
        method
    }

    /**
     * Runs a java.lang.reflect.Method call described by a MethodInfo through the MethodInvocation
     * base.
     */
    class ReflectInvokeProxy(methodInfo: MethodInfo) : MethodInvocation(methodInfo) {
        @Throws(IllegalAccessException::class, IllegalArgumentException::class, InvocationTargetException::class)
        override fun proceed(): Any? {
            val args: Array<Any?> = args
            // args is the pair built by the callers: the receiver first, the argument array
            // second.
            val receiver = args[0]
            // The inner array is spread as varargs, so each element becomes one parameter of the
            // target method.
            val arguments = args[1] as Array<Any?>?
            return (that as Method).invoke(receiver, *(arguments as Array<out Any?>))
        }

        @Throws(Throwable::class)
        override fun redirect(): Any? {
            // Hands this invocation to TelephonyInvokeAspect.invokeTelephonyMethod and returns
            // whatever it returns.
            return TelephonyInvokeAspect.invokeTelephonyMethod(this)
        }

    }

}
