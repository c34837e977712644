/*
 * Contract for a data-loading screen that shows the details of one lesson video model.
 */
package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.LessonDetailsVideoModel;

public interface LessonDetailsVideoView extends LoadDataView {

	void renderDetail(LessonDetailsVideoModel lessonDetailsItemModel);
}
