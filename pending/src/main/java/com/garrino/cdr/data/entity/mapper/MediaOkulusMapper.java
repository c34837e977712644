/*
 * Turns a stored media record into a MediaOkulus with its id, Okulus id and a coarse type read
 * from the MIME type.
 */
package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.domain.media.MediaOkulus;
import com.garrino.learning.core.data.MediaDataBase;

public class MediaOkulusMapper extends EntityMapper<MediaDataBase, MediaOkulus> {
  @Override
  public MediaOkulus transform(MediaDataBase mediaDB) {
    MediaOkulus mediaOkulus = null;
    if (mediaDB != null) {
      mediaOkulus = new MediaOkulus(mediaDB.getId(), mediaDB.getOkulusId());
      mediaOkulus.setType(getTypeFromString(mediaDB.getMimeType()));
    }
    return mediaOkulus;
  }

  /**
   * Uses substring checks with image tested first: "image/png" gives IMAGE, "video/mp4" gives
   * VIDEO, and "application/pdf" gives UNKNOWN.
   */
  private static MediaOkulus.Type getTypeFromString(String mimeType) {
    if (mimeType.contains("image/")) {
      return MediaOkulus.Type.IMAGE;
    } else if (mimeType.contains("video/")) {
      return MediaOkulus.Type.VIDEO;
    } else {
      return MediaOkulus.Type.UNKNOWN;
    }
  }
}
