/*
 * Wraps intercepted calls so that any Throwable they throw becomes a null result instead of
 * propagating. One entry point also logs the failure under the "MethodAspect" tag, keeping the
 * original error as the cause and appending a short description of the target view to the message.
 */
package app.aspect;

import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.renvozo.pug.core.PugLog;

public class BitmapRecycleAspect extends PrivacyHookBase {

    public static Object proceedAndReportBitmapError(JoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Throwable e) {
            // The appended context is empty unless the intercepted object is a ConstraintLayout.
            PugLog.error("MethodAspect", new Throwable("BitmapRecycleError" + describeViewContext(joinPoint), e));
            return null;
        }
    }

    public static Object proceedSafely(JoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Throwable ignored) {
            return null;
        }
    }


    /**
     * 构建视图上下文描述信息，用于错误日志记录
     */
    private static String describeViewContext(JoinPoint joinPoint) {
        // A failure while describing the view is logged and yields an empty string, so building
        // the message never replaces the original error.
        try {
            Object that = joinPoint.getThat();
            if (that instanceof ConstraintLayout) {
                ConstraintLayout view = (ConstraintLayout) that;
                String errorMsg = "\n Context: " + view.getContext().getClass().getName();
                errorMsg += "\n Target: " + that;

                // 尝试获取父视图信息
                final ViewParent parent = view.getParent();
                if (parent != null) {
                    errorMsg += "\n Parent: " + parent;
                }
                return errorMsg;
            }
        } catch (Throwable e) {
            PugLog.error("MethodAspect", e);
        }
        return "";
    }
}
