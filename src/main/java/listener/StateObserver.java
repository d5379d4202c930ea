package listener;

import download.DownloadState;

/**
 * Told when the download state stored under its id changes.
 */
public interface StateObserver {
    void onStateChanged(DownloadState state);
}
