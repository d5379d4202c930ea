/*
 * Subclasses call generateParams first, then pass its map to their own signing step, which adds
 * entries to that same map and returns it.
 */
package com.renvozo.iab.googlepay.internal.network.request.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.renvozo.iab.googlepay.internal.network.annotation.Submit;
import com.renvozo.iab.googlepay.internal.network.request.params.CommonParamsManager;
import com.renvozo.secret.SigEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import billing3.BillingLog;
import util.ObjectFormatter;

/**
 * 1 将子类中标记 @Submit 注解的字段添加到请求参数 params 中
 * 2 为请求参数生成签名 SigEntity
 */
public class BaseRequest {
    /**
     * 1 将子类中标记 @Submit 注解的字段添加到请求参数 params 中
     * 2 为请求参数增补公共参数
     */
    public HashMap<String, String> generateParams(@NonNull Context context) {
        if (context == null) {
            BillingLog.warn("context can't be null!");
        }
        HashMap<String, String> params = new HashMap<>(16);

        try {
            // getFields returns only public fields, including inherited ones, so a @Submit field
            // must be public to be sent.
            Field[] fields = getClass().getFields();
            for (Field field : fields) {
                BillingLog.debug("[BillingManager] fields:" + field.getName());
                if (field.isAnnotationPresent(Submit.class)) {
                    Object value = field.get(this);
                    String temp;
                    // String values go in unchanged; anything else, including null, is converted
                    // through ObjectFormatter.
                    if(!(value instanceof String)){
                        temp = ObjectFormatter.format(value);
                    }else {
                        temp = (String) value;
                    }
                    params.put(field.getName(), temp);
                }
            }
        } catch (Exception e) {
            // On any reflection failure the fields gathered so far are returned without the common
            // parameters.
            BillingLog.error(Log.getStackTraceString(e));
            return params;
        }
        BillingLog.debug("[BillingManager] before addCommonParams: size():" + params.size());
        CommonParamsManager.getInstance().addCommonParams(context, params);
        return params;
    }


    /**
     * 用请求参数中的非空值生成签名
     */
    protected SigEntity getSignParams(@NonNull Context context, String path, HashMap<String, String> params) {
        if (context == null) {
            BillingLog.warn("context can't be null!");
        }
        // Only non-empty values are collected, without their keys, in HashMap iteration order,
        // which Java does not define.
        List<String> signParams = new ArrayList<>();
        for (Map.Entry<String, String> item : params.entrySet()) {
            if (!TextUtils.isEmpty(item.getValue())) {
                signParams.add(item.getValue());
            }
        }
        String[] paramsArr = new String[signParams.size()];
        paramsArr = signParams.toArray(paramsArr);

        SigEntity sig = SigEntity.generatorSig(path, paramsArr, "10001", context);
        return sig;
    }
}
