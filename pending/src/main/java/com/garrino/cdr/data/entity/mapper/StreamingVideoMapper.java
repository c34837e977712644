/*
 * Turns a YouTube video entity into a StreamingVideo. It reads the high thumbnail URL, title,
 * publish time, like and view counts, broadcast status, scheduled start, video id and active live
 * chat id. The broadcast status string becomes an enum, and the scheduled start is parsed as a UTC
 * timestamp, giving null when parsing fails.
 */
package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.data.entity.youtube.VideoEntity;
import com.garrino.cdr.domain.streamingvideo.StreamingVideo;
import com.garrino.cdr.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StreamingVideoMapper extends EntityMapper<VideoEntity, StreamingVideo> {

  private static final String TAG = "StreamingVideoMapper";

  /**
   * Pattern with milliseconds, where T and Z are literal characters, so the zone comes from the
   * formatter's time zone.
   */
  private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

  @Override
  protected StreamingVideo transform(VideoEntity videoEntity) {
    StreamingVideo streamingVideo = null;
    if (videoEntity != null) {
      streamingVideo = new StreamingVideo();
      // Takes the high-resolution thumbnail.
      streamingVideo.setThumbnailUrl(videoEntity.getSnippetEntity().getThumbnailsEntity().getHighEntity().getUrl());
      streamingVideo.setTitle(videoEntity.getSnippetEntity().getTitle());
      streamingVideo.setPublishedAt(videoEntity.getSnippetEntity().getPublishedAt());
      streamingVideo.setNbLikes(videoEntity.getStatisticsEntity().getLikeCount());
      streamingVideo.setNbViews(videoEntity.getStatisticsEntity().getViewCount());

      streamingVideo.setStatus(getStatusFromString(videoEntity.getSnippetEntity().getLiveBroadcastContent()));

      streamingVideo.setScheduleStartTime(getDateFromString(videoEntity.getLiveStreamingDetailsEntity().getScheduledStartTime()));
      streamingVideo.setVideoId(videoEntity.getVideoId());
      streamingVideo.setLiveChatId(videoEntity.getLiveStreamingDetailsEntity().getActiveLiveChatId());
    }
    return streamingVideo;
  }

  /**
   * "live" gives LIVE and "upcoming" gives UP_COMING; "none" and any other value give NONE.
   */
  private static StreamingVideo.Status getStatusFromString(String status) {
    switch (status) {
      case "live":
        return StreamingVideo.Status.LIVE;
      case "upcoming":
        return StreamingVideo.Status.UP_COMING;
      case "none":
      default:
        return StreamingVideo.Status.NONE;
    }
  }

  /**
   * A fresh SimpleDateFormat per call, since that class is not thread-safe. GMT makes the literal
   * Z read as UTC.
   */
  private static Date getDateFromString(String dateString) {
    try {
      SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
      formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

      return formatter.parse(dateString);
    } catch (ParseException e) {
      // A parse failure is logged and yields null, so the video is still mapped without a schedule
      // time.
      LogUtils.log(TAG, e);
      return null;
    }
  }
}
