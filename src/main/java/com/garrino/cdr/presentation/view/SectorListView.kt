package com.garrino.cdr.presentation.view

import com.garrino.cdr.presentation.model.core.SectorItemModel

/**
 * Screen contract for a sector list, extending the shared LoadDataView contract.
 */
interface SectorListView : LoadDataView {

    /**
     * Render a sector list in the UI.
     * @param sectorList The collection of [SectorItemModel] that will be shown.
     */
    fun renderSectorList(sectorList: List<SectorItemModel>)
}
