/*
 * Screen contract for showing one lesson's details that combine video and text.
 */
package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.LessonDetailsVideoWithTextModel;

public interface LessonDetailsVideoWithTextView extends LoadDataView{

    void renderDetail(LessonDetailsVideoWithTextModel LessonDetailsVideoWithTextModel);

}
