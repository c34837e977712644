/*
 * Converts a stored lesson record into the domain Lesson for one user. The user's status is
 * translated enum to enum, and one video is chosen with VR taking precedence over YouTube and
 * YouTube over MP4. The first video tag is stripped from the content. The highlight and premium
 * flags and the quiz id are read from meta columns, with defaults when a column is absent or has
 * the wrong type.
 */
package com.garrino.cdr.data.mapper

import com.garrino.cdr.data.equalsIgnoreCase
import com.garrino.cdr.domain.VideoType
import com.garrino.cdr.domain.lesson.Lesson
import com.garrino.learning.core.data.LessonDataBase
import com.garrino.learning.core.data.MediaDataBase
import com.garrino.learning.core.data.common.Status
import java.util.regex.Pattern

/**
 * Meta column keys read through getColumn; string values are compared case-insensitively against
 * TRUE or PREMIUM.
 */
private const val META_HIGHLIGHT = "meta_highlight"
private const val META_SUBTOPIC_QUIZ_LINK = "meta_quiz_associe_cdr"
private const val META_VIDEO_360 = "meta_video_360"
private const val TRUE = "true"
private const val META_ACCESS_TYPE = "meta_access_type"
private const val PREMIUM = "Payant"

/**
 * The status depends on userId, so the same record can map to a different status for each user.
 */
fun lessonMapper(userId: Int, lessonDatabase: LessonDataBase): Lesson {
    val status = when (lessonDatabase.getStatus(userId)) {
        Status.END -> com.garrino.cdr.domain.Status.END
        Status.PROGRESS -> com.garrino.cdr.domain.Status.PROGRESS
        Status.READY -> com.garrino.cdr.domain.Status.READY
        Status.NOT_DEFINED -> com.garrino.cdr.domain.Status.NOT_DEFINED
    }

    val vrVideo = isVrVideo(lessonDatabase)
    val videoYoutubeList = lessonDatabase.youtube
    // Stays NONE whenever no media is found, which goes with an empty videoUrl.
    var videoType = VideoType.NONE
    // A VR lesson uses the first YouTube url unchanged, or empty when there is none, without
    // falling back to MP4. Any other lesson uses the id extracted from its first YouTube entry,
    // and only when there is no YouTube entry does it use the first MP4's okulusId.
    val videoUrl = if (vrVideo) {
        if (videoYoutubeList.isNotEmpty()) {
            videoType = VideoType.VR
            videoYoutubeList.first().url
        } else {
            ""
        }
    } else {
        if (videoYoutubeList.isNotEmpty()) {
            videoType = VideoType.YOUTUBE
            // Yields null when the url holds no recognizable id; videoType is YOUTUBE regardless.
            getIdFromYoutubeVideo(videoYoutubeList[0])
        } else {
            val videoList = lessonDatabase.videos
            if (videoList.isNotEmpty()) {
                videoType = VideoType.MP4
                videoList.first().okulusId
            } else {
                ""
            }
        }
    }

    // Arguments are positional, so their order must match the Lesson constructor's parameters.
    return Lesson(
        lessonDatabase.id,
        lessonDatabase.name,
        removeTagVideo(lessonDatabase.content),
        status,
        isHighlight(lessonDatabase),
        isPremiumAccess(lessonDatabase),
        videoType,
        videoUrl,
        getSubtopicQuizId(lessonDatabase)
    )
}

/**
 * Maps every record with the same userId and keeps the input order.
 */
fun lessonListMapper(userId: Int, lessonDatabase: List<LessonDataBase>): List<Lesson> =
    lessonDatabase.map { lessonMapper(userId, it) }

/** remove video tag from content **/
private fun removeTagVideo(content: String): String {
    var result = content
    if (content.contains("<video")) {
        val firstIndex = content.indexOf("<video")
        // Searching from firstIndex + 6 skips "<video" itself, so "video>" matches the end of
        // "</video>". For example, "a<video src=x></video>b" gives firstIndex 1 and closeIndex 16,
        // so the tag is removed and the result is "ab".
        val closeIndex = content.indexOf("video>", firstIndex + 6)
        // With no closing tag, the content is returned unchanged.
        if (closeIndex >= 0) {
            val lastIndex = closeIndex + 6
            val videoTag = content.substring(firstIndex, lastIndex)
            // Every identical copy of this tag is removed; a second video tag written differently
            // stays.
            result = content.replace(videoTag, "")
        }
    }
    return result
}

private fun isVrVideo(lessonDataBaseEntity: LessonDataBase): Boolean {
    val vrMeta = lessonDataBaseEntity.getColumn(META_VIDEO_360)
    // A missing or non-String value gives false.
    return if (vrMeta is String) TRUE.equalsIgnoreCase(vrMeta) else false
}

private fun isPremiumAccess(lessonDataBaseEntity: LessonDataBase): Boolean {
    val premiumAccess = lessonDataBaseEntity.getColumn(META_ACCESS_TYPE)
    return if (premiumAccess is String) PREMIUM.equalsIgnoreCase(premiumAccess) else false
}

private fun isHighlight(lessonDataBaseEntity: LessonDataBase): Boolean {
    val highlightColumn = lessonDataBaseEntity.getColumn(META_HIGHLIGHT)
    return if (highlightColumn is String) TRUE.equalsIgnoreCase(highlightColumn) else false
}

private fun getSubtopicQuizId(lessonDataBaseEntity: LessonDataBase): Int {
    val subtopicQuizLinkColumn = lessonDataBaseEntity.getColumn(META_SUBTOPIC_QUIZ_LINK)
    // Returns -1 when the column is absent or is not an Int.
    return if (subtopicQuizLinkColumn is Int) subtopicQuizLinkColumn else -1
}

private fun getIdFromYoutubeVideo(mediaDataBase: MediaDataBase): String? {
    // Group 1 captures the 11-character id that follows youtube.com paths, v= query parameters or
    // youtu.be links; matching ignores case.
    val pattern = "(?:youtube(?:-nocookie)?\\.com\\/(?:[^\\/\\n\\s]+\\/\\S+\\/|(?:v|e(?:mbed)?)\\/|\\S*?[?&]v=)|youtu\\.be\\/)([a-zA-Z0-9_-]{11})"
    val compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE)
    //Getting the matcher
    val matcher = compiledPattern.matcher(mediaDataBase.url)
    // find returns the first match anywhere in the url.
    return if (matcher.find()) matcher.group(1) else null
}
