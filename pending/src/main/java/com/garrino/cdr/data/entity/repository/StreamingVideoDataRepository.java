/*
 * Fetches the video list from YoutubeService and maps each VideoEntity record to a StreamingVideo
 * domain object, returning the result as a Single. Each repository instance creates its own mapper
 * and service in the constructor.
 */
package com.garrino.cdr.data.entity.repository;

import com.garrino.cdr.data.entity.mapper.StreamingVideoMapper;
import com.garrino.cdr.data.entity.repository.datasource.youtube.YoutubeService;
import com.garrino.cdr.data.entity.youtube.VideoEntity;
import com.garrino.cdr.domain.streamingvideo.StreamingVideo;
import com.garrino.cdr.domain.streamingvideo.repository.StreamingVideoRepository;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public class StreamingVideoDataRepository implements StreamingVideoRepository {

    private final StreamingVideoMapper streamingVideoMapper;
    private final YoutubeService youtubeService;

    public StreamingVideoDataRepository() {
        streamingVideoMapper = new StreamingVideoMapper();
        youtubeService = new YoutubeService();
    }

    @Override
    public Single<List<StreamingVideo>> getStreamingVideoList() {
        // The mapping runs on whichever list the service emits, and errors from the service pass
        // through the map unchanged.
        return youtubeService.getVideoList().map(new Function<List<VideoEntity>, List<StreamingVideo>>() {
            @Override
            public List<StreamingVideo> apply(@NonNull List<VideoEntity> videoEntities) {
                return streamingVideoMapper.transform(videoEntities);
            }
        });
    }

}
