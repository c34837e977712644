package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.QuestionResultItemModel;

import java.util.Collection;

public interface QuestionResultListView extends LoadDataView {
    /**
     * Render a question result list in the UI.
     *
     * @param questionModelCollection The collection of {@link QuestionResultItemModel} that will be shown.
     */
    void renderQuestionList(Collection<QuestionResultItemModel> questionModelCollection);
    /**
     * Shows a single question result, apart from rendering the whole result collection.
     */
    void renderQuestion(QuestionResultItemModel questionModel);
}
