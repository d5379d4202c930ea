/*
 * Receives analytics events sent by LocalBroadcastManager inside this process, checks their extras
 * and passes valid ones to Teemo.trackEvent. register queues creation of a single receiver on
 * TaskExecutor, and its constructor subscribes itself. onReceive wraps its arguments in a
 * MethodInfo and passes an OnReceiveInvocation to BroadcastReceiverAspect; the invocation's
 * proceed step runs onEventPost. An event is dropped when the action is wrong, extras are missing,
 * the id is empty, or the type, source or duration is out of range.
 */
package teemo.extend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.talralor.genme.aspect.BroadcastReceiverAspect;

import agent.Teemo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import executor.TaskExecutor;

import event.AnalyticsEvent;

import teemo.report.AbLog;

import java.io.Serializable;
import java.util.Map;

final class TeemoBroadcastReceiver extends BroadcastReceiver {

    private static TeemoBroadcastReceiver instance;

    public static void register(Context context) {
        // instance is checked here and again inside the task, because several calls can queue
        // tasks before the first one assigns it.
        if (instance != null) {
            return;
        }

        // The application context is captured so the long-lived receiver does not keep the
        // caller's context.
        final Context appContext = context.getApplicationContext();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (instance == null) {
                    instance = new TeemoBroadcastReceiver(appContext);
                }
            }
        });
    }

    /**
     * 初始化{@link TeemoBroadcastReceiver}实例
     *
     * @param context 上下文
     */
    private TeemoBroadcastReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renvozo.library.analytics.ACTION_EVENT_POST");
        // Only broadcasts sent through LocalBroadcastManager in this process reach the receiver,
        // not system-wide broadcasts.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);

        AbLog.info("TeemoBroadcastReceiver", "Initialization completed!");
    }

    /**
     * 触发事件上传
     *
     * @param context 上下文
     * @param intent  Teemo本地广播接收Intent
     */
    public void onEventPost(Context context, Intent intent) {
        // onEventPost is public, so the action is checked here as well as by the registered
        // filter.
        if (!"com.renvozo.library.analytics.ACTION_EVENT_POST".equals(intent.getAction())) {
            return;
        }

        Bundle data = intent.getExtras();
        if (null == data) {
            return;
        }

        // 检测 eventId
        String eventId = data.getString("KEY_LOG_EVENT_ID", null);
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        // 检查 eventType
        int eventType = data.getInt("KEY_LOG_EVENT_TYPE", 1);
        // A missing type defaults to 1 and passes; only an explicit value of 0 or less drops the
        // event.
        if (eventType <= 0) {
            return;
        }

        // 检查 eventSource
        int eventSource = data.getInt("KEY_LOG_EVENT_SOURCE", 3);
        // A missing source defaults to 3; 0 is accepted and negative values are dropped.
        if (eventSource < 0) {
            return;
        }

        // 检测 eventDuration
        long eventDuration = data.getLong("KEY_LOG_EVENT_DURATION", 0L);
        // A missing duration counts as 0 and passes.
        if (eventDuration < 0L) {
            return;
        }

        // 检测 eventFlags
        int eventFlags = data.getInt("KEY_EVENT_FLAGS", 0);

        // 检测 eventParams
        Serializable params = data.getSerializable("KEY_LOG_EVENT_PARAMS");
        Map<?, ?> eventParams = null;
        // Params must be a Map whose every key is a String and every value is a String or
        // String[]. A single bad entry, including a null value, discards all params, but the event
        // is still tracked.
        if (null != params && params instanceof Map<?, ?>) {
            try {
                eventParams = (Map<?, ?>) params;
                for (Map.Entry<?, ?> entry : eventParams.entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    if (!String.class.isInstance(key) || !(String.class.isInstance(value) || String[].class.isInstance(value))) {
                        eventParams = null;
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception while checking the map also drops the params.
                AbLog.warning("TeemoBroadcastReceiver", "" + e);
                eventParams = null;
            }
        }

        AnalyticsEvent.EventParam[] eventParams2 = null;
        if (null != eventParams) {
            // Every entry passed the check above, so each slot of the array is filled.
            eventParams2 = new AnalyticsEvent.EventParam[eventParams.size()];

            int index = 0;
            for (Map.Entry<?, ?> entry : eventParams.entrySet()) {
                Object value = entry.getValue();

                if (String.class.isInstance(value)) {
                    eventParams2[index++] = new AnalyticsEvent.EventParam((String) entry.getKey(), (String) value);
                } else if (String[].class.isInstance(value)) {
                    eventParams2[index++] = new AnalyticsEvent.EventParam((String) entry.getKey(), (String[]) value);
                }
            }
        }

        // eventParams2 is null when no params were sent or when they failed the check.
        Teemo.trackEvent(eventType, eventSource, eventId, eventDuration, eventFlags, eventParams2);
        AbLog.debug("TeemoBroadcastReceiver", "Receive event:%s T[%s] S[%s] D[%s] F[%s] P:%s", eventId, eventType, eventSource, eventDuration, eventFlags, eventParams);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // 经切面运行时转发，最终由 onEventPost 处理
            MethodInfo methodInfo = new MethodInfo(new Object[]{context, intent}, "onReceive",
                    new Class[]{Context.class, Intent.class}, void.class, false, false, false);
            methodInfo.setTarget(this);
            methodInfo.setClassName("com.renvozo.library.analytics.extend.a");
            methodInfo.setPackageName("com.renvozo.library.analytics.extend");
            methodInfo.setMethodName("onReceive");
            methodInfo.setDescriptor("(Landroid/content/Context;Landroid/content/Intent;)V");
            methodInfo.setCallerClassName("com.renvozo.library.analytics.extend.a");
            methodInfo.setCaller(this);
            new OnReceiveInvocation(methodInfo).invoke();
        } catch (Throwable throwable) {
            // Any Throwable from the aspect or from onEventPost reaches the caller unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // 不包装地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as it is. The
        // RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }

    /**
     * proceed reads the argument array in the order onReceive built it: the context at index 0 and
     * the intent at index 1.
     */
    public static class OnReceiveInvocation extends MethodInvocation {
        public OnReceiveInvocation(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = this.getArgs();
            Context context = (Context) args[0];
            Intent intent = (Intent) args[1];
            ((TeemoBroadcastReceiver) this.getThat()).onEventPost(context, intent);
            return null;
        }

        @Override
        public Object redirect() throws Throwable {
            // redirect passes control to BroadcastReceiverAspect.aroundOnReceive; that method
            // decides what runs around proceed.
            return BroadcastReceiverAspect.aroundOnReceive(this);
        }
    }
}
