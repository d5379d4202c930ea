/*
 * Writable JSON storage that, after each save, calls overlayWith on an optional backup file,
 * passing it the main file.
 */
package storage;

import java.io.IOException;

import files.SharedFile;
import logging.SdkLog;

class MainProcessJsonStorage extends AbstractJsonStorage {
    private final SharedFile backupFile;

    MainProcessJsonStorage(SharedFile file, SharedFile backupFile) {
        super(file);
        this.backupFile = backupFile;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    protected void saveJson() {
        super.saveJson();

        SharedFile backupFile = this.backupFile;
        // A null backup skips this step. A backup failure is only logged and does not set dirty
        // again.
        if (backupFile != null) {
            try {
                backupFile.overlayWith(file);
            } catch (IOException e) {
                SdkLog.error("MainProcessStorage", "Failed overlay to backup file:" + backupFile.getName());
            }
        }
    }
}
