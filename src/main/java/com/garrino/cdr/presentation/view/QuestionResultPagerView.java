package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.QuestionItemModel;

import java.util.Collection;

/**
 * Pages through QuestionItemModel entries; no end-of-pagination flag is passed here.
 */
public interface QuestionResultPagerView  extends LoadDataView {
    /**
     * Render a question list in the UI.
     *
     * @param questionModelCollection The collection of {@link QuestionItemModel} that will be shown.
     */
    void renderQuestionList(Collection<QuestionItemModel> questionModelCollection);

}
