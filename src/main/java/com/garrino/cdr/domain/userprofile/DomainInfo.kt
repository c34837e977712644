/*
 * Serializable study domain holding the sectors a profile may select from.
 */
package com.garrino.cdr.domain.userprofile

import java.io.Serializable

class DomainInfo(val id: String, val name: String?, val sectorList: List<SectorInfo>) : Serializable
