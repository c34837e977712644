package com.garrino.cdr.domain.streamingvideo

import java.util.Date

/**
 * Only title may be null; scheduleStartTime is required even when status is NONE.
 */
class LiveVideo(
        val title: String?,
        val status: Status,
        val thumbnailUrl: String,
        val videoId: String,
        val scheduleStartTime: Date
) {
    enum class Status {
        NONE,         //Nothing to display
        UP_COMING,    //Live video is published but will begin at scheduleStartTime
        LIVE          //Live video is running
    }
}
