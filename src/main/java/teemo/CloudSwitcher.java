/*
 * Decides whether each Switcher is on. Local switchers read a JSON config parsed from the
 * PrefKey.SWITCHER entry in StorageManager, and the per-switcher defaults from the constructor map
 * override what is stored. Cloud-control-only switchers are answered by TeemoCore's cloud control
 * instead. fetchCloudConfig builds cloudConfig and records its source text in appConfigJson,
 * loadCloudConfig parses again when the stored text changes, and cachedKeys remembers switchers
 * once they are found on. Listeners set through inject hear of changes via applySwitchers.
 */
package teemo;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import callback.EffectCallback;
import callback.EffectListener;
import callback.InjectTarget;

import com.renvozo.library.analytics.base.content.Switcher;

import component.ComponentBase;
import component.TaskExecutor;

import executor.TaskExecutors;

import teemo.report.AbLog;

import storage.PrefKey;
import storage.StorageManager;

import app.device.FieldUtils;
import app.device.JsonWrapper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class CloudSwitcher extends ComponentBase implements EffectCallback<EffectListener> {

    private final StorageManager gdprManager;
    /**
     * Text of the config last applied, compared against storage to detect a change.
     */
    private volatile String appConfigJson;
    private volatile JsonWrapper.JsonObjectWrapper cloudConfig;
    /**
     * Names of switchers seen on by the background check in isSwitcherOn; once added they are
     * never removed, so later calls answer true at once.
     */
    private final Set<String> cachedKeys = Collections.synchronizedSet(new HashSet<String>());

    private InjectTarget<EffectListener> listener;
    /**
     * Defaults per switcher; a present entry also forces that value over the stored config.
     */
    private final ArrayMap<Switcher, Boolean> switcherDefaults;

    /**
     * The map passed in is kept and changed in place; a null map becomes an empty one, and NETWORK
     * gets a default of true when the caller gave none.
     */
    public CloudSwitcher(@NonNull StorageManager manager,
                         ArrayMap<Switcher, Boolean> switchers) {
        this.gdprManager = manager;
        if (switchers == null) {
            switchers = new ArrayMap<>(0);
        }
        this.switcherDefaults = switchers;
        if (this.switcherDefaults.get(Switcher.NETWORK) == null) {
            this.switcherDefaults.put(Switcher.NETWORK, true);
        }
    }

    /**
     * Parses again only when storage holds non-empty text that differs from appConfigJson. If
     * fetchCloudConfig changed values and did not persist them, appConfigJson is the rewritten
     * text, so each later call parses the stored text again.
     */
    private void loadCloudConfig() {
        String conf = gdprManager.get(PrefKey.SWITCHER);
        if (!TextUtils.isEmpty(conf)
                && !FieldUtils.isEqual(conf, appConfigJson)) {
            fetchCloudConfig();
        }
    }

    /**
     * A switcher with no entry in the map defaults to false.
     */
    private boolean getDefaultSwitch(Switcher switcher) {
        Boolean defaultValue = switcherDefaults.get(switcher);
        if (defaultValue != null) {
            return defaultValue;
        }
        return false;
    }

    /**
     * With init, every given switcher is written with its default (false if absent), and the
     * result is true whenever at least one switcher is given. Otherwise only switchers with a map
     * entry that differs from the JSON value are rewritten; a missing key reads as false. Example:
     * defaults {NETWORK: true}, JSON without NETWORK's key, so false is read, true is written, and
     * true is returned.
     */
    private boolean applySwitcherValues(@NonNull JsonWrapper.JsonObjectWrapper jsonObjectWrapper, boolean init, Switcher... switchers) {
        if (jsonObjectWrapper == null) {
            AbLog.warn("PERM", "unknown json null");
            return false;
        }
        boolean ret = false;
        for (Switcher switcher : switchers) {
            if (init) {
                Boolean defaultValue = this.switcherDefaults.get(switcher);
                jsonObjectWrapper.putBoolean(
                        switcher.getName(),
                        defaultValue != null ? defaultValue : false);
                ret = true;
            } else {
                Boolean custom = this.switcherDefaults.get(switcher);
                if (custom != null && custom != jsonObjectWrapper.getBoolean(switcher.getName(), false)) {
                    jsonObjectWrapper.putBoolean(switcher.getName(), custom);
                    ret = true;
                }
            }
        }
        return ret;
    }

    private void notifyListener(Switcher... switchers) {
        InjectTarget<EffectListener> target = this.listener;
        // Nothing is sent until at least one listener is held by the injected target.
        if (target != null && target.count() > 0) {
            target.get().onSwitchersChanged(switchers);
        }
    }

    public void applySwitchers(Switcher... switchers) {
        notifyListener(switchers);
    }

    TaskExecutor getExecutor() {
        return TaskExecutors.getDefault();
    }

    boolean isConfigMissing() {
        return this.cloudConfig == null;
    }

    void fetchCloudConfig() {
        String config;
        JsonWrapper.JsonObjectWrapper parsed = null;
        if (!TextUtils.isEmpty(config = gdprManager.get(PrefKey.SWITCHER))
                && (parsed = JsonWrapper.parse(config)) != null) {
            // Only stored text that parses is used here; otherwise the defaults below apply.
            cloudConfig = parsed;
            if (applySwitcherValues(
                    cloudConfig,
                    false,
                    Switcher.NETWORK,
                    Switcher.LOCATION,
                    Switcher.WIFI,
                    Switcher.APP_LIST)
            ) {
                this.appConfigJson = cloudConfig.toString();
                TeemoCore core = TeemoCore.getInstance();
                // Rewritten config is written back to storage only when the core reports debug
                // through isFromGdprDebug; otherwise it lives only in memory.
                if (core != null && core.isFromGdprDebug()) {
                    gdprManager.put(PrefKey.SWITCHER, this.appConfigJson);
                }
            } else {
                // No value changed, so the stored text itself is the applied text.
                this.appConfigJson = config;
            }
        } else {
            // Nothing usable is stored, so the config is built from defaults alone and is not persisted.
            JSONObject object = new JSONObject();
            JsonWrapper.JsonObjectWrapper jsonWrapper = JsonWrapper.wrap(object);
            applySwitcherValues(
                    jsonWrapper,
                    true,
                    Switcher.NETWORK,
                    Switcher.LOCATION,
                    Switcher.WIFI,
                    Switcher.APP_LIST
            );
            this.appConfigJson = jsonWrapper.toString();
            this.cloudConfig = jsonWrapper;
        }
    }

    public boolean isSwitcherOn(@NonNull final Switcher switcher) {
        if (!switcher.isCloudControlOnly()) {
            // Only a positive result is cached, so a switcher once seen on keeps answering true
            // even if the stored config later turns it off.
            if (this.cachedKeys.contains(switcher.getName())) {
                return true;
            }
            ensureInitialized();
            loadCloudConfig();
            boolean open = cloudConfig.getBoolean(switcher.getName(), getDefaultSwitch(switcher));
            if (open) {
                // The config is checked again on the executor before caching, so the key is added
                // only if the switcher is still on when the task runs.
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (cloudConfig.getBoolean(switcher.getName(),
                                getDefaultSwitch(switcher))) {
                            cachedKeys.add(switcher.getName());
                        }
                    }
                });
            }
            return open;
        } else {
            TeemoCore core = TeemoCore.getInstance();
            if (core == null) {
                return false;
            }
            // LOCATION is always reported off on this path, whatever cloud control says.
            if (switcher == Switcher.LOCATION) {
                return false;
            }
            return core.getCloudControl().isSwitchEnabled(switcher);
        }
    }

    @Override
    public void releaseAll() {
        // Builds the config before the base release runs, so isInitialized reports true
        // afterwards.
        fetchCloudConfig();
        super.releaseAll();
    }

    @Override
    public void inject(InjectTarget<EffectListener> target) {
        this.listener = target;
    }

    @Override
    public boolean isInitialized() {
        return !isConfigMissing();
    }
}
