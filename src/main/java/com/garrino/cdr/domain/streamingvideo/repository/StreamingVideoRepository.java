/*
 * Contract for loading every streaming video as one list inside a Single.
 */
package com.garrino.cdr.domain.streamingvideo.repository;

import com.garrino.cdr.domain.streamingvideo.StreamingVideo;

import io.reactivex.Single;

import java.util.List;

public interface StreamingVideoRepository {
	Single<List<StreamingVideo>> getStreamingVideoList();
}
