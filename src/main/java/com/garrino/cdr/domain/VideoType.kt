package com.garrino.cdr.domain

/**
 * Kind of video a lesson holds; NONE when it has none.
 */
enum class VideoType {
    NONE,
    VR,
    YOUTUBE,
    MP4
}
