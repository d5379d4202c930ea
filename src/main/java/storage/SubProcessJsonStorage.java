/*
 * Read-only view of a JSON store file. Each put is ignored and returns this without setting dirty,
 * so the idle handler never saves. The data reloads whenever the shared file reports a change.
 */
package storage;

import files.SharedFile;
import logging.SdkLog;

class SubProcessJsonStorage extends AbstractJsonStorage implements SharedFile.OnFileChangedListener {
    SubProcessJsonStorage(SharedFile file) {
        super(file);
        // Registered at construction, so change notices can arrive before init() has loaded the
        // file.
        this.file.addFileChangedListener(this);
    }

    @Override
    public KeyValueStorage putString(String key, String value) {
        return this;
    }

    @Override
    public KeyValueStorage putBoolean(String key, boolean value) {
        return this;
    }

    @Override
    public KeyValueStorage putInt(String key, int value) {
        return this;
    }

    @Override
    public KeyValueStorage putLong(String key, long value) {
        return this;
    }

    @Override
    public void onFileChanged(SharedFile file) {
        SdkLog.info("SubProcessStorage", "Start reload on file changed:" + file.getName());
        loadJson();
    }
}
