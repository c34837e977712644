package com.garrino.cdr.presentation.view

import com.garrino.cdr.presentation.model.core.LevelItemModel

/**
 * Screen contract for a level list, extending the shared LoadDataView contract.
 */
interface LevelListView : LoadDataView {
    /**
     * Render a level list in the UI.
     * @param levelList The collection of [LevelItemModel] that will be shown.
     */
    fun renderLevelList(levelList: List<LevelItemModel>)

}
