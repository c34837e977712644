package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.SubTopicQuizItemModel;

import java.util.Collection;

public interface SubTopicQuizListView extends LoadDataView {
    /**
     * Render a subtopic QUIZ list in the UI.
     *
     * @param quizModelCollection The collection of {@link SubTopicQuizItemModel} that will be shown.
     */
    void renderSubTopicQuizList(Collection<SubTopicQuizItemModel> quizModelCollection);
    /**
     * Shows a single subtopic quiz; the list call above carries no end-of-pagination flag.
     */
    void renderSubTopicQuiz(SubTopicQuizItemModel quizModel);
}
