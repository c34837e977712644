/*
 * Holds a domain's id, optional name and mapped sector items.
 */
package com.garrino.cdr.presentation.model.core

class DomainItemModel(val id: String, val name: String?, val sectorList: List<SectorItemModel>)
