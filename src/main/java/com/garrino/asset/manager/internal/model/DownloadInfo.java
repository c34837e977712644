package com.garrino.asset.manager.internal.model;

/**
 * State of the media download of one content item (a quiz): status and progress in percent.
 */
public class DownloadInfo {

    private final int id;
    private final DownloadStatus status;
    private final int progress;

    public DownloadInfo(int id, DownloadStatus status, int progress) {
        this.id = id;
        this.status = status;
        this.progress = progress;
    }

    public int getId() {
        return id;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }
}
