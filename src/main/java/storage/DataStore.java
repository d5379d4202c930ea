package storage;

import config.DataConfig;
import device.MdidInfo;

/**
 * Told by the analytics core when the device identifier changes.
 */
public interface DataStore extends DataConfig {
    void onMdidChanged(MdidInfo info);
}
