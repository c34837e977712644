package com.garrino.asset.manager.internal.model;

/**
 * Where a media download stands: not started (START), RUNNING, done (SUCCESS) or FAILED.
 */
public enum DownloadStatus {
    START,
    RUNNING,
    SUCCESS,
    FAILED
}
