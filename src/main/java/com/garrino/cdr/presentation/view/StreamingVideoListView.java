/*
 * Contract for a data-loading screen that renders a list of streaming videos or a single one, and
 * handles a request to add a video's event to a calendar.
 */
package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.core.StreamingVideoItemModel;

import java.util.List;

public interface StreamingVideoListView extends LoadDataView {

	void renderStreamingVideoList(List<StreamingVideoItemModel> streamingVideoModelsList);

	void renderStreamingVideo(StreamingVideoItemModel streamingVideoModels);

	void onClickAddEventToCalendar(StreamingVideoItemModel streamingVideoModels);
}
