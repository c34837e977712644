package com.garrino.cdr.presentation.view

import com.garrino.cdr.presentation.model.core.DiplomaItemModel

/**
 * Screen contract for a diploma list, extending the shared LoadDataView contract.
 */
interface DiplomaListView : LoadDataView {

    /**
     * Render a diploma list in the UI.
     * @param diplomaList The collection of [DiplomaItemModel] that will be shown.
     */
    fun renderDiplomaList(diplomaList: List<DiplomaItemModel>)

}
