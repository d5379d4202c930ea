/*
 * Configures the A/B testing module: a Builder gathers settings, and start passes them to
 * AppConfig in one chain that ends with apply. Starting before TeemoCore has a device id and
 * getAppKey2 value only logs a notice, and setup goes on. startReceiver registers
 * TeemoBroadcastReceiver on TeemoCore's context and does nothing if that context is not yet
 * available.
 */
package teemo.extend;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.predefined.AppConfig;
import app.predefined.PredefinedEntry;
import teemo.TeemoCore;
import teemo.report.AbLog;

import com.renvozo.library.abtesting.ABTestingConstants$ENV_P_TYPE;
import com.renvozo.library.abtesting.ABTestingConstants$INIT_MODES;

public class TeemoExtend {
    public static Builder builder(@NonNull Context context) {
        return new Builder(context);
    }

    private static void applyConfig(Builder params) {
        TeemoCore core = TeemoCore.getInstance();
        // A missing core, device id or getAppKey2 value is logged but not enforced; the config is
        // applied anyway.
        if (core == null || TextUtils.isEmpty(core.getDeviceId()) || TextUtils.isEmpty(core.getAppKey2())) {
            AbLog.info("TeemoExtend", "init: ab is init before teemo ready! may something happen");
        }

        // Only initMode, forceSync and enabled have setters in Builder; the other fields stay
        // null, 0 or false unless code in the same package assigns them.
        AppConfig.with(params.context)
                .setEnabled(params.enabled)
                .setInitMode(params.initMode)
                .setModules(params.modules)
                .setForceSync(params.forceSync)
                .setEnvType(params.envType)
                .setAppKey(params.appKey)
                .setChannel(params.channel)
                .setFlags(params.flags)
                .setAllowed(params.allowed)
                .apply();
    }

    public static void startReceiver() {
        TeemoCore core = TeemoCore.getInstance();
        // Registration is skipped while TeemoCore has no context, so a later call is needed once
        // it does.
        if (core == null || core.getContext() == null) {
            AbLog.warning("TeemoExtend_startReceiverBroadcast", "TeemoContext.instance() == null || instance.getContext() == null");
            return;
        }
        // register ignores repeat calls once a receiver exists.
        TeemoBroadcastReceiver.register(TeemoCore.getInstance().getContext());
    }

    public static final class Builder {

        protected Context context;
        protected String appKey;
        protected ABTestingConstants$ENV_P_TYPE envType;
        protected String channel;
        protected byte flags;
        protected boolean enabled;
        protected ABTestingConstants$INIT_MODES initMode;
        protected boolean forceSync;
        protected PredefinedEntry[] modules;
        protected Boolean allowed;

        @Deprecated
        protected int limit = 20;


        protected Builder(@NonNull Context context) {
            // The application context is stored so the builder does not hold the caller's context.
            this.context = context.getApplicationContext();
        }

        public Builder setInitMode(ABTestingConstants$INIT_MODES initMode) {
            this.initMode = initMode;
            return this;
        }

        public Builder setForceSync(boolean forceSync) {
            this.forceSync = forceSync;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public void start() {
            // No checks beyond the TeemoCore readiness notice in applyConfig are made.
            TeemoExtend.applyConfig(this);
        }

    }
}
