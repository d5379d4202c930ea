/*
 * Registers shader-parameter objects with native code by passing each one's native handle to a
 * private native method, and exposes native unregistration by shader id. The list and varargs
 * overloads funnel into the single-object overload, which rejects null.
 */
package com.renvozo.opengl;

import androidx.annotation.Keep;

import com.renvozo.debug.Logger;

import java.security.InvalidParameterException;
import java.util.List;

@Keep
public final class Graphics {
    private static final String TAG = "Graphics";
    private static native boolean registerShaderParam(long shaderParam);

    public native static void unregisterShaderParam(int nShaderID);

    /**
     * Copies the list into an array and uses the varargs overload, so its null-skipping and result
     * rules apply.
     */
    public static boolean registerShaderParam(List<GLShaderParam> paramList) {
        GLShaderParam[] p = new GLShaderParam[paramList.size()];
        paramList.toArray(p);
        return registerShaderParam(p);
    }

    /**
     * Null entries are skipped. The result reflects only the last non-null param: for [a failing,
     * b succeeding] it returns true. It returns false for an empty or all-null input. Each failure
     * is logged with its id.
     */
    public static boolean registerShaderParam(GLShaderParam... shaderParam) {
        boolean res = false;
        for (GLShaderParam param : shaderParam) {
            if (null != param) {
                res = registerShaderParam(param);
                if (!res)
                    Logger.error(TAG, "registerShaderParam " + param.getId() + " fail!");
            }
        }
        return res;
    }

    /**
     * Throws NullPointerException for null input instead of returning false.
     */
    public static boolean registerShaderParam(GLShaderParam param) throws NullPointerException, InvalidParameterException {
        if (null == param) {
            throw new NullPointerException("parse param must not be null");
        }
        return registerShaderParam(param.getNativeContext());
    }
}
