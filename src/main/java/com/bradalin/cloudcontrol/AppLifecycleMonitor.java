/*
 * Turns content-provider change notifications into foreground and background signals. onChange
 * reads a numeric key query parameter from the changed URI and passes it to onSwitchCode.
 * onSwitchCode posts work to TaskExecutor for two injected targets: the task target set by inject
 * and the lifecycle target set through getLifecycleInjector. Both targets must be injected before
 * notifications arrive, or dispatch does nothing.
 */
package com.bradalin.cloudcontrol;

import android.database.ContentObserver;
import android.net.Uri;
import android.text.TextUtils;

import executor.TaskExecutor;
import callback.EffectCallback;
import callback.EffectEvent;
import callback.InjectTarget;
import callback.LifecycleListener;
import teemo.report.AbLog;

public class AppLifecycleMonitor extends ContentObserver implements EffectCallback<EffectEvent>{

    private static final AppLifecycleMonitor instance = new AppLifecycleMonitor();

    private InjectTarget<EffectEvent> taskSource;
    private InjectTarget<LifecycleListener> lifecycleSource;
    private final EffectCallback<LifecycleListener> lifecycleInjector =
            new EffectCallback<LifecycleListener>() {
                @Override
                public void inject(InjectTarget<LifecycleListener> source) {
                    lifecycleSource = source;
                }
            };

    private AppLifecycleMonitor() {
        // A null Handler means onChange is called directly rather than posted to a Handler.
        super(null);
    }

    private void dispatchTask(final int task) {
        // Nothing is queued when no target is injected or it is empty; the field is read again
        // when the runnable runs.
        if (taskSource != null && taskSource.size() > 0) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    taskSource.get().onAction(task);
                }
            });
        }
    }

    private void dispatchLifecycle(final boolean foreground) {
        if (lifecycleSource != null && lifecycleSource.size() > 0) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (foreground) {
                        lifecycleSource.get().onForeground();
                    } else {
                        lifecycleSource.get().onBackground();
                    }
                }
            });
        }
    }

    public static AppLifecycleMonitor getInstance() {
        return instance;
    }

    public EffectCallback<LifecycleListener> getLifecycleInjector() {
        return lifecycleInjector;
    }

    public void onSwitchCode(int code) {
        boolean foreground;
        // Code 102 maps to foreground and task 102, code 103 to background and task 101; any other
        // code returns before any dispatch.
        if (code == 102) {
            foreground = true;
            dispatchTask(102);
        } else if (code == 103) {
            foreground = false;
            dispatchTask(101);
        } else {
            return;
        }
        dispatchLifecycle(foreground);
    }

    @Override
    public void inject(InjectTarget<EffectEvent> source) {
        this.taskSource = source;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        AbLog.debugFormat("AppLifecycleMonitor", "On provider changed:%s", uri);
        if (uri == null)
            return;
        final String value = uri.getQueryParameter("key");
        if (TextUtils.isEmpty(value))
            return;
        // A key such as abc fails parsing and is logged instead of thrown from the observer.
        try {
            onSwitchCode(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            AbLog.errorWithThrowable("AppLifecycleMonitor", "", e);
        }
    }

}
