/*
 * Starts and refreshes GID retrieval from process start and app lifecycle events, doing the
 * retrieval only when the core reports isFromGdprDebug.
 */
package com.bradalin.cloudcontrol;

import com.renvozo.library.analytics.gid.GidManager;

import tracking.EventTracker;
import analytics.collector.Tracker;
import effects.api.EffectConfigProvider;
import callback.NodeEvent;
import callback.LifecycleListener;
import component.ProcessStartListener;
import teemo.report.ReportGate;
import teemo.TeemoCore;

public class GidTriggerController implements ProcessStartListener, LifecycleListener {

    /**
     * Static, so every controller registers the same Tracker under the TeemoGid name.
     */
    private static final EventTracker gidCallback = new Tracker();

    private boolean firstStart = true;

    @Override
    public void onProcessStart(NodeEvent<String> t) {
        if (!ReportGate.isContextReady("GidTrigger", "onProcessStart"))
            return;
        // Registration happens whenever the context gate passes, before the core checks that may
        // return early.
        GidManager.registerCallback("TeemoGid", gidCallback);
        TeemoCore core = TeemoCore.getInstance();
        if (core == null || !core.isFromGdprDebug())
            return;
        final GidManager gid = GidManager.instance;
        gid.bindCore(core);
        EffectConfigProvider configProvider = core.getCloudControl();
        if (configProvider != null)
            GidManager.setConfigName(configProvider.getName());
        gid.requestGid(core.getContext(), core, false, false, 0, true);
    }

    @Override
    public void onForeground() {
        GidManager.instance.bindCore(TeemoCore.getInstance());
        // The first foreground clears firstStart even when the core is null or the debug check
        // fails, so no later foreground refreshes the GID.
        if (firstStart) {
            firstStart = false;
            TeemoCore core = TeemoCore.getInstance();
            if (core != null && core.isFromGdprDebug()) {
                GidManager.refreshGid(core);
            }
        }
    }

    @Override
    public void onBackground() {

    }
}
