package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.TopicQuizItemModel;

import java.util.Collection;

public interface TopicQuizListView extends LoadDataView {
    /**
     * Render a topic QUIZ list in the UI.
     *
     * @param quizItemModelCollection The collection of {@link TopicQuizItemModel} that will be shown.
     * @param isComplete  True end of pagination
     */
    void renderTopicQuizList(Collection<TopicQuizItemModel> quizItemModelCollection, boolean isComplete);

    /**
     * Renders one topic quiz on its own; the list call above marks the final page with isComplete.
     */
    void renderTopicQuiz(TopicQuizItemModel quizItemModel);

}
