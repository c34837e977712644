/*
 * Converts a stored lesson into a Lesson for the current user. The content is stripped of one
 * embedded video tag. The video, if any, comes from lesson metadata columns: a 360 flag selects
 * the first YouTube media's URL as a VR video, otherwise the first video media's id as MP4. The
 * first image gives the image id.
 */
package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.domain.common.VideoType;
import com.garrino.cdr.domain.lesson.Lesson;
import com.garrino.cdr.utils.StringUtils;
import com.garrino.learning.core.data.LessonDataBase;
import com.garrino.learning.core.data.MediaDataBase;

import java.util.List;

public class LessonMapper extends EntityMapper<LessonDataBase, Lesson> {

  /**
   * Metadata column keys and the values that switch each flag on, compared ignoring case.
   */
  private static final String META_VIDEO_LESSON = "meta_video_lesson";
  private static final String META_VIDEO_360 = "meta_video_360";
  private static final String YES = "oui";
  private static final String TRUE = "true";

  @Override
  public Lesson transform(LessonDataBase lessonDB) {
    Lesson lesson = null;
    if (lessonDB != null) {
      int userId = CDRApplication.getUserId();
      lesson = new Lesson(lessonDB.getId(), lessonDB.getName());
      lesson.setContent(removeTagVideo(lessonDB.getContent()));
      lesson.setStatus(lessonDB.getStatus(userId));

      boolean hasVideoLesson = hasVideoLesson(lessonDB);
      lesson.setHasVideo(hasVideoLesson);
      // hasVideo can be true while type and id stay unset, when the matching media list is empty.
      if (hasVideoLesson) {
        if (isVrVideo(lessonDB)) {
          List<MediaDataBase> youtubeMediaDataBases = lessonDB.getYoutube();
          if (!youtubeMediaDataBases.isEmpty()) {
            lesson.setVideoType(VideoType.VR);
            lesson.setVideoId(youtubeMediaDataBases.get(0).getUrl());
          }
        } else {
          List<MediaDataBase> videoMediaDataBases = lessonDB.getVideos();
          if (!videoMediaDataBases.isEmpty()) {
            lesson.setVideoType(VideoType.MP4);
            lesson.setVideoId(videoMediaDataBases.get(0).getOkulusId());
          }
        }
      }

      List<MediaDataBase> imageMediaDataBases = lessonDB.getImages();
      if (!imageMediaDataBases.isEmpty()) {
        lesson.setImageId(imageMediaDataBases.get(0).getOkulusId());
      }
    }
    return lesson;
  }

  // Drop the tag if it is present
  private String removeTagVideo(String lessonContent) {
    // Finds the first "<video" and the end of its opening tag. A tag ending in "/>" is removed
    // alone; otherwise removal runs to just past the next "</video>" (8 characters), or only the
    // opening tag goes if there is no closing tag. Example: "a<video x>b</video>c" gives start 1,
    // closing tag at 11 and end 19, so "<video x>b</video>" is cut and "ac" remains. replace
    // removes every identical copy of that text.
    if (lessonContent.contains("<video")) {
      int start = lessonContent.indexOf("<video");
      int openEnd = lessonContent.indexOf(">", start);
      int end = openEnd + 1;
      if (lessonContent.charAt(openEnd - 1) != '/') {
        int closeIndex = lessonContent.indexOf("</video>", openEnd);
        if (closeIndex >= 0) {
          end = closeIndex + 8;
        }
      }
      String tagVideo = lessonContent.substring(start, end);
      return lessonContent.replace(tagVideo, "");
    }
    else {
      return lessonContent;
    }
  }

  /**
   * The lesson counts as having a video when the column equals "oui" ignoring case, per
   * StringUtils.equalsIgnoreCase.
   */
  private boolean hasVideoLesson(LessonDataBase lessonDB) {
    return StringUtils.equalsIgnoreCase(YES, (String) lessonDB.getColumn(META_VIDEO_LESSON));
  }

  /**
   * VR is chosen when the 360 column equals "true" ignoring case.
   */
  private boolean isVrVideo(LessonDataBase lessonDB) {
    return StringUtils.equalsIgnoreCase(TRUE, (String) lessonDB.getColumn(META_VIDEO_360));
  }
}
