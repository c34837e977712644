package com.garrino.asset.manager;

/**
 * Follows the media download of one item, on the main thread: onStart, onProgress (percent),
 * then onSuccess, or onStop when it failed.
 */
public interface DownloadCallback {

    void onStart();

    void onProgress(int progress);

    void onSuccess();

    void onStop();
}
