/*
 * Snapshots switch states, privacy controls, sensitive data levels and granted permissions into
 * two JSON wrappers and saves both as strings through EventDatabase.saveParams. The single
 * refreshTask does all the work: the constructor and updateSwitchers run it on the calling thread,
 * while refreshAsync hands it to TaskExecutor. The wrappers keep their keys between runs, so each
 * refresh overwrites the previous values.
 */
package analytics.collector;

import android.Manifest;

import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.analytics.base.content.SensitiveData;
import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.analytics.sdk.db.EventContentProvider;

import org.json.JSONObject;

import analytics.permission.PermissionChecker;

import app.device.JsonWrapper;

import executor.TaskExecutor;

import teemo.TeemoCore;

import component.DeviceInfoSource;
import component.Releasable;

/**
 * 设备信息收集器
 */
public class DeviceInfoCollector implements DeviceInfoSource, Releasable {

    public DeviceInfoCollector() {
        // Field initializers, including the wrappers declared further down, run before this body,
        // so the first refresh finds both wrappers ready.
        refreshTask.run();
    }

    @Override
    public void updateSwitchers(Switcher... switchers) {
        // The passed switchers are ignored; every value is read again from TeemoCore.
        refreshTask.run();
    }

    @Override
    public void refreshAsync() {
        TaskExecutor.getInstance().execute(refreshTask);
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            TeemoCore core = TeemoCore.getInstance();
            // Without a core nothing is written or saved, and values from an earlier run stay in
            // place.
            if (core == null) {
                return;
            }

            // Each wrapper is locked while its own keys are written and while it is saved.
            synchronized (appStateParams) {
                appStateParams.put("s_app_list", core.isSwitchEnabled(Switcher.APP_LIST) ? "1" : "0");
                appStateParams.put("s_gps", core.isSwitchEnabled(Switcher.LOCATION) ? "1" : "0");
                appStateParams.put("s_wifi", core.isSwitchEnabled(Switcher.WIFI) ? "1" : "0");
                appStateParams.put("s_network", core.isSwitchEnabled(Switcher.NETWORK) ? "1" : "0");
                appStateParams.put("s_auto_location", core.isLegacyMode() ? "1" : "0");

                final PrivacyControl[] controls = PrivacyControl.values();

                for (int i = 0; i < controls.length; ++i) {
                    // Each privacy control is stored under its own name as "1" when enabled and
                    // "0" otherwise.
                    appStateParams.put(controls[i].getName(), core.isPrivacyControlEnabled(controls[i]) ? "1" : "0");
                }

                final SensitiveData[] datas = SensitiveData.values();

                for (int i = 0; i < datas.length; ++i) {
                    // Sensitive data levels are stored as the ordinal of the control value, so a
                    // value at ordinal 2 is saved as "2".
                    appStateParams.put(datas[i].getName(), String.valueOf(core.getSensitiveDataControl(datas[i]).ordinal()));
                }
            }

            synchronized (permissionParams) {
                // Each permission check has its own try, so a failing check leaves only that key
                // at its previous value, or absent on the first run, while the other keys are
                // still updated.
                try {
                    permissionParams.put("p_sdcard", PermissionChecker.hasPermission(core.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ? "1" : "0");
                } catch (Exception e) {
                    // Just give it a try
                }

                try {
                    permissionParams.put("p_imei", PermissionChecker.hasPermission(core.getContext(), Manifest.permission.READ_PHONE_STATE) ? "1" : "0");
                } catch (Exception e) {
                    // Just give it a try
                }

                try {
                    permissionParams.put("p_wifi", PermissionChecker.hasPermission(core.getContext(), Manifest.permission.ACCESS_WIFI_STATE) ? "1" : "0");
                } catch (Exception e) {
                    // Just give it a try
                }

                try {
                    permissionParams.put("p_location", PermissionChecker.hasPermission(core.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ? "1" : "0");
                } catch (Exception e) {
                    // Just give it a try
                }
            }

            // Both locks are taken, appStateParams first, so the two strings saved together come
            // from finished writes to both wrappers.
            synchronized (appStateParams) {
                synchronized (permissionParams) {
                    EventDatabase.saveParams(appStateParams.toString(), permissionParams.toString());
                }
            }
        }
    };

    @Override
    public void release() {
        // NOT USED
    }

    private final JsonWrapper.JsonObjectWrapper appStateParams = JsonWrapper.wrap(new JSONObject());

    private final JsonWrapper.JsonObjectWrapper permissionParams = JsonWrapper.wrap(new JSONObject());
}
