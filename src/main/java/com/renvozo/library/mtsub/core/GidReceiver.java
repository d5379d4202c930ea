/*
 * Receives a broadcast whose extra carries a JSON-encoded identifier record, and passes the
 * record's id to the MTSub singleton. onReceive does not handle the intent itself. It packs its
 * arguments and method metadata into a MethodInfo, wraps that in an OnReceiveInvocation and calls
 * invoke. That invocation's redirect hands it to BroadcastReceiverAspect.aroundOnReceive, and its
 * proceed unpacks the arguments and calls handleGidChanged. Any throwable raised by invoke is
 * rethrown unchanged.
 */
package com.renvozo.library.mtsub.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtsub.MTSub;
import com.renvozo.library.mtsub.bean.GidInfo;
import com.renvozo.library.mtsub.core.gson.JsonUtils;
import com.talralor.genme.aspect.BroadcastReceiverAspect;

/**
 * 设备 ID 的广播
 */
public class GidReceiver extends BroadcastReceiver {

    /**
     * 处理设备 ID 变更
     */
    public void handleGidChanged(Context context, Intent intent) {
        // 取出设备 ID
        GidInfo gidInfo = JsonUtils.toBean(intent.getStringExtra("T_GID_INFO_CHANGED_EVENT"), GidInfo.class);
        // Skips the update when the extra is missing or empty, when it cannot be parsed (toBean
        // returns null), or when the record has no id. In each of these cases the current id is
        // kept.
        if (gidInfo != null && gidInfo.getmId() != null) {
            // 设置新的设备 ID
            MTSub.INSTANCE.setGid(gidInfo.getmId());
            Logger.debug("GidReceiver gid", gidInfo.getmId());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 通过切面转发到 handleGidChanged
        try {
            // Argument order here must match the casts in proceed: Context first, then Intent.
            MethodInfo methodInfo = new MethodInfo(new Object[]{context, intent}, "onReceive",
                    new Class[]{Context.class, Intent.class}, void.class, false, false, false);
            methodInfo.setTarget(this);
            methodInfo.setClassName("com.renvozo.library.mtsub.core.GidReceiver");
            methodInfo.setPackageName("com.renvozo.library.mtsub.core");
            methodInfo.setMethodName("onReceive");
            methodInfo.setMethodDescriptor("(Landroid/content/Context;Landroid/content/Intent;)V");
            methodInfo.setOwnerClassName("com.renvozo.library.mtsub.core.GidReceiver");
            methodInfo.setThat(this);
            new OnReceiveInvocation(methodInfo).invoke();
        } catch (Throwable throwable) {
            // sneakyThrow lets a checked Throwable from invoke leave this method, which declares
            // no checked exceptions, without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class OnReceiveInvocation extends MethodInvocation {
        public OnReceiveInvocation(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            // Reads the arguments back in the order onReceive packed them.
            Object[] args = getArgs();
            Context context = (Context) args[0];
            Intent intent = (Intent) args[1];
            ((GidReceiver) getThat()).handleGidChanged(context, intent);
            return null;
        }

        @Override
        public Object redirect() throws Throwable {
            return BroadcastReceiverAspect.aroundOnReceive(this);
        }
    }
}
