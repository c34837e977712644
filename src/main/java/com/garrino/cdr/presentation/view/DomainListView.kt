package com.garrino.cdr.presentation.view

import com.garrino.cdr.presentation.model.core.DomainItemModel

/**
 * Screen contract for a domain list, extending the shared LoadDataView contract.
 */
interface DomainListView : LoadDataView {
    /**
     * Render a domain list in the UI.
     * @param domainList The collection of [DomainItemModel] that will be shown.
     */
    fun renderDomainList(domainList: List<DomainItemModel>)

}
