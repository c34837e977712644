/*
 * Copies each field of a domain streaming video into a new StreamingVideoItemModel for the
 * presentation layer, as an EntityModelMapper subclass.
 */
package com.garrino.cdr.presentation.model.core.mapper;

import com.garrino.cdr.domain.streamingvideo.StreamingVideo;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.core.StreamingVideoItemModel;

/**
 * Mapper class used to transform {@link StreamingVideo} (in the domain layer) to {@link StreamingVideoItemModel} in the
 * presentation layer.
 */
public class StreamingVideoItemModelDataMapper extends EntityModelMapper<StreamingVideo, StreamingVideoItemModel> {

    @Override
    protected StreamingVideoItemModel transform(StreamingVideo streamingVideo) {
        StreamingVideoItemModel videoModel = null;
        // A null video maps to null rather than to an empty model.
        if (streamingVideo != null) {
            videoModel = new StreamingVideoItemModel();
            videoModel.setTitle(streamingVideo.getTitle());
            // The model needs a non-null publish date to be parceled, since writeToParcel reads
            // its time directly.
            videoModel.setPublishedAt(streamingVideo.getPublishedAt());
            videoModel.setNbViews(streamingVideo.getNbViews());
            videoModel.setNbLikes(streamingVideo.getNbLikes());
            videoModel.setThumbnailUrl(streamingVideo.getThumbnailUrl());
            videoModel.setStatus(streamingVideo.getStatus());
            videoModel.setScheduleStartTime(streamingVideo.getScheduleStartTime());
            videoModel.setVideoId(streamingVideo.getVideoId());
            // Every field the model parcels is set here, so a parceled copy holds the same values.
            videoModel.setLiveChatId(streamingVideo.getLiveChatId());

        }
        return videoModel;
    }
}
