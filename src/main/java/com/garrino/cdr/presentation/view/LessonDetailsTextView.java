/*
 * Screen contract for showing one text lesson's details.
 */
package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.LessonDetailsTextModel;

public interface LessonDetailsTextView extends LoadDataView {

    void renderDetail(LessonDetailsTextModel LessonDetailsTextModel);

}
