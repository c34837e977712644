/*
 * Fetches the list of streaming videos from the streaming video repository and returns its Single
 * unchanged; it takes no parameters, so any filtering is done there.
 */
package com.garrino.cdr.domain.streamingvideo.interactors;

import com.garrino.cdr.domain.streamingvideo.StreamingVideo;
import com.garrino.cdr.domain.streamingvideo.repository.StreamingVideoRepository;

import io.reactivex.Single;

import java.util.List;

public class GetStreamingVideoList {

	private final StreamingVideoRepository streamingVideoRepository;

	public GetStreamingVideoList(StreamingVideoRepository streamingVideoRepository) {
		this.streamingVideoRepository = streamingVideoRepository;
	}

	public Single<List<StreamingVideo>> buildUseCaseSingle() {
		return streamingVideoRepository.getStreamingVideoList();
	}

}
