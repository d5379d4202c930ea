package params;

import android.text.TextUtils;

import effects.EffectStatusProvider;
import storage.PrefKey;
import storage.StorageManager;

/**
 * Emergency state read from the stored emergency cloud control.
 */
public class StatusParams implements EffectStatusProvider {
    private final StorageManager storage;

    public StatusParams(StorageManager storage) {
        this.storage = storage;
    }

    @Override
    public boolean isEmergency() {
        return storage.isInitialized() && !TextUtils.isEmpty(storage.get(PrefKey.EMERGENCY_CLOUD_CONTROL));
    }
}
