package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.ScoreModel;

import java.util.List;

/**
 * Unlike the other list views, scores arrive as an ordered List rather than a Collection.
 */
public interface ScoreListView extends LoadDataView {
    /**
     * Render a score list in the UI.
     *
     * @param scoreModelList The list of {@link ScoreModel} that will be shown.
     */
    void renderScoreList(List<ScoreModel> scoreModelList);
}
