package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.QuestionItemModel;

import java.util.Collection;

/**
 * Question list view with no end-of-pagination flag, unlike the lesson and quiz lists.
 */
public interface QuestionListView extends LoadDataView {
    /**
     * Render a question list in the UI.
     *
     * @param readmeModelCollection The collection of {@link QuestionItemModel} that will be shown.
     */
    void renderQuestionList(Collection<QuestionItemModel> readmeModelCollection);
}
