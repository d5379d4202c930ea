/*
 * Makes an Activity translucent at runtime by calling non-public Activity members through
 * reflection. It reads the activity's options with getActivityOptions, finds the nested
 * TranslucentConversionListener type, and calls convertToTranslucent with a null listener and
 * those options. Both calls go through ReflectiveInvokeCall, whose proceed() runs Method.invoke
 * and whose redirect() hands off to an aspect. Any failure is caught and ignored, leaving the
 * activity unchanged.
 */
package com.talralor.genme.utils

import android.app.Activity
import android.app.ActivityOptions
import app.aspect.TelephonyInvokeAspect
import com.renvozo.library.mtajx.runtime.MethodInvocation
import com.renvozo.library.mtajx.runtime.MethodInfo
import java.lang.reflect.Method

object TranslucentUtils {

    /**
     * 使透明化有效
     */
    fun makeTranslucent(activity: Activity) {
        convertToTranslucentInternal(activity)
    }


    private fun convertToTranslucentInternal(activity: Activity) {
        try {
            // getDeclaredMethod only finds methods declared on Activity itself, not on its
            // subclasses or superclasses.
            var method = Activity::class.java.getDeclaredMethod(TranslucentMethodName.ACTIVITY_OPTION)
            method.isAccessible = true
            // args[0] is the activity, used as receiver. The empty args[1] means no arguments. The
            // result is the options object, or null.
            val options = ReflectiveInvokeCall(
                MethodInfo(
                    arrayOf(activity, arrayOfNulls<Any>(0)),
                    "invoke",
                    arrayOf(Any::class.java, Array<Any>::class.java), Any::class.java,
                    false,
                    true, false
                ).apply {
                    setThat(method)
                    setCallerClass("com.talralor.genme.utils.TranslucentUtils")
                    setCallerPackage("com.talralor.genme.utils")
                    setCallerMethod("invoke")
                    setSignature("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;")
                    setSourceFile(Method::class.java.name)
                }
            ).invoke()

            var translucentConversionListenerClass: Class<*>? = null
            // The last nested class whose simple name contains the listener name is kept. If none
            // matches, the variable stays null.
            for (clazz in Activity::class.java.declaredClasses) {
                if (clazz.simpleName.contains(TranslucentMethodName.TRANSLUCENT_CONV_LISTENER)) {
                    translucentConversionListenerClass = clazz
                }
            }

            method = Activity::class.java.getDeclaredMethod(
                TranslucentMethodName.CONVERT_FROM_TRANSLUCENT, translucentConversionListenerClass,
                ActivityOptions::class.java
            )
            method.isAccessible = true
            // arrayOf(null, options) becomes the two arguments: a null listener and the options
            // from the first call.
            ReflectiveInvokeCall(
                MethodInfo(
                    arrayOf(
                        activity,
                        arrayOf(null, options)
                    ),
                    "invoke",
                    arrayOf(Any::class.java, Array<Any>::class.java), Any::class.java,
                    false,
                    true, false
                ).apply {
                    setThat(method)
                    setCallerClass("com.talralor.genme.utils.TranslucentUtils")
                    setCallerPackage("com.talralor.genme.utils")
                    setCallerMethod("invoke")
                    setSignature("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;")
                    setSourceFile(Method::class.java.name)
                }
            ).invoke()
        } catch (ex: Throwable) {
            // do nothing
        }
    }

    /**
     * Names of the Activity members that are looked up reflectively.
     */
    private object TranslucentMethodName {
        const val ACTIVITY_OPTION = "getActivityOptions"
        const val CONVERT_FROM_TRANSLUCENT = "convertToTranslucent"
        const val TRANSLUCENT_CONV_LISTENER = "TranslucentConversionListener"
    }

    /**
     * proceed() expects that to be a Method, args[0] the receiver, and args[1] an Object array of
     * arguments.
     */
    open class ReflectiveInvokeCall(info: MethodInfo) : MethodInvocation(info) {

        override fun redirect(): Any? {
            return TelephonyInvokeAspect.invokeTelephonyMethod(this)
        }

        override fun proceed(): Any? {
            return (that as Method).invoke(args[0], *(args[1] as Array<Any?>))
        }
    }
}
